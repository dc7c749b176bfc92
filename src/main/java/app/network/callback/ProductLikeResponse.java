/*
 * Reports a successful favourite action to the profile callback with the id taken from "data". A
 * false status or a parse failure produces no call at all.
 */
package app.network.callback;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductLikeResponse implements Response.Listener
{
	public final ShopApi.ProfileCallback holder;

	public ProductLikeResponse(ShopApi api, ShopApi.ProfileCallback callback)
	{
		holder = callback;
	}

	@Override
	public void onResponse(Object response)
	{
		JSONObject data = (JSONObject)response;
		try
		{
			int id = data.getInt("data");
			// "data" is read before "status", so a reply without an int "data" is dropped even
			// when its status is true.
			boolean status = data.getBoolean("status");
			if(status)
			holder.onFavoriteResult(true, id);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

}
