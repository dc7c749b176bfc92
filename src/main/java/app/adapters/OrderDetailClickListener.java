/*
 * Opens OrderDetaillActivity for one row of OrderAdapter, passing the OrderInfo at the captured
 * position as the "order" extra and starting the activity from the adapter's context.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import ir.brivirex.icepack.activity.OrderDetaillActivity;

public class OrderDetailClickListener implements View.OnClickListener {
    public final OrderAdapter orderAdapter;
    public final int position;

    public OrderDetailClickListener(OrderAdapter orderAdapter, int position) {
        this.orderAdapter = orderAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(orderAdapter.context, OrderDetaillActivity.class);
        // This putExtra call compiles only if OrderInfo is Parcelable or Serializable, since those
        // are the object types an Intent extra accepts.
        intent.putExtra("order", orderAdapter.items.get(position));
        orderAdapter.context.startActivity(intent);

    }
}
