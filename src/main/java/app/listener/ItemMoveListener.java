package app.listener;

import app.adapters.ProductGridAdapter;

/**
 * Called with the id and adapter position of an item to remove.
 */
public interface ItemMoveListener {
    void onMove(ProductGridAdapter adapter, int id, int position);
}
