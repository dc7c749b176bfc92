package app.network.callback;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Logs the error message only; no callback is notified.
 */
public class LogErrorListener implements Response.ErrorListener {
    public LogErrorListener(ShopApi api) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.i("Volley", "onErrorResponse: " + error.getMessage());
    }
}
