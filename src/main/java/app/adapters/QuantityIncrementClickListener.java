package app.adapters;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

/**
 * Raises a cart item's quantity by one in CartAdapter's list, up to a cap of 20, and reports the
 * new value to quantityUpdater.
 */
public class QuantityIncrementClickListener implements View.OnClickListener {

    public final int position;
    public final CartAdapter adapter;

    public QuantityIncrementClickListener(CartAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onClick(View v) {
        // The row is marked selected before the cap check, so it stays selected even when the
        // change is refused.
        adapter.selectedPosition = position;
        // At 20 or more only a toast is shown and nothing is sent. Example: 5 becomes 6 and
        // quantityUpdater gets the id, 6 and the position.
        if (adapter.items.get(adapter.selectedPosition).quantity >= 20)
            Toast.makeText(adapter.context, "شما نمی توانید بیشتر از 20 عدد سفارش دهید.", Toast.LENGTH_LONG).show();
        else {
            adapter.items.get(adapter.selectedPosition).quantity++;
            adapter.quantityUpdater.onChange(adapter.items.get(position).id,
                    adapter.items.get(position).quantity, position);
        }
    }
}
