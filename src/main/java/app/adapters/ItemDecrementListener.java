/*
 * Handles the minus button on a ProductCartAdapter row. At quantity 1 it clears the selection and
 * passes the item id and position to productCallback. Otherwise it lowers the quantity in place,
 * keeps the row selected and reports the new count to cartChangeListener.
 */
package app.adapters;

import android.view.View;

public class ItemDecrementListener implements View.OnClickListener {
    public final ProductCartAdapter adapter;
    public final int position;

    public ItemDecrementListener(ProductCartAdapter productCartAdapter, int position) {
        adapter = productCartAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // the last unit removes the item instead of decrementing it
        if (adapter.items.get(position).quantity == 1) {
            adapter.selectedPosition = -1;
            adapter.productCallback.onValuesChanged(adapter.items.get(position).id, position);
        } else if (adapter.items.get(position).quantity == 2) {
            adapter.selectedPosition = position;
            // E.g. 2 becomes 1, so the next bind shows the delete icon on this button.
            adapter.cartChangeListener.onChange(adapter.items.get(position).id, --adapter.items.get(position).quantity, position);
        } else {
            adapter.selectedPosition = position;
            adapter.cartChangeListener.onChange(adapter.items.get(position).id, --adapter.items.get(position).quantity, position);
        }
    }
}
