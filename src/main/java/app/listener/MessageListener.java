package app.listener;

/**
 * Receives one message string whenever a message arrives here.
 */
public interface MessageListener {
    void onMessage(String header);
}
