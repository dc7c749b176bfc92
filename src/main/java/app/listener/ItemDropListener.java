package app.listener;

import app.adapters.ProductGridAdapter;

/**
 * Called when an item with the given uid is dropped.
 */
public interface ItemDropListener {
    void onDrop(ProductGridAdapter adapter, int fromUid, int fromPos, int toPos);
}
