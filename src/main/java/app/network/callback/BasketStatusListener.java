/*
 * Reads the boolean "status" from a pay response and calls the callback once with its value.
 */
package app.network.callback;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the response "status" flag into a pay result.
 */
public class BasketStatusListener implements Response.Listener {

    private final ShopApi.PayCallback callback;

    public BasketStatusListener(ShopApi api, ShopApi.PayCallback callback) {
        this.callback = callback;
    }
    @Override
    public void onResponse(Object response) {

        JSONObject ret = (JSONObject) response;

        //now retrun response to main UI

        try {
            boolean status=ret.getBoolean("status");
            if(status){
              this.callback.onResult(true);
            } else{
                this.callback.onResult(false);
            }
        } catch (JSONException e) {
            // A missing or non-boolean "status" counts as failure, so the callback is still called
            // once with false and is not left waiting.
            this.callback.onResult(false);
            e.printStackTrace();
        }
    }
}
