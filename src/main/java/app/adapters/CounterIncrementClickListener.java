/*
 * Handles the first add tap on a CartAdapter product card. It shows the quantity panel above the
 * other views, hides the add view, shows the badge and marks this row as selected.
 */
package app.adapters;

import android.view.View;

public class CounterIncrementClickListener implements View.OnClickListener {

    public final int position;
    public final CartAdapter adapter;
    public final CartAdapter.CartItemHolder holder;

    public CounterIncrementClickListener(CartAdapter adapter, CartAdapter.CartItemHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        holder.cardAdd.setVisibility(View.VISIBLE);
        holder.cardAdd.bringToFront();
        holder.showAddView.setVisibility(View.GONE);
        holder.badgeView.setVisibility(View.VISIBLE);
        adapter.selectedPosition = position;

        // The item's quantity is raised in the list and all rows are redrawn, then quantityUpdater
        // is told a quantity of 1 with the item id and position.
        adapter.items.get(adapter.selectedPosition).quantity++;
        adapter.notifyDataSetChanged();
        adapter.quantityUpdater.onChange(adapter.items.get(position).id,
                1, position);

    }
}
