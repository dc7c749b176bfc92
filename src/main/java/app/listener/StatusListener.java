package app.listener;

/**
 * Reports whether a media type is enabled after a status change.
 */
public interface StatusListener {
    void onStatusChanged(boolean enabled, int mediaType);
}
