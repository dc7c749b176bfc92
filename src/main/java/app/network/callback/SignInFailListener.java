/*
 * Volley error handler for the sign-in code request; error.getMessage() can be null, which the log
 * concatenation prints as "null", and the callback gets false whatever the kind of error.
 */
package app.network.callback;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Logs the error, then reports false.
 */
public class SignInFailListener implements Response.ErrorListener {
    public SignInFailListener(ShopApi api, ShopApi.SignInFailCallback callback) {
        this.callback = callback;
    }
    public final ShopApi.SignInFailCallback callback;

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.i("Volley", "myLog: " + error.getMessage());
        callback.onCodeSent(false);
    }
}
