package app.listener;

/**
 * Receives the new minimum and maximum of a changed range.
 */
public interface ValueListener {
    void onValuesChanged(int min, int max);
}
