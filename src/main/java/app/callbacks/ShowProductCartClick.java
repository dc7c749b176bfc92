package app.callbacks;

import android.view.View;

import ir.brivirex.icepack.activity.ShowProductActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowProductCartClick implements View.OnClickListener {
    public final ShowProductActivity activity;

    public ShowProductCartClick(ShowProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A quantity of zero removes the item from the cart; any other quantity is sent as the new
        // count.
        if (activity.quantity == 0) {
            // remove current basket item with zero count
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cookie", activity.cookie);
                jsonObject.put("id", activity.productId);
                activity.apiService.removeItem(jsonObject, new ShowProductCartCallback(activity));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // append current basket item by counter
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cookie", activity.cookie);
                jsonObject.put("id", activity.productId);
                jsonObject.put("count", activity.quantity);
                activity.apiService.addItem(jsonObject, new ShowProductCountCallback(activity));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
