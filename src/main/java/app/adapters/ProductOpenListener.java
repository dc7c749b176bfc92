/*
 * Opens ShowProductActivity for a tapped ProductGridAdapter row. It passes the CartItem under
 * "prod" and the value "product" under "activity".
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import ir.brivirex.icepack.activity.ShowProductActivity;

public class ProductOpenListener implements View.OnClickListener {
    public final ProductGridAdapter adapter;
    public final ProductGridAdapter.ProductHolder holder;

    public ProductOpenListener(ProductGridAdapter productAdapter, ProductGridAdapter.ProductHolder productHolder) {
        adapter = productAdapter;
        holder = productHolder;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, ShowProductActivity.class);
        // getAdapterPosition is read at tap time, since this listener is created once per holder
        // and not on each bind.
        intent.putExtra("prod", adapter.items.get(holder.getAdapterPosition()));
        intent.putExtra("activity", "product");
        // FLAG_ACTIVITY_NEW_TASK allows starting the activity from a context that is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
    }
}
