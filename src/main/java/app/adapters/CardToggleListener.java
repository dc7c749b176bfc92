/*
 * Handles taps on a ProductGridAdapter row's image, with three outcomes that depend on state
 * shared through the adapter: it closes this row's open counter, or clears another row's
 * selection, or opens the product screen. It reads and writes adapter.selectedPosition, and the
 * adapter's onBindViewHolder uses that field to decide which single row shows its counter.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import ir.brivirex.icepack.activity.ShowProductActivity;

import app.util.PriceFormatter;

public class CardToggleListener implements View.OnClickListener {
    public final ProductGridAdapter adapter;
    public final ProductGridAdapter.ProductHolder holder;
    public final int position;

    public CardToggleListener(ProductGridAdapter productAdapter, ProductGridAdapter.ProductHolder productHolder, int position) {
        adapter = productAdapter;
        holder = productHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // This row's counter is open, so it is closed in place without a rebind. The add button
        // comes back when the quantity is 0, and otherwise the badge shows the count.
        if (holder.cardAdd.getVisibility() == View.VISIBLE) {
            adapter.selectedPosition = -1;
            holder.cardAdd.setVisibility(View.GONE);
            if (adapter.items.get(position).quantity == 0) {
                holder.showAddView.setVisibility(View.VISIBLE);
            } else {
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.badgeView.setText(PriceFormatter.format(adapter.items.get(position).quantity));
            }
        } else if (adapter.selectedPosition != -1) {
            // Another row holds the selection. Clearing it and rebinding closes that row's
            // counter, so this tap does not also open the product.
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
