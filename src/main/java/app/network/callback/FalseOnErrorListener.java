package app.network.callback;

import app.listener.ResultListener;

import c.b.b.q.a;
import c.b.b.u;

/**
 * Error listener that turns any failure into a false result, so the caller is always answered.
 */
public class FalseOnErrorListener implements a
{
	public final ResultListener listener;

	public FalseOnErrorListener(ShopApi api, ResultListener resultListener)
	{
		listener = resultListener;
	}

	@Override
	public void a(u error)
	{
		listener.onResult(false);
	}


}
