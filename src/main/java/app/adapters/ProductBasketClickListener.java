/*
 * Opens the product page when an order line's image is tapped. It sends the product id, the
 * BasketItem as "prod" and "basket" as the caller tag, the same extras as a title tap.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import ir.brivirex.icepack.activity.ShowProductActivity;

public class ProductBasketClickListener implements View.OnClickListener {

    public final OrderDetailAdapter adapter;
    public final OrderDetailAdapter.OrderDetailHolder holder;

    public ProductBasketClickListener(OrderDetailAdapter adapter, OrderDetailAdapter.OrderDetailHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Resolved at click time; an unbound row gives -1 and items.get then throws.
        int pos = holder.getAdapterPosition();
        Intent i = new Intent(adapter.context, ShowProductActivity.class);
        i.putExtra("id", adapter.items.get(pos).productId);
        i.putExtra("prod", adapter.items.get(pos));
        i.putExtra("activity", "basket");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(i);
    }
}
