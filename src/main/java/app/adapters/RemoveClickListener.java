/*
 * Handles the minus button of a basket line. Above one unit it lowers the holder's quantity and
 * asks BasketActivity to update the line with the new value. At one unit it posts a removal
 * request through Volley, and both outcomes go to a BasketRemoveCallback that holds the activity
 * and the bind-time position.
 */
package app.adapters;

import android.view.View;

import app.callbacks.BasketRemoveCallback;
import app.network.callback.FalseErrorListener;
import app.network.callback.ShopApi;
import app.network.callback.StatusCallbackResponse;
import ir.brivirex.icepack.activity.BasketActivity;

import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.DefaultRetryPolicy;

public class RemoveClickListener implements View.OnClickListener {

    public final int position;
    public final BasketAdapter adapter;
    public final BasketAdapter.BasketHolder holder;

    public RemoveClickListener(BasketAdapter adapter, BasketAdapter.BasketHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if (holder.quantity == 1) {

            // Last unit: remove the item from the basket on the server
            int id = adapter.items.get(position).id;
            // basketHost must be a BasketActivity; its cookie, token and api are sent with the
            // request.
            BasketActivity activity = (BasketActivity) adapter.basketHost;
            JSONObject object = new JSONObject();
            try {
                object.put("id", id);
                object.put("cookie", activity.cookie);
                object.put("token", activity.token);
                ShopApi api = activity.api;
                // The same callback is wrapped by both the response listener and the error
                // listener, so either outcome reaches it along with the row position.
                BasketRemoveCallback callback = new BasketRemoveCallback(activity, position);
                Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, "https://shop.example/api/removebasket", object,
                        new StatusCallbackResponse(api, callback), new FalseErrorListener(api, callback));
                // Each attempt waits 18000 ms, using Volley's default retry count and backoff
                // multiplier.
                request.setRetryPolicy(new DefaultRetryPolicy(18000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // The request joins a shared queue obtained through the api's context.
                network.RequestQueueManager.getInstance(api.context).addToRequestQueue(request);
            } catch (JSONException e) {
                // If building the JSON body fails, the error is only printed and no request is
                // sent.
                e.printStackTrace();
            }

        } else if (holder.quantity == 2) {

            // Example: 2 becomes 1 and updateBasketItem gets the id, 1 and the position; the next
            // tap at 1 takes the removal branch.
            holder.quantity -= 1;
            ((BasketActivity) adapter.basketActivity)
                    .updateBasketItem(adapter.items.get(position).id,
                            holder.quantity, position);

        } else {
            // Above two units the quantity is lowered the same way; for example 5 is sent as 4.
            holder.quantity -= 1;
            ((BasketActivity) adapter.basketActivity)
                    .updateBasketItem(adapter.items.get(position).id,
                            holder.quantity, position);
        }
    }
}
