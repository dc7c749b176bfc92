/*
 * Forwards the boolean "status" of a reply to the sign-in callback. If the reply lacks an int
 * "data" or the "status" flag, nothing is called, so the callback never hears back.
 */
package app.network.callback;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes the "status" flag on to the callback.
 */
public class ItemStatusResponse implements Response.Listener
{
	public final ShopApi.SignInCallback holder;

	public ItemStatusResponse(ShopApi api, ShopApi.SignInCallback callback)
	{
		holder = callback;
	}

	@Override
	public void onResponse(Object response)
	{
		JSONObject jo = (JSONObject)response;
		try {
			int id = jo.getInt("data");
			boolean status = jo.getBoolean("status");
			holder.onResult(status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
