/*
 * Lowers a cart item's quantity by one. At quantity 1 it asks removeListener to remove the item
 * instead.
 */
package app.adapters;

import android.view.View;

public class QuantityDecrementClickListener implements View.OnClickListener {

    public final int position;
    public final CartAdapter adapter;

    public QuantityDecrementClickListener(CartAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // At 1 the selection is cleared and the item id and position go to removeListener; the
        // quantity in the list is not changed here.
        if (adapter.items.get(position).quantity == 1) {
            adapter.selectedPosition = -1;
            adapter.removeListener.onValuesChanged(adapter.items.get(position).id, position);
        } else {
            // Both branches select this row, so the row stays marked whatever the quantity.
            if (adapter.items.get(position).quantity == 2)
                adapter.selectedPosition = position;
            else
                adapter.selectedPosition = position;
            // The quantity is lowered in the list and the new value is sent. Example: 3 becomes 2
            // and quantityUpdater gets the id, 2 and the position.
            adapter.items.get(adapter.selectedPosition).quantity--;
            adapter.quantityUpdater.onChange(adapter.items.get(position).id,
                    adapter.items.get(position).quantity, position);
        }
    }
}
