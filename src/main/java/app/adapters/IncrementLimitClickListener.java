/*
 * Raises a basket line's quantity by one, up to a cap of 20, and asks BasketActivity to store the
 * new value.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import ir.brivirex.icepack.R;
import ir.brivirex.icepack.activity.BasketActivity;

public class IncrementLimitClickListener implements View.OnClickListener {

    public final int position;
    public final BasketAdapter adapter;
    public final BasketAdapter.BasketHolder holder;

    public IncrementLimitClickListener(BasketAdapter adapter, BasketAdapter.BasketHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onClick(View v) {
        // Leaving quantity 1 means the minus button no longer deletes the line, so its icon
        // switches back to the minus drawable.
        if (holder.quantity == 1) {
            holder.removeImage.setImageDrawable(adapter.context.getResources()
                    .getDrawable(R.drawable.ic_remove));
        }

        // At 20 or more only a toast is shown and nothing changes. Example: quantity 19 becomes 20
        // and is sent; a further tap at 20 is refused.
        if (holder.quantity >= 20)
            Toast.makeText(adapter.context, "شما نمی توانید بیشتر از 20 عدد سفارش دهید.", Toast.LENGTH_LONG).show();
        else {
            // The holder's copy is raised first and its new value is sent as the absolute
            // quantity, with the item id and the bind-time position. basketActivity must be a
            // BasketActivity.
            holder.quantity += 1;
            ((BasketActivity) adapter.basketActivity)
                    .updateBasketItem(adapter.items.get(position).id,
                            holder.quantity, position);
        }
    }
}
