/*
 * Handles the add button on a ProductCartAdapter row. It opens the counter card and shows the
 * badge, selects the row, raises the item's quantity by one, rebinds, and then reports through
 * cartChangeListener.
 */
package app.adapters;

import android.view.View;

public class IncrementCounterListener implements View.OnClickListener {
    public final ProductCartAdapter adapter;
    public final ProductCartAdapter.ProductViewHolder holder;
    public final int position;

    public IncrementCounterListener(ProductCartAdapter productCartAdapter, ProductCartAdapter.ProductViewHolder productViewHolder, int position) {
        adapter = productCartAdapter;
        holder = productViewHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        holder.cardAdd.setVisibility(View.VISIBLE);
        holder.cardAdd.bringToFront();
        holder.showAddButton.setVisibility(View.GONE);
        holder.badge.setVisibility(View.VISIBLE);

        // selectedPosition is set before the increment because the increment reads the item
        // through it.
        adapter.selectedPosition = position;
        adapter.items.get(adapter.selectedPosition).quantity++;
        adapter.notifyDataSetChanged();
        // The callback receives the constant 1, not the incremented count read back from the item.
        adapter.cartChangeListener.onChange(adapter.items.get(position).id, 1, position);
    }
}
