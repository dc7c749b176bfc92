package app.network.callback;

import app.adapters.ItemAdapter;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards the "status" flag to the callback, reporting false on a parse failure; the callback
 * must be an ItemAdapter.ResultHandler or the cast throws.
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
                ((ItemAdapter.ResultHandler) callback).onResult(true);
            } else {
                ((ItemAdapter.ResultHandler) callback).onResult(false);
            }
        } catch (JSONException e) {
            ((ItemAdapter.ResultHandler) callback).onResult(false);
            e.printStackTrace();
        }
    }
}
