/*
 * Handles a tap on a CartAdapter product card. The first branch that applies wins: close this
 * card's open quantity panel, else clear another row's selection, else open the product page.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import app.util.PriceFormatter;
import ir.brivirex.icepack.activity.ShowProductActivity;

public class ProductOpenClickListener implements View.OnClickListener {

    public final int position;
    public final CartAdapter adapter;
    public final CartAdapter.CartItemHolder holder;

    public ProductOpenClickListener(CartAdapter adapter, CartAdapter.CartItemHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        // This card's panel is open, so it is closed and the selection cleared. The add view shows
        // if the quantity is 0; otherwise the badge shows the formatted quantity, for example
        // PriceFormatter.format(3) for quantity 3.
        if (holder.cardAdd.getVisibility() == View.VISIBLE) {
            adapter.selectedPosition = -1;
            holder.cardAdd.setVisibility(View.GONE);
            if (adapter.items.get(position).quantity == 0)
                holder.showAddView.setVisibility(View.VISIBLE);
            else {
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.badgeView.setText(PriceFormatter.format(adapter.items.get(position).quantity));
            }
        } else if (adapter.selectedPosition != -1) {
            adapter.selectedPosition = -1;
            adapter.notifyDataSetChanged();
        } else {
            // No panel is open, so the tap opens the product page with the item as "prod" and
            // "product" as the caller tag.
            Intent i = new Intent(adapter.context, ShowProductActivity.class);
            i.putExtra("prod", adapter.items.get(position));
            i.putExtra("activity", "product");
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(i);
        }
    }
}
