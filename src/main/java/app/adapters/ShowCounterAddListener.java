/*
 * Opens the inline counter on a ProductCartAdapter row without changing its quantity. It updates
 * the holder's views directly for immediate feedback, then sets selectedPosition and rebinds, so
 * onBindViewHolder keeps this row open and closes any other.
 */
package app.adapters;

import android.view.View;

import ir.brivirex.icepack.R;

import app.util.PriceFormatter;

public class ShowCounterAddListener implements View.OnClickListener {
    public final ProductCartAdapter adapter;
    public final ProductCartAdapter.ProductViewHolder holder;
    public final int position;

    public ShowCounterAddListener(ProductCartAdapter productCartAdapter, ProductCartAdapter.ProductViewHolder productViewHolder, int position) {
        adapter = productCartAdapter;
        holder = productViewHolder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        holder.cardAdd.setVisibility(View.VISIBLE);
        holder.cardAdd.bringToFront();
        // The counter shows the current quantity unchanged, formatted by PriceFormatter.
        holder.numberCounter.setText(PriceFormatter.format(adapter.items.get(position).quantity));
        holder.badge.setVisibility(View.VISIBLE);
        // At quantity 1 the minus button shows a delete icon, because the next minus tap removes
        // the item.
        if (adapter.items.get(position).quantity == 1) {
            holder.removeImage.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.ic_delete_black_24dp));
        } else {
            holder.removeImage.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.ic_remove));
        }
        holder.showAddButton.setVisibility(View.GONE);
        // Without this selection and rebind, a counter opened earlier on another row would stay
        // visible.
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
    }
}
