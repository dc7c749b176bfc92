package app.network.callback;

import android.view.View;

import com.android.volley.Response;

import ir.brivirex.icepack.activity.AddressActivity;

import app.adapters.AddressAdapter;
import app.shopping.model.Address;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the AddressActivity list and toggles its empty-state views.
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

                // A malformed address entry is skipped alone.
                try {
                    JSONObject termObj=data.getJSONObject(i);
                    aAddress.name=termObj.getString("name");
                    aAddress.place=termObj.getString("place");
                    aAddress.tell=termObj.getString("tell");
                    aAddress.mobile=termObj.getString("mobile");
                    aAddress.postcode=termObj.getString("postcode");
                    aAddress.id=termObj.getInt("id");

                    addresses.add(aAddress);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        AddressActivity.AddressCallbackImpl setterCallback = (AddressActivity.AddressCallbackImpl)this.callback;

        // An empty or failed response shows the empty-map image and text in place of the list.
        if(addresses.isEmpty()){
            setterCallback.activity.emptyMapImage.setVisibility(View.VISIBLE);
            setterCallback.activity.emptyMapText.setVisibility(View.VISIBLE);
        }else{
            setterCallback.activity.emptyMapImage.setVisibility(View.GONE);
            setterCallback.activity.emptyMapText.setVisibility(View.GONE);
        }
        // A new adapter is built on every response, replacing the previous one.
        setterCallback.activity.addressAdapter= new AddressAdapter(setterCallback.activity,addresses);
        setterCallback.activity.recyclerView.setAdapter(setterCallback.activity.addressAdapter);
        setterCallback.activity.loadingCard.setVisibility(View.GONE);
    }
}
