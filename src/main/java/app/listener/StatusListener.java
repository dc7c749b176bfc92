package app.listener;

/**
 * Reports whether validation succeeded, with the server's status code.
 */
public interface StatusListener {
    void onStatusChanged(boolean valid, int statusCode);
}
