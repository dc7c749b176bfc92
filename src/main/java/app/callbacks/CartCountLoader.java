/*
 * Fetches the cart item count for the product list screen and updates its badge. run sends the
 * activity's cookie to ShopApi.getCartItems. The callback hides the badge for a count of 0, using
 * INVISIBLE so it keeps its space, and shows it for any other count.
 */
package app.callbacks;

import android.view.View;

import ir.brivirex.icepack.activity.ListProductsActivity;

import app.network.callback.ShopApi;
import app.util.PriceFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class CartCountLoader implements Runnable {
  public final ListProductsActivity activity;

  public CartCountLoader(ListProductsActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("cookie", activity.cookie);
      new ShopApi(activity).getCartItems(jsonObject, new ShopApi.CartCountCallback() {
        @Override public void onCount(int count) {
          if (count == 0) {
            activity.badge.setVisibility(View.INVISIBLE);
          } else {
            activity.badge.setVisibility(View.VISIBLE);
            activity.badge.setText("" + count);
            // This second setText replaces the raw number written just above, so the badge shows
            // PriceFormatter.format(count).
            activity.badge.setText(PriceFormatter.format(count));
          }
        }
      });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
