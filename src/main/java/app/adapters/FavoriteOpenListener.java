package app.adapters;

import android.content.Intent;
import android.view.View;

import ir.brivirex.icepack.activity.ShowProductActivity;

/**
 * Opens the product screen from a favorites row, marking the source as favorite and also passing
 * the product id under the id key.
 */
public class FavoriteOpenListener implements View.OnClickListener {
    public final ProductAdapter adapter;
    public final ProductAdapter.ProductViewHolder holder;

    public FavoriteOpenListener(ProductAdapter productAdapter, ProductAdapter.ProductViewHolder productViewHolder) {
        adapter = productAdapter;
        holder = productViewHolder;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, ShowProductActivity.class);
        intent.putExtra("prod", adapter.items.get(holder.getAdapterPosition()));
        intent.putExtra("activity", "favorite");
        intent.putExtra("id", adapter.items.get(holder.getAdapterPosition()).id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
    }
}
