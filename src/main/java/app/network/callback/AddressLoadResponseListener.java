package app.network.callback;

import android.util.Log;

import app.listener.ResultListener;
import app.shopping.model.Address;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls back with null when the reply has no "data" (address not found); otherwise, even on a parse
 * failure, with an Address holding whatever fields were read before the exception.
 */
public class AddressLoadResponseListener implements Response.Listener {
    public final ResultListener callback;

    public AddressLoadResponseListener(ShopApi api, ResultListener callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        // The reply must be a JSONObject; any other type throws ClassCastException here, before
        // the callback.
        JSONObject jsonObject = (JSONObject) response;
        Address address = new Address();
        // main stays null only when "data" is missing or not an object, and that null is what the
        // callback reports.
        JSONObject main = null;
        try {
            // A missing "data" object leaves every address field at its default.
            main = jsonObject.getJSONObject("data");

            Log.i("Volley", "onResponse: " + main);
            address.name = main.getString("name");
            address.place = main.getString("place");
            address.tell = main.getString("tell");
            address.mobile = main.getString("mobile");
            address.postcode = main.getString("postcode");
            // id is read last, so a reply that fails on an earlier field leaves id at 0.
            address.id = main.getInt("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onResult(main == null ? null : address);
    }
}
