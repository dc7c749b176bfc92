package app.network.callback;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener that ignores every failure, so the request ends silently.
 */
public class NoOpErrorListenerF implements Response.ErrorListener
{
	public NoOpErrorListenerF(ShopApi api)
	{}

	@Override
	public void onErrorResponse(VolleyError error)
	{

	}


}
