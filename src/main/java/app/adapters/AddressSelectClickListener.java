/*
 * Applies a tapped address to the shipping screen: it closes the address dialog, stores the
 * Address as the selected one and shows its place text.
 */
package app.adapters;

import android.view.View;

import app.shopping.model.Address;
import ir.brivirex.icepack.activity.ShippingActivity;

public class AddressSelectClickListener implements View.OnClickListener {

    public final AddressDialogAdapter adapter;
    public final int position;

    public AddressSelectClickListener(AddressDialogAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Address selected = adapter.items.get(position);
        // host must be a ShippingActivity or this cast throws ClassCastException; position is the
        // one captured when the row was bound.
        ShippingActivity activity = (ShippingActivity) adapter.host;
        activity.addressDialog.dismiss();
        activity.selectedAddress = selected;
        activity.addressText.setText(selected.place);
    }
}
