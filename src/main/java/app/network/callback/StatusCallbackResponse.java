/*
 * Maps a reply's "status" flag onto the remove-item callback. True passes true, while false, a
 * missing flag or a non-boolean value all pass false, so the callback hears back once per reply.
 */
package app.network.callback;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusCallbackResponse implements Response.Listener
{
	public final ShopApi.RemoveItemCallback holder;

	public StatusCallbackResponse(ShopApi api, ShopApi.RemoveItemCallback callback)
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
				holder.onResult(true);
			} else {
				holder.onResult(false);
			}
		} catch (JSONException e) {
			holder.onResult(false);

			e.printStackTrace();
		}

	}

}
