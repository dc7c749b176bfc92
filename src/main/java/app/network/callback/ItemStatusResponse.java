package app.network.callback;

import app.callbacks.ItemStatusListener;

import c.b.b.q.b_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes the "status" flag on to an ItemStatusListener.
 */
public class ItemStatusResponse implements b_2
{
	public final ShopApi.SignInCallback holder;

	public ItemStatusResponse(ShopApi api, ShopApi.SignInCallback callback)
	{
		holder = callback;
	}

	@Override
	public void b(Object response)
	{
		JSONObject jo = (JSONObject)response;
		try {
			// "data" must be an int, or the listener is never called.
			int id = jo.getInt("data");
			boolean status = jo.getBoolean("status");
			ItemStatusListener listener=(ItemStatusListener)holder;
			listener.onResult(status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
