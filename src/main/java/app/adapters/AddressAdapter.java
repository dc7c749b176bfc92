/*
 * Shows saved addresses in a RecyclerView, one row per Address with its name, mobile, phone, place
 * and postcode. Each holder gets a delete listener and an edit listener when it is created. Both
 * keep the holder and read its adapter position at click time, so they act on whichever address
 * the row shows at that moment. The public context, list and token are shared with those
 * listeners, and the delete listener removes entries from this same list.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.brivirex.icepack.R;

import java.util.List;

import app.shopping.model.Address;
import com.pixplicity.easyprefs.library.Prefs;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {
  public Context context;
  public List<Address> addresses;
  public String token;

  public AddressAdapter(Context context, List<Address> items) {
    this.context = context;
    this.addresses = items;
  }

  @Override public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
    AddressViewHolder holder = new AddressViewHolder(v);
    // Read again each time a holder is created, with "unavailable" as the default when no token is
    // stored; AddressRemoveListener sends this value with its request.
    token = Prefs.getString("token", "unavailable");
    holder.deleteButton.setOnClickListener(new AddressRemoveListener(this, holder));
    holder.editButton.setOnClickListener(new EditAddressClickListener(this, holder));
    return holder;
  }

  @Override public void onBindViewHolder(final AddressViewHolder holder, final int position) {
    holder.nameView.setText(addresses.get(position).name);
    // Goes through String.valueOf so setText receives text; an int passed straight to setText
    // would be read as a string resource id.
    holder.mobileView.setText(String.valueOf(addresses.get(position).mobile));
    holder.tellView.setText(String.valueOf(addresses.get(position).tell));
    holder.addressView.setText(addresses.get(position).place);
    holder.codeView.setText(String.valueOf(addresses.get(position).postcode));
  }

  @Override public int getItemCount() {
    return addresses.size();
  }

  public static class AddressViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public TextView mobileView;
    public TextView tellView;
    public TextView addressView;
    public TextView codeView;
    public RelativeLayout deleteButton;
    public RelativeLayout editButton;

    public AddressViewHolder(View view) {
      super(view);
      nameView = view.findViewById(R.id.name);
      mobileView = view.findViewById(R.id.mobile);
      tellView = view.findViewById(R.id.tell);
      addressView = view.findViewById(R.id.address);
      codeView = view.findViewById(R.id.code);
      deleteButton = view.findViewById(R.id.img_delete);
      editButton = view.findViewById(R.id.img_edit);
      LinearLayout backgroundLayout = view.findViewById(R.id.box0);
    }
  }
}
