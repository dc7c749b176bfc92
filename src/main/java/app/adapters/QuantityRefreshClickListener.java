/*
 * Opens the quantity card on a ProductAdapter row, typically from the badge. It shows the card
 * above the other views and fills the counter with the item's count formatted by PriceFormatter.
 * It picks the delete or minus icon for the remove button and hides the add button. It then makes
 * this row the selected one and rebinds every row.
 */
package app.adapters;

import android.view.View;

import ir.brivirex.icepack.R;

import app.util.PriceFormatter;

public class QuantityRefreshClickListener implements View.OnClickListener {
    public final ProductAdapter adapter;
    public final ProductAdapter.ProductViewHolder holder;
    public final int position;

    public QuantityRefreshClickListener(ProductAdapter adapter, ProductAdapter.ProductViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.addCard.setVisibility(View.VISIBLE);
        holder.addCard.bringToFront();
        holder.counterText.setText(PriceFormatter.formatNumber(adapter.items.get(position).count+""));

        // A count of exactly 1 shows the delete icon; any other count, including 0, shows the
        // minus icon.
        if(adapter.items.get(position).count==1){
            holder.removeButton.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.ic_delete_black_24dp));
        }else {
            holder.removeButton.setImageDrawable(adapter.context.getResources().getDrawable(R.drawable.ic_remove));
        }
        holder.showAddButton.setVisibility(View.GONE);
        adapter.selectedPosition=position;
        // Rebinding all rows lets every row redraw against the new selectedPosition, so a card
        // open on another row can close.
        adapter.notifyDataSetChanged();
    }
}
