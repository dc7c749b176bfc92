/*
 * Volley error listener that reports every failed request to the remove-item callback as
 * onResult(false), without looking at the error.
 */
package app.network.callback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class FalseErrorListener implements Response.ErrorListener
{
	public final ShopApi.RemoveItemCallback holder;

	public FalseErrorListener(ShopApi api, ShopApi.RemoveItemCallback callback)
	{
		holder = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		holder.onResult(false);
	}


}
