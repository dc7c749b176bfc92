package app.network.callback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener that ignores every failure; the caller receives no result.
 */
public class NullErrorListenerB implements Response.ErrorListener {
    public NullErrorListenerB(ShopApi api) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
