/*
 * Reads one order's detail reply and fills the order screen held by the callback, which must be an
 * OrderCallbackImpl. The order lines become BasketItem rows, the receiver fields become an
 * Address, and the process title becomes the status text. The activity then gets a new vertical
 * list adapter. Nested try blocks decide how much survives: a bad line is skipped, a bad receiver
 * field nulls only the address, and a header failure nulls the address and leaves the list empty.
 */
package app.network.callback;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.OrderDetailAdapter;
import app.callbacks.OrderCallbackImpl;
import app.shopping.model.Address;
import app.shopping.model.BasketItem;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailResponse implements Response.Listener
{
	public final ShopApi.CartCallback holder;

	public OrderDetailResponse(ShopApi api, ShopApi.CartCallback callback)
	{
		holder = callback;
	}
	@Override
	public void onResponse(Object response)
	{
		JSONObject jo = (JSONObject)response;
		Log.i("response2","onResponse: "+jo.toString());
		ArrayList<BasketItem> items = new ArrayList<>();
		Address addressData = new Address();
		// Stays null if parsing fails before the process title is read, and the status view is
		// then given null.
		String processStr = null;
		try {
			JSONObject data = jo.getJSONObject("data");

			// These header fields are read but not used here
			int id = data.getInt("id");
			String deliveryText = data.getString("delivery_time");
			String subtotalString = data.getString("payable_price");
			String totalPriceString = data.getString("total_price");
			String shippingCostString = data.getString("shipping_cost");
			String purchaseType = data.getString("purchase_type");
			String paymethod=data.getString("paymethod");
			// The header keys are read before the items, so any missing one, such as "process" or
			// "paymethod", stops parsing before a single line is read.
			JSONObject process=data.getJSONObject("process");
			processStr=process.getString("title");

			int status = data.getInt("status");
			String created=data.getString("created");

			JSONArray jsonArray = data.getJSONArray("orderItems");
			for (int a = 0; a < jsonArray.length(); a++)
			{
				try
				{
					BasketItem item = new BasketItem();
					JSONObject jsonObject = jsonArray.getJSONObject(a);
					JSONObject jsonProduct = jsonObject.getJSONObject("product");
					// Price and discount are read from the order line itself, not from the nested
					// product.
					String discount = jsonObject.getString("discount");
					String price = jsonObject.getString("price");

					String name = jsonProduct.getString("name");
					if(!jsonProduct.isNull("comment"))
						item.comment = jsonProduct.getString("comment");
					item.discount =discount;
					item.price =price;
					item.title =name;
					// The line counts as discounted unless its discount is null or equals the price.
					if (jsonObject.isNull("discount") || item.discount.equals(item.price))
						item.hasDiscount = false;
					else
						item.hasDiscount = true;

					// status comes from the product, while id is the order line's and productId is
					// the product's.
					item.count = jsonObject.getString("count");
					item.status = jsonProduct.getInt("status");
					item.image = jsonProduct.getString("image");
					item.id = jsonObject.getInt("id");
					item.productId = jsonProduct.getInt("id");
					items.add(item);
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			try
			{
				addressData.name = data.getString("receiver_name");
				addressData.place = data.getString("address");
				addressData.tell = data.getString("receiver_tell");
				addressData.mobile = data.getString("receiver_mobile");
			} catch (JSONException e)
			{
				// Any missing receiver field discards the whole address, including fields already
				// read, but keeps the parsed lines.
				addressData =null;
				e.printStackTrace();
			}
		} catch (JSONException e)
		{
			// A top-level failure leaves the address null and the list empty.
			addressData =null;
			e.printStackTrace();
		}
		OrderCallbackImpl callbackImpl=(OrderCallbackImpl)holder;
		callbackImpl.activity.statusView.setText(processStr);
		callbackImpl.activity.items=items;
		callbackImpl.activity.address=addressData;
		// The address view is only written when an address was parsed; otherwise it keeps its
		// earlier text.
		if (addressData!=null){
			callbackImpl.activity.addressView.setText(addressData.place);
		}
		callbackImpl.activity.adapter=new OrderDetailAdapter(callbackImpl.activity, callbackImpl.activity.items);
		callbackImpl.activity.recyclerView.setLayoutManager(new LinearLayoutManager(callbackImpl.activity, RecyclerView.VERTICAL, false));
		callbackImpl.activity.recyclerView.setAdapter(callbackImpl.activity.adapter);
		callbackImpl.activity.adapter.notifyDataSetChanged();
	}

}
