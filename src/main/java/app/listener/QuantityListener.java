package app.listener;

/**
 * Reports an item's id, its new quantity and its list position.
 */
public interface QuantityListener {
    void onChange(int id, int quantity, int position);
}
