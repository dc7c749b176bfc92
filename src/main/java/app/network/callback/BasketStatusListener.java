package app.network.callback;

import com.android.volley.Response;

import ir.brivirex.icepack.activity.BasketActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the response "status" flag into a pay result. The callback must be a
 * BasketActivity.PayCallbackImpl.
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
              ((BasketActivity.PayCallbackImpl) this.callback).onResult(true);
            } else{
                ((BasketActivity.PayCallbackImpl)this.callback).onResult(false);
            }
        } catch (JSONException e) {
            ((BasketActivity.PayCallbackImpl)this.callback).onResult(false);
            e.printStackTrace();
        }
    }
}
