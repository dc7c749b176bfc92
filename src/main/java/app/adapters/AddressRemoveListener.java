package app.adapters;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.callback.BoolCallbackListener;
import app.network.callback.FormFailListener;
import app.network.callback.ShopApi;
import app.shopping.model.Address;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.DefaultRetryPolicy;

public class AddressRemoveListener implements View.OnClickListener {
  public final AddressAdapter owner;
  public final AddressAdapter.AddressViewHolder holder;

  public AddressRemoveListener(AddressAdapter adapter, AddressAdapter.AddressViewHolder viewHolder) {
    owner = adapter;
    holder = viewHolder;
  }

  @Override public void onClick(View v) {
    // The position is read at click time, because the list can change after the holder was bound.
    int position = holder.getAdapterPosition();
    final Address address = owner.addresses.get(position);
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("id", address.id);
      jsonObject.put("token", owner.token);
      ShopApi api = new ShopApi(owner.context);
      ShopApi.FormCallback callback = new ShopApi.FormCallback() {
        @Override public void onComplete(boolean success) {
          // The item is removed locally only after the server reports success, so the list
          // matches the server. Its position is looked up again, because an earlier removal may
          // have moved it, and a second reply for the same item finds it gone.
          int position = owner.addresses.indexOf(address);
          if (success && position != -1) {
            owner.addresses.remove(position);
            // notify the adapter that one item was removed at this position
            owner.notifyItemRangeRemoved(position, 1);
          }
        }
      };
      Request<JSONObject> jsonObjectRequest =
          new JsonObjectRequest(Request.Method.POST, "https://shop.example/api/removeaddress", jsonObject, new BoolCallbackListener(api,
              callback), new FormFailListener(api, callback));
      jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(18000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
      network.RequestQueueManager.getInstance(owner.context).addToRequestQueue(jsonObjectRequest);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
