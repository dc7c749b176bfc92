/*
 * Opens the quantity panel on a CartAdapter card. It shows the panel above the other views, fills
 * the counter with the formatted quantity, shows the badge and hides the add view. It then records
 * the row as selected and redraws the list.
 */
package app.adapters;

import android.view.View;

import app.util.PriceFormatter;
import ir.brivirex.icepack.R;

public class ShowCounterClickListener implements View.OnClickListener {

    public final int position;
    public final CartAdapter adapter;
    public final CartAdapter.CartItemHolder holder;

    public ShowCounterClickListener(CartAdapter adapter, CartAdapter.CartItemHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        holder.cardAdd.setVisibility(View.VISIBLE);
        holder.cardAdd.bringToFront();
        holder.counterText.setText(PriceFormatter.format(adapter.items.get(position).quantity));

        holder.badgeView.setVisibility(View.VISIBLE);

        // At quantity 1 the minus button shows a delete icon, because
        // QuantityDecrementClickListener removes the item at 1 instead of lowering it.
        if (adapter.items.get(position).quantity == 1)
            holder.removeImage.setImageDrawable(adapter.context.getResources()
                    .getDrawable(R.drawable.ic_delete_black_24dp));
        else
            holder.removeImage.setImageDrawable(adapter.context.getResources()
                    .getDrawable(R.drawable.ic_remove));

        holder.showAddView.setVisibility(View.GONE);

        // Recording the selected row lets ProductOpenClickListener see later that a panel is open
        // and close it on the next tap.
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();

    }
}
