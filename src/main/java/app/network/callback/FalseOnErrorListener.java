/*
 * Volley error listener that turns any network or server error into onResult(false) on a generic
 * ResultListener; the error itself is neither inspected nor logged.
 */
package app.network.callback;

import app.listener.ResultListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class FalseOnErrorListener implements Response.ErrorListener
{
	public final ResultListener listener;

	public FalseOnErrorListener(ShopApi api, ResultListener resultListener)
	{
		listener = resultListener;
	}

	@Override
	public void onErrorResponse(VolleyError error)
	{
		listener.onResult(false);
	}


}
