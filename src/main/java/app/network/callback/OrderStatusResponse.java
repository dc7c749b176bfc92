/*
 * Reports the reply's "status" flag to a ResultListener. A missing or non-boolean flag is logged
 * and reported as false, so the listener is called exactly once per response.
 */
package app.network.callback;

import org.json.JSONException;
import org.json.JSONObject;

import app.listener.ResultListener;

import com.android.volley.Response;

public class OrderStatusResponse implements Response.Listener
{
	public final ResultListener listener;

	public OrderStatusResponse(ShopApi api, ResultListener resultListener)
	{
		listener = resultListener;
	}

	@Override
	public void onResponse(Object response)
	{
		boolean payOk = false;
		JSONObject data = (JSONObject)response;
		try {
			payOk = data.getBoolean("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		listener.onResult(payOk);
	}

}
