/*
 * Reads how many of a product are in the basket and refreshes the product screen's counter; the
 * callback must be a ShowProductCallbackImpl. A false "status" resets the count to 0. A parse
 * failure leaves both the count and the counter as they were.
 */
package app.network.callback;

import ir.brivirex.icepack.activity.ShowProductActivity;

import app.callbacks.ShowProductCallbackImpl;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductCountResponse implements Response.Listener
{
	public final ShopApi.ReviewCallback holder;

	public ProductCountResponse(ShopApi api, ShopApi.ReviewCallback callback)
	{
		holder = callback;
	}

	@Override
	public void onResponse(Object response)
	{
		JSONObject object = (JSONObject)response;
		try {
			boolean status = object.getBoolean("status");
			if (status) {
				JSONObject data = object.getJSONObject("data");
				// The count is nested under "data" and is only read when status is true.
				int count = data.getInt("count");
				ShowProductCallbackImpl callbackImpl=(ShowProductCallbackImpl)holder;;
				callbackImpl.activity.count=count;
				ShowProductActivity.updateCounter(callbackImpl.activity);
			}
			else {
				ShowProductCallbackImpl callbackImpl=(ShowProductCallbackImpl)holder;;
				// A false status is stored as zero instead of being ignored, so the counter
				// visibly resets.
				callbackImpl.activity.count = 0;
				ShowProductActivity.updateCounter(callbackImpl.activity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
