/*
 * Shows a wait layout and, while creating its view, posts an order to the server as JSON with the
 * token, cookie, chosen address id and pay type. The response and any failure go to listeners
 * built around the hosting ShippingActivity, so that activity must be the host.
 */
package app.shopping.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import app.network.callback.ShippingFailListener;
import app.network.callback.ShippingResponseListener;
import app.network.callback.ShopApi;
import app.shopping.model.Address;

import network.RequestQueueManager;

import ir.brivirex.icepack.R;
import ir.brivirex.icepack.activity.ShippingActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSubmitDialogFragment extends DialogFragment {
    public View rootView;
    public Address address;
    public int payType;
    public String token;
    public String cookie;

    /**
     * The values are kept in fields and read only when the view is created, so address must be
     * non-null by then.
     */
    public OrderSubmitDialogFragment(Address currentAddress, int payType, String token, String cookie) {
        this.address = currentAddress;
        this.payType = payType;
        this.token = token;
        this.cookie = cookie;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dialog_wait, container, false);


        // JSONObject.put throws JSONException only for invalid values such as non-finite numbers,
        // which these string and int fields cannot be. The catch just prints the error.
        JSONObject order = new JSONObject();
        try {
            order.put("token", token);
            order.put("cookie", cookie);
            order.put("address", address.id);
            order.put("paytype", payType);


            Context context = getContext();

            ShopApi api = new ShopApi(context);
            ShippingActivity activity = (ShippingActivity) getActivity();

            Request request = new JsonObjectRequest(Request.Method.POST, "https://shop.example/api/order", order, new ShippingResponseListener(api, activity), new ShippingFailListener(api, activity));
            // The 18-second timeout allows a slow order call. The order is not retried, because a
            // retry could place it twice; backoff keeps Volley's default.
            request.setRetryPolicy(new DefaultRetryPolicy(18000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request goes on the queue returned by RequestQueueManager.getInstance, and the
            // view is returned at once without waiting for the reply.
            RequestQueueManager.getInstance(context).addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rootView;
    }
}
