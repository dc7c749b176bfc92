package app.network.callback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener that ignores every failure, so the request ends silently.
 */
public class NoOpErrorListenerH implements Response.ErrorListener
{
	public NoOpErrorListenerH(ShopApi api)
	{}

	@Override
	public void onErrorResponse(VolleyError error)
	{

	}


}
