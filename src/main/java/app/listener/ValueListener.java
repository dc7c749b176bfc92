package app.listener;

/**
 * Receives the id and list position of an item to remove.
 */
public interface ValueListener {
    void onValuesChanged(int id, int position);
}
