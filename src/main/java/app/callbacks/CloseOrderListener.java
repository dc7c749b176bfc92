/*
 * Click listener that closes the order screen by finishing OrderActivity.
 */
package app.callbacks;

import android.view.View;

import ir.brivirex.icepack.activity.OrderActivity;

public class CloseOrderListener implements View.OnClickListener {
  public final OrderActivity activity;

  public CloseOrderListener(OrderActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    activity.finish();
  }
}
