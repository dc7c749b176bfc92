/*
 * Handles taps on a ProductCartAdapter row, with the same three outcomes as CardToggleListener:
 * close this row's open counter in place, or clear another row's selection, or open the product
 * screen. The branch taken depends on this holder's counter visibility and on the adapter's shared
 * selectedPosition.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import ir.brivirex.icepack.activity.ShowProductActivity;

import app.util.PriceFormatter;

public class ItemToggleListener implements View.OnClickListener {
    public final ProductCartAdapter adapter;
    public final ProductCartAdapter.ProductViewHolder holder;
    public final int position;

    public ItemToggleListener(ProductCartAdapter productCartAdapter, ProductCartAdapter.ProductViewHolder productViewHolder, int position) {
        adapter = productCartAdapter;
        holder = productViewHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // This row's counter is open, so it is closed without a rebind. The add button comes back
        // at quantity 0, and otherwise the badge shows the count.
        if (holder.cardAdd.getVisibility() == View.VISIBLE) {
            adapter.selectedPosition = -1;
            holder.cardAdd.setVisibility(View.GONE);
            if (adapter.items.get(position).quantity == 0) {
                holder.showAddButton.setVisibility(View.VISIBLE);
            } else {
                holder.badge.setVisibility(View.VISIBLE);
                holder.badge.setText(PriceFormatter.format(adapter.items.get(position).quantity));
            }
        } else if (adapter.selectedPosition != -1) {
            // Another row holds the selection, so this tap only clears it and rebinds, which
            // closes that row's counter instead of opening the product.
            adapter.selectedPosition = -1;
            adapter.notifyDataSetChanged();
        } else {
            Intent intent = new Intent(adapter.context, ShowProductActivity.class);
            intent.putExtra("prod", adapter.items.get(position));
            intent.putExtra("activity", "product");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(intent);
        }
    }
}
