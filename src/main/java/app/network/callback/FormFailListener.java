package app.network.callback;

import app.adapters.ItemAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Reports false on any network error; the callback must be an ItemAdapter.ResultHandler.
 */
public class FormFailListener implements Response.ErrorListener {
    public final ShopApi.FormCallback callback;

    public FormFailListener(ShopApi api, ShopApi.FormCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ((ItemAdapter.ResultHandler) callback).onResult(false);
    }
}
