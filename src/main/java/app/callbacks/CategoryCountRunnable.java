package app.callbacks;

import android.view.View;

import app.network.callback.ShopApi;
import app.util.PriceFormatter;

import ir.brivirex.icepack.activity.ListCategoryActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryCountRunnable implements Runnable {
    public final ListCategoryActivity activity;

    public CategoryCountRunnable(ListCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cookie", activity.cookie);
            new ShopApi(activity).getCartItems(jsonObject, new ShopApi.CartCountCallback() {
                @Override
                public void onCount(int quantity) {
                    // A zero count hides the badge; otherwise the formatted count replaces the
                    // plain text that was set first.
                    if (quantity == 0) {
                        activity.badge.setVisibility(View.INVISIBLE);
                    } else {
                        activity.badge.setVisibility(View.VISIBLE);
                        activity.badge.setText(""+quantity);
                        activity.badge.setText(PriceFormatter.format(quantity));
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
