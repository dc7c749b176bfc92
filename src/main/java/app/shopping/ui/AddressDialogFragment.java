/*
 * Shows the given addresses as a list in a dialog through an AddressDialogAdapter, passing the
 * entry at selectedIndex as the current choice. The adapter also receives the hosting
 * ShippingActivity, so the dialog can only be shown from that screen.
 */
package app.shopping.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.DialogFragment;

import app.adapters.AddressDialogAdapter;
import app.shopping.model.Address;

import ir.brivirex.icepack.R;
import ir.brivirex.icepack.activity.ShippingActivity;

import java.util.List;

public class AddressDialogFragment extends DialogFragment {

    public View rootView;
    public AddressDialogAdapter adapter;
    public RecyclerView recyclerView;
    public int selectedIndex;
    public List<Address> addresses;

    /**
     * The empty constructor lets the system recreate the fragment. It leaves addresses null, which
     * onCreateView handles.
     */
    public AddressDialogFragment() {
    }

    public AddressDialogFragment(int selectedIndex, List<Address> addresses) {
        this.selectedIndex = selectedIndex;
        this.addresses = addresses;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_address, container, false);
        // A dialog that the system recreates with its screen has no addresses. The screen loads
        // them again and opens a new dialog, so this one closes.
        if (addresses == null) {
            dismiss();
            return rootView;
        }

        getDialog().setTitle("انتخاب آدرس");
        recyclerView = rootView.findViewById(R.id.rec);

        // The cast throws ClassCastException if the host is not a ShippingActivity.
        adapter = new AddressDialogAdapter(getContext(), selectedIndex, addresses, (ShippingActivity) getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        return rootView;
    }
}
