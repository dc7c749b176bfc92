/*
 * Handles the reply to saving a new address in NewAddressActivity, and dismisses the progress
 * dialog in both outcomes. On success, the saved Address goes back to the caller as the "address"
 * extra with RESULT_OK, and the screen closes. On failure, a toast is shown and the screen stays
 * open so the user can try again.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import ir.brivirex.icepack.activity.NewAddressActivity;

import app.network.callback.ShopApi;
import app.shopping.model.Address;

public class AddressSaveCallback implements ShopApi.AddressResultCallback {

  public final NewAddressActivity activity;

  public AddressSaveCallback(NewAddressActivity activity) {
    this.activity = activity;
  }

  @Override public void onResult(boolean succ, Address address) {
    Log.i("success", "OnSend: " + succ);
    if (succ) {
      activity.progressDialog.dismiss();
      Intent intent = new Intent();
      intent.putExtra("address", address);
      activity.setResult(Activity.RESULT_OK, intent);
      activity.finish();
    } else {
      activity.progressDialog.dismiss();
      Toast.makeText(activity, "ثبت اطلاعات ناموفق بود لطفا دوباره سعی نمایید!",
          Toast.LENGTH_SHORT).show();
    }
  }
}
