package app.network.callback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener that ignores every failure, so the request ends silently.
 */
public class NoOpErrorListenerD implements Response.ErrorListener
{
	public NoOpErrorListenerD(ShopApi api)
	{}

	@Override
	public void onErrorResponse(VolleyError error)
	{

	}


}
