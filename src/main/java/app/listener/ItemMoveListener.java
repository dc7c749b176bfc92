package app.listener;

import app.adapters.ProductAdapter2;

/**
 * Called when an item moves between two adapter positions.
 */
public interface ItemMoveListener {
    void onMove(ProductAdapter2 adapter, int fromPos, int toPos);
}
