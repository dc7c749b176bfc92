package app.adapters;

import android.view.View;

/**
 * Minus button for ProductGridAdapter; at one unit it removes the item through callback instead of
 * reaching zero.
 */
public class ProductDecrementListener implements View.OnClickListener {
    public final ProductGridAdapter adapter;
    public final int position;

    public ProductDecrementListener(ProductGridAdapter productAdapter, int position) {
        adapter = productAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // the last unit removes the item instead of decrementing it
        if (adapter.items.get(position).quantity == 1) {
            // The counter closes because the row is being removed.
            adapter.selectedPosition = -1;
            adapter.callback.onMove(adapter, adapter.items.get(position).id, position);
        } else if (adapter.items.get(position).quantity == 2) {
            adapter.selectedPosition = position;
            adapter.updater.onDrop(adapter, adapter.items.get(position).id, --adapter.items.get(position).quantity, position);
        } else {
            adapter.selectedPosition = position;
            adapter.updater.onDrop(adapter, adapter.items.get(position).id, --adapter.items.get(position).quantity, position);
        }
    }
}
