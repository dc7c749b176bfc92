/*
 * Click listener that closes the new-address screen by finishing NewAddressActivity.
 */
package app.callbacks;

import android.view.View;

import ir.brivirex.icepack.activity.NewAddressActivity;

public class CloseAddressListener implements View.OnClickListener {
  public final NewAddressActivity activity;

  public CloseAddressListener(NewAddressActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    activity.finish();
  }
}
