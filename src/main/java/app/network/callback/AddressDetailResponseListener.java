/*
 * Volley success handler that turns an address-detail reply into an AddressResultCallback call. A
 * reply whose "status" is true is reported as true with an Address, while a false, missing or
 * non-boolean status reports false with null.
 */
package app.network.callback;

import app.shopping.model.Address;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressDetailResponseListener implements Response.Listener {
    public final ShopApi.AddressResultCallback callback;

    public AddressDetailResponseListener(ShopApi api, ShopApi.AddressResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        JSONObject main;
        try {
            Address address = new Address();
            if (jsonObject.getBoolean("status")) {
                // Field errors are caught here rather than by the outer catch, so a reply with
                // status true but a missing or mistyped field still reports true. The Address then
                // holds only the fields read before the failure; e.g. a missing "mobile" leaves
                // mobile, postcode and id unset.
                try {
                    main = jsonObject.getJSONObject("address");
                    address.name = main.getString("name");
                    address.place = main.getString("place");
                    address.tell = main.getString("tell");
                    address.mobile = main.getString("mobile");
                    address.postcode = main.getString("postcode");
                    address.id = main.getInt("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(true, address);
            } else {
                callback.onResult(false, null);
            }
        } catch (JSONException e) {
            callback.onResult(false, null);
            e.printStackTrace();
        }
    }
}
