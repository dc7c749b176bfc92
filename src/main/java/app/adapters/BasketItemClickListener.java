/*
 * Opens the product page when a basket line's title is tapped. It sends the same extras as the
 * image tap: the BasketItem as "prod", its product id and "basket" as the caller tag.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import ir.brivirex.icepack.activity.ShowProductActivity;

public class BasketItemClickListener implements View.OnClickListener {

    public final BasketAdapter adapter;
    public final BasketAdapter.BasketHolder holder;

    public BasketItemClickListener(BasketAdapter adapter, BasketAdapter.BasketHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        // Position is resolved when tapped; an unbound row gives -1 and items.get then throws.
        int pos = holder.getAdapterPosition();
        Intent i = new Intent(adapter.context, ShowProductActivity.class);
        i.putExtra("prod", adapter.items.get(pos));
        i.putExtra("id", adapter.items.get(pos).productId);
        i.putExtra("activity", "basket");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(i);

    }
}
