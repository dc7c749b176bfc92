/*
 * Handles the first tap on a ProductAdapter row's add button. It opens that row's quantity card
 * above the other views, hides the add button and makes the row the selected one. It then raises
 * the item's count, rebinds every row and reports a quantity of 1 to the adapter's
 * quantityUpdater.
 */
package app.adapters;

import android.view.View;

public class FirstAddClickListener implements View.OnClickListener {
    public final ProductAdapter adapter;
    public final ProductAdapter.ProductViewHolder holder;
    public final int position;
    public FirstAddClickListener(ProductAdapter adapter, ProductAdapter.ProductViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.addCard.setVisibility(View.VISIBLE);
        holder.addCard.bringToFront();
        holder.showAddButton.setVisibility(View.GONE);
        adapter.selectedPosition=position;
        // The count is read through selectedPosition, which the line above has just set to this
        // listener's position.
        adapter.items.get(adapter.selectedPosition).count++;
        adapter.notifyDataSetChanged();
        adapter.quantityUpdater.onChange(adapter.items.get(position).id, 1,position );

    }
}
