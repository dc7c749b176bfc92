/*
 * Parses the "data" array of a JSON response into Address objects and calls the callback once per
 * response. An entry that fails to parse is dropped on its own. A missing "data" array leaves the
 * list empty.
 */
package app.network.callback;

import com.android.volley.Response;

import app.shopping.model.Address;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the parsed address list to the callback.
 */
public class AddressListResponseListener implements Response.Listener {

    private final ShopApi.AddressCallback callback;

    public AddressListResponseListener(ShopApi api, ShopApi.AddressCallback callback) {
        this.callback = callback;
    }
    @Override
    public void onResponse(Object response) {

        JSONObject ret = (JSONObject) response;

        ArrayList<Address> addresses=new ArrayList<>();

        try {
            JSONArray data=ret.getJSONArray("data");



            for (int i = 0; i < data.length(); i++){
                Address aAddress=new Address();

                // Each entry has its own try, so one bad entry does not stop the rest. With three
                // entries where the second lacks "postcode", the callback gets two addresses.
                try {
                    JSONObject termObj=data.getJSONObject(i);
                    aAddress.name=termObj.getString("name");
                    aAddress.place=termObj.getString("place");
                    aAddress.tell=termObj.getString("tell");
                    aAddress.mobile=termObj.getString("mobile");
                    aAddress.postcode=termObj.getString("postcode");
                    aAddress.id=termObj.getInt("id");

                    // This line runs only after all six fields have parsed, so a half-filled
                    // Address is never added.
                    addresses.add(aAddress);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // An empty or failed response reaches the screen as an empty list.
        this.callback.onAddresses(addresses);
    }
}
