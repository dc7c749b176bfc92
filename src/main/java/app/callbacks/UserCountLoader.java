/*
 * Loads the cart item count for the main screen's cart badge. run sends the activity's cookie to
 * ShopApi.getCartItems. The callback hides the badge at 0 with INVISIBLE, which keeps its space,
 * and shows the count for any other value.
 */
package app.callbacks;

import android.view.View;

import ir.brivirex.icepack.activity.MainActivity;

import app.network.callback.ShopApi;
import app.util.PriceFormatter;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCountLoader implements Runnable {

  public final MainActivity activity;

  public UserCountLoader(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("cookie", activity.cookie);
      new ShopApi(activity).getCartItems(jsonObject, new ShopApi.CartCountCallback() {
        @Override public void onCount(int count) {
          if (count == 0) {
            activity.cartBadge.setVisibility(View.INVISIBLE);
          } else {
            activity.cartBadge.setVisibility(View.VISIBLE);
            activity.cartBadge.setText("" + count);
            // Replaces the raw count written just above, so the badge ends up showing
            // PriceFormatter.format(count).
            activity.cartBadge.setText(PriceFormatter.format(count));
          }
        }
      });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
