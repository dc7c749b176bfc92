/*
 * Volley success handler that passes the reply's "data" boolean to a BoolCallback, calling it
 * exactly once per reply.
 */
package app.network.callback;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BooleanDataListener implements Response.Listener {
    public final ShopApi.BoolCallback callback;

    public BooleanDataListener(ShopApi api, ShopApi.BoolCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        // Starts false so that a missing or non-boolean "data" still reports false; org.json also
        // accepts the strings "true" and "false" here.
        boolean status = false;
        try {
            status = jsonObject.getBoolean("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onResult(status);
    }
}
