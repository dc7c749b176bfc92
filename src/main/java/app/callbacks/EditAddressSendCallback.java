package app.callbacks;

import android.util.Log;
import android.widget.Toast;

import app.network.callback.ShopApi;
import app.shopping.model.Address;

import ir.brivirex.icepack.activity.EditAddressActivity;

public class EditAddressSendCallback implements ShopApi.AddressResultCallback {
    public final EditAddressActivity activity;

    public EditAddressSendCallback(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, Address address) {
        Log.i("success", "OnSend: " + success);
        // The progress dialog is dismissed on both paths; only success closes the screen.
        if (success) {
            activity.progressDialog.dismiss();
            activity.finish();
        } else {
            activity.progressDialog.dismiss();
            Toast.makeText(activity,
                    "\u062b\u0628\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0646\u0627\u0645\u0648\u0641\u0642 \u0628\u0648\u062f \u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u0633\u0639\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f!",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
