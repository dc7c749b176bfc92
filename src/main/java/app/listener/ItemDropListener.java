package app.listener;

import app.adapters.ProductGridAdapter;

/**
 * Called with the id, new quantity and adapter position of an item whose quantity changed.
 */
public interface ItemDropListener {
    void onDrop(ProductGridAdapter adapter, int id, int quantity, int position);
}
