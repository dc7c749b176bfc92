/*
 * Handles taps on a ProductAdapter row's image in three ways. If this row's quantity card is open,
 * it closes the card and clears the selection. It then shows the add button when the count is 0,
 * or a badge with the count otherwise. If the card is closed but some row is still selected, it
 * only clears the selection and rebinds all rows. Only when nothing is selected does it open
 * ShowProductActivity for the item.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import ir.brivirex.icepack.activity.ShowProductActivity;

import app.util.PriceFormatter;

public class ProductClickListener implements View.OnClickListener {
    public final ProductAdapter adapter;
    public final ProductAdapter.ProductViewHolder holder;
    public final int position;

    public ProductClickListener(ProductAdapter adapter, ProductAdapter.ProductViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (holder.addCard.getVisibility() == View.VISIBLE) {
            adapter.selectedPosition =-1;
            holder.addCard.setVisibility(View.GONE);
            // After the card closes, the count decides what replaces it; for example, a count of 2
            // shows a badge with the formatted 2.
            if(adapter.items.get(position).count==0){
                holder.showAddButton.setVisibility(View.VISIBLE);

            }else {
                holder.badgeView.setVisibility(View.VISIBLE);
                // The int count is turned into a string before formatting; for example, 4 becomes
                // "4".
                holder.badgeView.setText(PriceFormatter.formatNumber(adapter.items.get(position).count+""));
            }

        } else {
            // A first tap elsewhere closes an open card; only a tap made while nothing is selected
            // goes on to the product screen.
            if(adapter.selectedPosition!=-1){
                adapter.selectedPosition=-1;
                adapter.notifyDataSetChanged();
            }else {
                Intent intent = new Intent(adapter.context, ShowProductActivity.class);
                // The item goes under "prod", its id is repeated under "id" and the caller tag
                // "favorite" goes under "activity".
                intent.putExtra("prod", adapter.items.get(position));
                intent.putExtra("activity","favorite");
                intent.putExtra("id", adapter.items.get(position).id);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when adapter.context is not an
                // Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.context.startActivity(intent);
            }

        }


    }
}
