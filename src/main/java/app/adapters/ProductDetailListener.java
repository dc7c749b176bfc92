/*
 * Opens ShowProductActivity for a tapped ProductCartAdapter row. It passes the row's CartItem
 * under "prod" and the value "product" under "activity".
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import ir.brivirex.icepack.activity.ShowProductActivity;

public class ProductDetailListener implements View.OnClickListener {
    public final ProductCartAdapter adapter;
    public final ProductCartAdapter.ProductViewHolder holder;

    public ProductDetailListener(ProductCartAdapter productCartAdapter, ProductCartAdapter.ProductViewHolder productViewHolder) {
        adapter = productCartAdapter;
        holder = productViewHolder;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, ShowProductActivity.class);
        // The position is read at tap time through getAdapterPosition, so the item matches the
        // row's current place rather than a stored position.
        intent.putExtra("prod", adapter.items.get(holder.getAdapterPosition()));
        intent.putExtra("activity", "product");
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the adapter's context is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
    }

}
