package app.network.callback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener that ignores every failure; the caller receives no result.
 */
public class NullErrorListenerG implements Response.ErrorListener {
    public NullErrorListenerG(ShopApi api) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
