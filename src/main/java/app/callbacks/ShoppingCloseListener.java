/*
 * Click listener that closes the shopping list screen by finishing ListShoppingActivity.
 */
package app.callbacks;

import android.view.View;

import ir.brivirex.icepack.activity.ListShoppingActivity;

public class ShoppingCloseListener implements View.OnClickListener {
  public final ListShoppingActivity activity;

  public ShoppingCloseListener(ListShoppingActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    activity.finish();
  }
}
