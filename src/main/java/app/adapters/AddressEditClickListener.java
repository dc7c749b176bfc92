/*
 * Opens the address editing screen for the tapped row, sending the address id as the "id" extra.
 */
package app.adapters;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import ir.brivirex.icepack.activity.EditAddressActivity;

public class AddressEditClickListener implements View.OnClickListener {

    public final AddressDialogAdapter adapter;
    public final AddressDialogAdapter.AddressHolder holder;

    public AddressEditClickListener(AddressDialogAdapter adapter, AddressDialogAdapter.AddressHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Log.i("getAdapterPosition", "onClick: " + holder.getAdapterPosition());
        Intent i = new Intent(adapter.context, EditAddressActivity.class);
        // The position is read from the holder at click time, so it follows moves in the list; if
        // the row is no longer bound it is -1 and items.get throws.
        i.putExtra("id", adapter.items.get(holder.getAdapterPosition()).id);
        // NEW_TASK is added because the activity is started from the adapter's context, which need
        // not be an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(i);
    }
}
