package app.listener;

import app.adapters.ProductGridAdapter;

/**
 * Called when an item moves between two adapter positions.
 */
public interface ItemMoveListener {
    void onMove(ProductGridAdapter adapter, int fromPos, int toPos);
}
