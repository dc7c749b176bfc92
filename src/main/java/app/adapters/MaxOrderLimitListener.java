/*
 * Handles the plus button on a ProductCartAdapter row. It selects the row, then either shows a
 * limit toast or raises the quantity by one and reports the new count through cartChangeListener.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

public class MaxOrderLimitListener implements View.OnClickListener {
    public final ProductCartAdapter adapter;
    public final int position;

    public MaxOrderLimitListener(ProductCartAdapter productCartAdapter, int position) {
        adapter = productCartAdapter;
        this.position = position;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onClick(View view) {
        adapter.selectedPosition = position;
        // The check is >= 20, so 19 can still become 20, and a tap at 20 shows the toast with the
        // quantity unchanged.
        if (adapter.items.get(adapter.selectedPosition).quantity >= 20) {
            Toast.makeText(adapter.context, "\u0634\u0645\u0627 \u0646\u0645\u06cc \u062a\u0648\u0627\u0646\u06cc\u062f \u0628\u0634\u062a\u0631 \u0627\u0632 20 \u0639\u062f\u062f \u0633\u0641\u0627\u0631\u0634 \u062f\u0647\u06cc\u062f.", Toast.LENGTH_LONG).show();
        } else {
            // The incremented value is written into the item first, and the same value is passed
            // to onChange.
            int quantity = ++adapter.items.get(position).quantity;
            adapter.cartChangeListener.onChange(adapter.items.get(position).id, quantity, position);
        }
    }
}
