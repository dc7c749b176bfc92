/*
 * Opens the product page when an order line's title is tapped. It sends the line's product id, the
 * BasketItem as "prod" and "basket" as the caller tag.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import ir.brivirex.icepack.activity.ShowProductActivity;

public class BasketProductClickListener implements View.OnClickListener {

    public final OrderDetailAdapter adapter;
    public final OrderDetailAdapter.OrderDetailHolder holder;

    public BasketProductClickListener(OrderDetailAdapter adapter, OrderDetailAdapter.OrderDetailHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Read at click time from the OrderDetailAdapter holder, so it follows the row's current
        // place in the adapter.
        int pos = holder.getAdapterPosition();

        Intent i = new Intent(adapter.context, ShowProductActivity.class);
        i.putExtra("id", adapter.items.get(pos).productId);
        i.putExtra("activity", "basket");
        i.putExtra("prod", adapter.items.get(pos));
        // NEW_TASK lets the activity start from a non-Activity context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(i);
    }
}
