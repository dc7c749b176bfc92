package app.listener;

import app.adapters.ProductAdapter2;

/**
 * Called when an item with the given uid is dropped.
 */
public interface ItemDropListener {
    void onDrop(ProductAdapter2 adapter, int fromUid, int fromPos, int toPos);
}
