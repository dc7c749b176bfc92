/*
 * Hands the reply's "sum" field to a ResultListener as a string. It falls back to "0" when the
 * field is missing, so the listener is called exactly once per response.
 */
package app.network.callback;

import app.listener.ResultListener;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SumResponse implements Response.Listener
{
	public final ResultListener listener;

	public SumResponse(ShopApi api, ResultListener resultListener)
	{
		listener = resultListener;
	}

	@Override
	public void onResponse(Object response)
	{
		String sum = "0";
		JSONObject jo = (JSONObject)response;
		try {
			 sum = jo.getString("sum");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		listener.onResult(sum);
	}

}
