/*
 * Updates the holder's views directly for immediate feedback. It then sets selectedPosition and
 * rebinds, so onBindViewHolder keeps this row's counter open and closes any other row's.
 */
package app.adapters;

import android.view.View;

import ir.brivirex.icepack.R;

import app.util.PriceFormatter;

/**
 * Opens the inline counter on a row of ProductGridAdapter without changing its quantity.
 */
public class ShowCounterListener implements View.OnClickListener {
    public final ProductGridAdapter adapter;
    public final ProductGridAdapter.ProductHolder holder;
    public final int position;

    public ShowCounterListener(ProductGridAdapter productAdapter, ProductGridAdapter.ProductHolder productHolder, int position) {
        adapter = productAdapter;
        holder = productHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        holder.cardAdd.setVisibility(View.VISIBLE);
        holder.cardAdd.bringToFront();
        // The counter shows the current quantity as is, formatted by PriceFormatter, since opening
        // the counter does not change it.
        holder.counterText.setText(PriceFormatter.format(adapter.items.get(position).quantity));
        // At quantity 1 the minus button shows the delete icon, because the next minus tap removes
        // the item through the adapter's callback.
        if (adapter.items.get(position).quantity == 1) {
            holder.removeImage.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.ic_delete_black_24dp));
        } else {
            holder.removeImage.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.ic_remove));
        }
        holder.showAddView.setVisibility(View.GONE);
        // The selection must be set before the rebind, or onBindViewHolder would close this row's
        // counter again.
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
    }
}
