/*
 * Turns a basket reply into BasketItem objects and puts them straight onto the basket screen. The
 * callback passed in must really be a BasketCallbackImpl, because onResponse casts it to reach its
 * activity. Each entry in "data" is parsed in its own try, so a malformed entry is dropped while
 * the rest still load.
 */
package app.network.callback;

import ir.brivirex.icepack.activity.BasketActivity;

import app.callbacks.BasketCallbackImpl;
import app.shopping.model.BasketItem;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BasketResponse implements Response.Listener
{
	/**
	 * Typed as the order-list callback, but onResponse casts it to BasketCallbackImpl, so any
	 * other implementation makes that cast throw ClassCastException.
	 */
	public final ShopApi.OrderListCallback holder;

	public BasketResponse(ShopApi api, ShopApi.OrderListCallback callback)
	{
		holder = callback;
	}

	@Override
	public void onResponse(Object response)
	{
		String sum = "0";

		JSONObject jo = (JSONObject)response;

		ArrayList<BasketItem> items = new ArrayList<>();
		try {
			JSONArray jsonArray = jo.getJSONArray("data");
			// "sum" is read after "data", so a missing "data" array leaves the total at "0" even
			// when the reply has one.
			sum = jo.getString("sum");

			for (int a = 0; a < jsonArray.length(); a++) {
				BasketItem item = new BasketItem();
				try {
					JSONObject jsonObject = jsonArray.getJSONObject(a);
					JSONObject jsonProduct = jsonObject.getJSONObject("product");
					String priceOr = jsonProduct.getString("price");
					String name = jsonProduct.getString("name");
					// Optional field: a JSON null leaves item.comment untouched.
					if(!jsonProduct.isNull("comment"))
						item.comment = jsonProduct.getString("comment");
					item.price =priceOr;
					item.title =name;
					item.discount=jsonProduct.getString("discount");
					item.count = jsonObject.getString("count");
					item.status = jsonObject.getInt("status");
					item.image = jsonProduct.getString("image");
					item.id = jsonObject.getInt("id");
					item.productId = jsonProduct.getInt("id");
					// hasDiscount comes from the basket entry's "use" flag, not from the nested
					// product.
					item.hasDiscount = jsonObject.getBoolean("use");
					items.add(item);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The screen is updated even after a parse failure, showing an empty or partial list and
		// the fallback total.
		BasketCallbackImpl callbackImpl=(BasketCallbackImpl)holder;
		callbackImpl.activity.basketItems=items;
		callbackImpl.activity.basketTotal=sum;

		callbackImpl.activity.totalText.setText(sum);
		// The items and total are assigned first so that reloadBasket sees the new values.
		BasketActivity.reloadBasket(callbackImpl.activity);
	}

}
