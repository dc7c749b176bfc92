/*
 * Opens the product page for a CartAdapter row. It sends the CartItem at the row's click-time
 * position as "prod" and "product" as the caller tag; unlike the basket listeners it adds no
 * separate "id" extra.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import ir.brivirex.icepack.activity.ShowProductActivity;

public class ProductDetailClickListener implements View.OnClickListener {

    public final CartAdapter adapter;
    public final CartAdapter.CartItemHolder holder;

    public ProductDetailClickListener(CartAdapter adapter, CartAdapter.CartItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(adapter.context, ShowProductActivity.class);
        i.putExtra("prod", adapter.items.get(holder.getAdapterPosition()));
        i.putExtra("activity", "product");
        // NEW_TASK is needed because the adapter's context may not be an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(i);
    }
}
