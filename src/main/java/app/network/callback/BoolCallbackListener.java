/*
 * Volley success handler for form submissions that maps the reply's "status" boolean onto
 * FormCallback.onComplete, exactly once per reply.
 */
package app.network.callback;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards the "status" flag to the callback, reporting false on a parse failure.
 */
public class BoolCallbackListener implements Response.Listener {
    public final ShopApi.FormCallback callback;

    public BoolCallbackListener(ShopApi api, ShopApi.FormCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        try {
            if (jsonObject.getBoolean("status")) {
                callback.onComplete(true);
            } else {
                callback.onComplete(false);
            }
        } catch (JSONException e) {
            // A missing or non-boolean "status" lands here, so the form sees the same false as a
            // server refusal.
            callback.onComplete(false);
            e.printStackTrace();
        }
    }
}
