package app.adapters;

import android.view.View;

/**
 * Decreasing a count of 1 removes the item through removeListener and closes the card; higher counts
 * drop by one and keep the row selected.
 */
public class DecrementClickListener implements View.OnClickListener {
    public final ProductAdapter adapter;
    public final int position;

    public DecrementClickListener(ProductAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if (adapter.items.get(position).count == 1) {
            adapter.selectedPosition=-1;
            adapter.removeListener.onValuesChanged(adapter.items.get(position).id, position);
        } else {
            // Both branches do the same thing, so a count of 2 gets no special handling.
            if (adapter.items.get(position).count == 2) {
                adapter.selectedPosition=position;
            }else {
                adapter.selectedPosition=position;
            }
            // The pre-decrement writes the new count to the item before the listener sees it.
            adapter.quantityUpdater.onChange(adapter.items.get(position).id,--adapter.items.get(position).count, position);

        }

    }
}
