/*
 * Parses one page of order history and appends it to the report screen, then advances that
 * screen's page counter. The callback object itself is cast to ReportOrderActivity, so that
 * activity must be what was passed in. Each order entry is parsed on its own and a bad one is
 * skipped. A missing "data" array still dismisses the loading UI and advances the page.
 */
package app.network.callback;

import android.util.Log;
import android.view.View;

import app.shopping.model.OrderInfo;

import com.android.volley.Response;

import ir.brivirex.icepack.activity.ReportOrderActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportOrderResponse implements Response.Listener
{
	public final ShopApi.OrderCallback holder;

	public ReportOrderResponse(ShopApi api, ShopApi.OrderCallback callback)
	{
		holder = callback;
	};

	@Override
	public void onResponse(Object response)
	{
		int a;
		JSONObject jo = (JSONObject)response;
		ArrayList<OrderInfo> items = new ArrayList<>();
		Log.i("response","onResponse: "+jo.toString());
		try {
			JSONArray jsonArray = jo.getJSONArray("data");
			for (a = 0; a < jsonArray.length(); a++) {
				OrderInfo order = new OrderInfo();
				try {
					JSONObject jsonObject = jsonArray.getJSONObject(a);
					JSONObject process=jsonObject.getJSONObject("process");
					order.orderId = jsonObject.getInt("id");
					order.processTitle= process.getString("title");
					// order.address is written into directly, so OrderInfo must already hold an
					// Address. Receiver name and mobile are stored both there and on the order
					// itself.
					order.address.name = jsonObject.getString("receiver_name");
					order.address.place = jsonObject.getString("address");
					order.address.tell = jsonObject.getString("receiver_tell");
					order.address.mobile = jsonObject.getString("receiver_mobile");
					order.deliveryTime = jsonObject.getString("delivery_time");
					order.receiverMobile = jsonObject.getString("receiver_mobile");
					order.receiverName = jsonObject.getString("receiver_name");
					order.code = jsonObject.getString("code");
					// The price fields are read with getInt, so a non-numeric value drops that
					// whole order from the page.
					order.payablePrice = jsonObject.getInt("payable_price");
					order.boxPrice = jsonObject.getInt("box_price");
					order.totalPrice = jsonObject.getInt("total_price");
					order.shippingCost = jsonObject.getInt("shipping_cost");
					order.purchaseType = jsonObject.getString("purchase_type");
					order.payMethod = jsonObject.getString("paymethod");
					order.status = jsonObject.getInt("status");
					order.created = jsonObject.getString("created");

					items.add(order);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}


		ReportOrderActivity activity = (ReportOrderActivity)holder;
		activity.loadingDialog.dismiss();
		activity.progressBar.setVisibility(View.GONE);
		// The new page is appended rather than replacing the list, so earlier pages stay on
		// screen. The page counter moves on even when nothing was added.
		activity.adapter.items.addAll(items);
		activity.adapter.notifyDataSetChanged();
		activity.page++;
	}

}
