/*
 * The row is selected before the check so a rebind keeps its counter open. The quantity is then
 * raised in place, and updater.onDrop receives the adapter, the item id, the new count and the
 * position.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

/**
 * Plus button for ProductGridAdapter; caps orders at 10 units per item.
 */
public class MaxOrderListener implements View.OnClickListener {
    public final ProductGridAdapter adapter;
    public final int position;

    public MaxOrderListener(ProductGridAdapter productAdapter, int position) {
        adapter = productAdapter;
        this.position = position;
    }


    @SuppressLint("ResourceType")
    @Override
    public void onClick(View view) {
        adapter.selectedPosition = position;
        // The test > 9 lets 9 become 10. A tap at 10 or more shows the toast and leaves the
        // quantity unchanged.
        if (adapter.items.get(adapter.selectedPosition).quantity > 9) {
            Toast.makeText(adapter.context, "\u0634\u0645\u0627 \u0646\u0645\u06cc \u062a\u0648\u0627\u0646\u06cc\u062f \u0628\u0634\u062a\u0631 \u0627\u0632 10 \u0639\u062f\u062f \u0633\u0641\u0627\u0631\u0634 \u062f\u0647\u06cc\u062f.", Toast.LENGTH_LONG).show();
        } else {
            // The pre-increment stores the new count in the item before the callback, e.g. 3
            // becomes 4 and onDrop gets 4.
            int quantity = ++adapter.items.get(position).quantity;
            adapter.updater.onDrop(adapter, adapter.items.get(position).id, quantity, position);
        }
    }
}
