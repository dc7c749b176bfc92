package app.network.callback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Network errors are deliberately ignored.
 */
public class NoopErrorListener implements Response.ErrorListener {


    public NoopErrorListener(ShopApi api) {


    }
    @Override
    public void onErrorResponse(VolleyError error) {


    }
}
