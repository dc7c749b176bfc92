/*
 * Handles the plus button on a ProductAdapter row. It keeps the row selected and either shows a
 * limit warning or raises the item's count and reports the new count to quantityUpdater.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

public class IncrementClickListener implements View.OnClickListener {
    public final ProductAdapter adapter;
    public final int position;

    public IncrementClickListener(ProductAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onClick(View v) {
        // Selection is set before the limit check, so the row stays selected even when the
        // increment is refused.
        adapter.selectedPosition=position;
        // At most 10 units of one product can be ordered
        if(adapter.items.get(adapter.selectedPosition).count>9){
            Toast.makeText(adapter.context,"شما نمی توانید بشتر از 10 عدد سفارش دهید.",Toast.LENGTH_LONG).show();
        }else {
            // Pre-increment stores the new count in the item before it is passed on, so item and
            // callback agree; for example, count 4 becomes 5 and 5 is reported.
            adapter.quantityUpdater.onChange(adapter.items.get(position).id,++adapter.items.get(position).count, position);
        }

    }
}
