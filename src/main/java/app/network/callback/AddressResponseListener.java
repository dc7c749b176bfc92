/*
 * Turns a JSON response into a single Address result and calls the callback exactly once. It
 * passes true and the address when "status" is true and every field parses, and false and null
 * otherwise.
 */
package app.network.callback;

import com.android.volley.Response;

import app.shopping.model.Address;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressResponseListener implements Response.Listener {

    private final ShopApi.AddressResultCallback callback;

    public AddressResponseListener(ShopApi api, ShopApi.AddressResultCallback callback) {
        this.callback = callback;
    }
    @Override
    public void onResponse(Object response) {

        JSONObject ret = (JSONObject) response;

        //now retrun response to main UI

        Address item=new Address();
        try {
            boolean status=ret.getBoolean("status");

            if(status){
                try {
                    JSONObject address=ret.getJSONObject("address");

                    item.name=address.getString("name");
                    item.place=address.getString("place");
                    item.tell=address.getString("tell");
                    item.mobile=address.getString("mobile");
                    item.postcode=address.getString("postcode");
                    item.id=address.getInt("id");

                }catch (JSONException e) {
                    e.printStackTrace();
                    // The return keeps the success call below from also running, so the callback
                    // never sees two results.
                    this.callback.onResult(false, null);
                    return;
                }

                this.callback.onResult(true, item);
            }else{
                // A false status gives false with a null address, as does a missing or non-boolean
                // "status" caught below.
                this.callback.onResult(false, null);
            }
        } catch (JSONException e) {
            this.callback.onResult(false, null);
            e.printStackTrace();
        }
    }
}
