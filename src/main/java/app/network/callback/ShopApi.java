/*
 * Groups the callback interfaces that the network listeners report through, and sends four POST
 * requests of its own. Each request method wraps the caller's JSON body in a JsonObjectRequest and
 * attaches inline success and error handlers that read the reply's "status" and "data" keys. It
 * then applies the same retry policy and adds the request to the shared queue from
 * RequestQueueManager. Results arrive later on the listener passed in, not as return values, and
 * the context is used here only to reach that queue.
 */
package app.network.callback;

import android.content.Context;

import app.listener.StatusListener;
import app.shopping.model.Address;
import app.shopping.model.CartItem;
import app.shopping.model.OrderInfo;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.List;

import network.RequestQueueManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopApi {
    /**
     * Passed to RequestQueueManager.getInstance by each request method to reach the queue.
     */
    public final Context context;

    public ShopApi(Context context) {
        this.context = context;
    }

    /**
     * Reported by BoolCallbackListener from the reply's "status", and as false by FormFailListener
     * on network errors.
     */
    public interface FormCallback {
        void onComplete(boolean success);
    }

    public interface AddressCallback {
        void onAddresses(List<Address> addresses);
    }

    /**
     * True always comes with an Address from AddressDetailResponseListener, possibly partly
     * filled; false always comes with null.
     */
    public interface AddressResultCallback {
        void onResult(boolean status, Address address);
    }

    public interface OrderCallback {

    }

    public interface OrderListCallback {

    }

    public interface OrderResultCallback {

    }

    public interface PayCallback {
        void onResult(boolean success);
    }

    public interface StatusCallback {

    }

    public interface ProfileCallback {
        void onFavoriteResult(boolean ok, int code);
    }

    public interface CartCallback {

    }

    public interface CheckoutCallback {

    }

    public interface CartItemsCallback {

    }

    /**
     * BooleanDataListener calls onResult once with the "data" boolean, while BoolStatusListener
     * calls it only with true.
     */
    public interface BoolCallback {

        void onResult(boolean status);
    }

    /**
     * The shipping listeners cast their callback to ShippingActivity, so only that class works as
     * an implementation.
     */
    public interface ShippingCallback {
        void handlePaymentResult(boolean status, OrderInfo info);
    }

    public interface ReviewCallback {

    }

    public interface RemoveItemCallback {
        void onResult(boolean success);
    }

    public interface AddItemCallback {
        void onResult(boolean success);
    }

    public interface WishCallback {

    }

    /**
     * TokenResponseListener casts its callback to CodeVerifyCallback, so implementations must be
     * of that type.
     */
    public interface TokenCallback {
        void onResult(boolean success, int code);
    }

    /**
     * Each of the three product listeners passes a non-null list, which is empty when the reply
     * could not be parsed.
     */
    public interface ProductListCallback {
        void onProductsLoaded(List<CartItem> products);
    }

    public interface SignInFailCallback {
        void onCodeSent(boolean success);
    }

    public interface SignInCallback {
        void onResult(boolean success);
    }

    public interface ErrorCallback {

    }

    public interface CartCountCallback {

        void onCount(int count);
    }

    public interface SearchCallback {

    }

    /**
     * Reports through listener.onStatusChanged with the server's "status" and the integer in "data"; a
     * malformed body or a network error both report false with a count of 0.
     */
    public void validate(JSONObject jsonBody, final StatusListener listener) {
        Request request = new JsonObjectRequest(Request.Method.POST,
                "https://shop.example/api/validate",
                jsonBody,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        JSONObject jsonObject = (JSONObject) response;

                        try {
                            // count is read before the status branch, so a reply whose "data" is
                            // missing or not an integer reports false with 0 even when "status" is
                            // true.
                            boolean status = jsonObject.getBoolean("status");
                            int count = jsonObject.getInt("data");
                            if (status) {
                                listener.onStatusChanged(true, count);
                            } else {
                                listener.onStatusChanged(false, count);
                            }
                        } catch (JSONException e) {
                            listener.onStatusChanged(false, 0);
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onStatusChanged(false, 0);
                    }
                });

        // 18000 ms initial timeout, one retry, backoff multiplier 1.0, so the retry waits 36000 ms;
        // a slow call can take about 54 s before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(
                18000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // validate returns at once; the listener fires later, when the queue delivers the reply or
        // the error.
        RequestQueueManager.getInstance(this.context).addToRequestQueue(request);
    }

    /**
     * Posts jsonBody to the remove-item endpoint and reports the reply's "status" through
     * listener.onResult; a malformed reply or a network error reports false.
     */
    public void removeItem(JSONObject jsonBody, final RemoveItemCallback listener) {
        Request request = new JsonObjectRequest(Request.Method.POST,
                "https://shop.example/api/removeitem",
                jsonBody,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        JSONObject jsonObject = (JSONObject) response;

                        try {
                            if (jsonObject.getBoolean("status")) {
                                listener.onResult(true);
                            } else {
                                listener.onResult(false);
                            }
                        } catch (JSONException e) {
                            listener.onResult(false);
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onResult(false);

                    }
                });

        // Same 18000 ms timeout with one retry as validate.
        request.setRetryPolicy(new DefaultRetryPolicy(
                18000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueueManager.getInstance(this.context).addToRequestQueue(request);
    }

    /**
     * Posts jsonBody to the cart-items endpoint and passes the integer in "data" to
     * listener.onCount, but only when "status" is true.
     */
    public void getCartItems(JSONObject jsonBody, final CartCountCallback listener) {
        Request request = new JsonObjectRequest(Request.Method.POST,
                "https://shop.example/api/itemscart",
                jsonBody,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        JSONObject jsonObject = (JSONObject) response;

                        try {
                            // A missing or non-integer "data" throws before the status check, so
                            // no count is reported even with a true status.
                            int count = jsonObject.getInt("data");
                            if (jsonObject.getBoolean("status")) {
                                listener.onCount(count);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Network errors are ignored, so the listener is not called at all; a caller
                    // waiting on onCount gets nothing on failure.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        request.setRetryPolicy(new DefaultRetryPolicy(
                18000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueueManager.getInstance(this.context).addToRequestQueue(request);
    }

    /**
     * Posts jsonBody to the add-item endpoint and calls listener.onResult(true) when the reply's
     * "status" is true; no path reports false.
     */
    public void addItem(JSONObject jsonBody, final AddItemCallback listener) {
        Request request = new JsonObjectRequest(Request.Method.POST,
                "https://shop.example/api/additem",
                jsonBody,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        JSONObject jsonObject = (JSONObject) response;

                        try {
                            // The "data" integer is read before the status check, so a reply
                            // lacking it skips the callback even when "status" is true.
                            int count = jsonObject.getInt("data");
                            if (jsonObject.getBoolean("status")) {
                                listener.onResult(true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // As in getCartItems, a network error produces no callback.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        // The same 18000 ms timeout and single retry are applied by every request method here.
        request.setRetryPolicy(new DefaultRetryPolicy(
                18000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueueManager.getInstance(this.context).addToRequestQueue(request);
    }

}
