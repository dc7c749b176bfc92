/*
 * Reads the boolean "status" from a sign-in response, logs it, and tells the callback through
 * onCodeSent whether it succeeded.
 */
package app.network.callback;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps the response "status" to a sign-in result.
 */
public class SignInResponseListener implements Response.Listener {

    private final ShopApi.SignInFailCallback callback;

    public SignInResponseListener(ShopApi api, ShopApi.SignInFailCallback callback) {
        this.callback = callback;
    }
    @Override
    public void onResponse(Object response) {

        JSONObject ret = (JSONObject) response;


        //now retrun response to main UI
        boolean status=false;

        try {
            status=ret.getBoolean("status");
            // The status is logged at info level under the tag "myLog" before the callback runs.
            Log.i("myLog", "onResponse: "+status);
            if(status){
                this.callback.onCodeSent(true);
            } else{
                this.callback.onCodeSent(false);
            }
        } catch (JSONException e) {
            // A missing or non-boolean "status" is reported as false, so the callback is called
            // exactly once per response.
            this.callback.onCodeSent(false);
            e.printStackTrace();
        }

    }
}
