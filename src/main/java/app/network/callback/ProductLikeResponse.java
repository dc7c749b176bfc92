package app.network.callback;

import c.b.b.q.b_2;

import ir.brivirex.icepack.activity.ShowProductActivity$ProductListener$ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports a successful like together with the product id.
 */
public class ProductLikeResponse implements b_2
{
	public final ShopApi.ProfileCallback holder;

	public ProductLikeResponse(ShopApi api, ShopApi.ProfileCallback callback)
	{
		holder = callback;
	}

	@Override
	public void b(Object response)
	{
		JSONObject data = (JSONObject)response;
		try
		{
			int id = data.getInt("data");
			boolean status = data.getBoolean("status");
			// A false status makes no call at all, so the caller hears nothing.
			if(status)
			((ShowProductActivity$ProductListener$ResultCallback)holder).onResult(true, id);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

}
