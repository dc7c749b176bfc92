package app.callbacks;

import android.view.View;

import app.listener.ResultListener;
import app.shopping.model.Address;

import ir.brivirex.icepack.activity.EditAddressActivity;

public class EditAddressLoadCallback implements ResultListener {
    public final EditAddressActivity activity;

    public EditAddressLoadCallback(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object address) {
        activity.loadingCard.setVisibility(View.GONE);
        // A null result means no address was found; the loading card is hidden either way.
        if (address != null) {
            activity.nameInput.setText(((Address)address).name);
            activity.addressInput.setText(((Address)address).place);
            activity.postalCodeInput.setText(String.format("%s", ((Address)address).postcode));
            activity.mobileInput.setText(String.format("%s", ((Address)address).mobile));
            activity.phoneInput.setText(String.format("%s", ((Address)address).tell));
        } else {
            activity.showSnackbar("\u0622\u062f\u0631\u0633 \u062c\u0647\u062a \u0648\u06cc\u0631\u0627\u06cc\u0634 \u06cc\u0627\u0641\u062a \u0646\u0634\u062f!");
        }
    }
}
