/*
 * Handles the add button on a ProductGridAdapter row. It opens the counter, selects the row,
 * raises the quantity by one and rebinds, then reports through updater.onDrop.
 */
package app.adapters;

import android.view.View;

public class QuantityIncrementListener implements View.OnClickListener {
    public final ProductGridAdapter adapter;
    public final ProductGridAdapter.ProductHolder holder;
    public final int position;

    public QuantityIncrementListener(ProductGridAdapter productAdapter, ProductGridAdapter.ProductHolder productHolder, int position) {
        adapter = productAdapter;
        holder = productHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        holder.cardAdd.setVisibility(View.VISIBLE);
        holder.cardAdd.bringToFront();
        holder.showAddView.setVisibility(View.GONE);
        // Selection is set first because the increment on the next line indexes items through
        // selectedPosition.
        adapter.selectedPosition = position;
        adapter.items.get(adapter.selectedPosition).quantity++;
        adapter.notifyDataSetChanged();
        // onDrop receives the constant 1, not the incremented quantity read back from the item.
        adapter.updater.onDrop(adapter, adapter.items.get(position).id, 1, position);
    }

}
