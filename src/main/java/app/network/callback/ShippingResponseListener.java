/*
 * Volley success handler that turns an order reply into an OrderInfo for ShippingActivity. When
 * "status" is true, the fields of "data" are copied into the order and its address and reported as
 * success. A false status, or any missing or mistyped field, reports failure with null, so no
 * partly filled order is ever delivered.
 */
package app.network.callback;

import android.util.Log;

import app.shopping.model.OrderInfo;

import com.android.volley.Response;

import ir.brivirex.icepack.activity.ShippingActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ShippingResponseListener implements Response.Listener {
    /**
     * Must be a ShippingActivity at run time, because every result is delivered through a cast to
     * that class.
     */
    public final ShopApi.ShippingCallback callback;

    public ShippingResponseListener(ShopApi api, ShopApi.ShippingCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        // Logs the whole reply body under the "myLog" tag before parsing.
        Log.i("myLog", "onResponse: " + jsonObject.toString());
        JSONObject main;
        try {
            boolean status = jsonObject.getBoolean("status");
            if (status) {
                main = jsonObject.getJSONObject("data");
                OrderInfo oItem = new OrderInfo();
                // This mapping must match the way ShippingActivity reads the fields, so change both
                // sides together.
                oItem.orderId = main.getInt("id");
                // oItem.address must already exist on a new OrderInfo, since it is written here
                // without being created.
                oItem.address.name = main.getString("receiver_name");
                oItem.address.place = main.getString("address");
                oItem.address.tell = main.getString("receiver_tell");
                oItem.address.mobile = main.getString("receiver_mobile");
                // The reply is not read for a postcode; it is fixed to "0".
                oItem.address.postcode = "0";
                oItem.deliveryTime = main.getString("delivery_time");
                oItem.payablePrice = main.getInt("payable_price");
                oItem.boxPrice = main.getInt("box_price");
                oItem.totalPrice = main.getInt("total_price");
                oItem.shippingCost = (main.getInt("shipping_cost"));
                oItem.purchaseType = main.getString("purchase_type");
                oItem.code = main.getString("code");
                oItem.payMethod = main.getString("paymethod");
                oItem.status = (main.getInt("status"));
                oItem.created = main.getString("created");
                ((ShippingActivity) callback).handlePaymentResult(true, oItem);
            } else {
                ((ShippingActivity) callback).handlePaymentResult(false, null);
            }
        } catch (JSONException e) {
            ((ShippingActivity) callback).handlePaymentResult(false, null);
            e.printStackTrace();
        }
    }
}
