package app.listener;

/**
 * Marker interface with no methods to implement at all.
 */
public interface Refreshable {
}
