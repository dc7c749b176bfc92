package app.network.callback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Network errors are deliberately ignored.
 */
public class IgnoreErrorListener implements Response.ErrorListener {


    public IgnoreErrorListener(ShopApi api) {


    }
    @Override
    public void onErrorResponse(VolleyError error) {


    }
}
