/*
 * Volley success handler that notifies a BoolCallback only when the reply's "status" is true.
 */
package app.network.callback;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BoolStatusListener implements Response.Listener {
    public final ShopApi.BoolCallback callback;

    public BoolStatusListener(ShopApi api, ShopApi.BoolCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        try {
            // A false status and a missing or non-boolean one both end without any call, so the
            // callback never receives false from this listener.
            if (jsonObject.getBoolean("status")) {
                callback.onResult(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
