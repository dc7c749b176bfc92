/*
 * Reads the boolean "status" from a JSON response and calls the callback with true when it is set.
 */
package app.network.callback;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusResponseListener implements Response.Listener {

    private final ShopApi.BoolCallback callback;

    public StatusResponseListener(ShopApi api, ShopApi.BoolCallback callback) {
        this.callback = callback;
    }
    @Override
    public void onResponse(Object response) {

        JSONObject ret = (JSONObject) response;


        try {
            boolean status=ret.getBoolean("status");

            if(status){
                this.callback.onResult(true);
            }
        } catch (JSONException e) {
            // A missing or non-boolean status is only printed and reaches no callback.
            e.printStackTrace();
        }
    }
}
