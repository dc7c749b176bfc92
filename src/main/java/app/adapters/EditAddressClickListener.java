/*
 * Opens EditAddressActivity for the address in the tapped row and passes that address's id as the
 * "id" extra. The position is read from the holder at click time, so it follows rows that earlier
 * removals have moved.
 */
package app.adapters;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import ir.brivirex.icepack.activity.EditAddressActivity;

public class EditAddressClickListener implements View.OnClickListener {
  public final AddressAdapter owner;
  public final AddressAdapter.AddressViewHolder holder;

  public EditAddressClickListener(AddressAdapter adapter, AddressAdapter.AddressViewHolder viewHolder) {
    owner = adapter;
    holder = viewHolder;
  }

  @Override public void onClick(View v) {
    Log.i("getAdapterPosition", "onClick: " + holder.getAdapterPosition());
    Intent intent = new Intent(owner.context, EditAddressActivity.class);
    intent.putExtra("id", owner.addresses.get(holder.getAdapterPosition()).id);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    owner.context.startActivity(intent);
  }
}
