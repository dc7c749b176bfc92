/*
 * Shows a list of Address records in a RecyclerView, one row each with the name, mobile and place
 * text. onCreateViewHolder inflates each row once and gives its edit button an
 * AddressEditClickListener, which reads the row's position only when tapped. onBindViewHolder
 * fills the texts and gives the row box an AddressSelectClickListener fixed to the position being
 * bound. That listener casts host to ShippingActivity, so host must be that activity for row taps
 * to work.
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

import app.listener.SelectionListener;
import app.shopping.model.Address;
import ir.brivirex.icepack.R;

import java.util.List;
import com.pixplicity.easyprefs.library.Prefs;

public class AddressDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receiver of row selections; AddressSelectClickListener casts it to ShippingActivity when a
     * row is tapped.
     */
    public SelectionListener host;
    public List<Address> items;
    public Context context;

    public AddressDialogAdapter(Context context, int resource, List<Address> items, SelectionListener host) {
        this.context = context;
        this.items = items;
        this.host = host;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        AddressHolder holder = (AddressHolder) viewHolder;
        // A new select listener replaces the old one on every bind, so a recycled row always
        // selects the item at the position it was last bound to.
        holder.boxView.setOnClickListener(new AddressSelectClickListener(this, position));
        holder.nameView.setText(items.get(position).name);
        // String.valueOf turns the mobile value into text before setText, whatever type the model
        // uses for it.
        holder.mobileView.setText(String.valueOf(items.get(position).mobile));
        holder.addressView.setText(items.get(position).place);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_dialog_address, viewGroup, false);
        AddressHolder holder = new AddressHolder(v);
        Prefs.getString("token", "unavailable");
        // Attached once per holder rather than per bind, because the edit listener looks up the
        // holder's current position when tapped.
        holder.editView.setOnClickListener(new AddressEditClickListener(this, holder));
        return holder;
    }

    public static class AddressHolder extends RecyclerView.ViewHolder {

        public LinearLayout boxView;
        public TextView nameView;
        public TextView mobileView;
        public TextView addressView;
        public RelativeLayout editView;

        public AddressHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.name);
            mobileView = view.findViewById(R.id.mobile);
            addressView = view.findViewById(R.id.address);
            editView = view.findViewById(R.id.img_edit);
            boxView = view.findViewById(R.id.box0);

        }
    }

}
