package app.network.callback;

import c.b.b.q.a;
import c.b.b.u;

/**
 * Error listener that reports false for any failure.
 */
public class FalseErrorListener implements a
{
	public final ShopApi.RemoveItemCallback holder;

	public FalseErrorListener(ShopApi api, ShopApi.RemoveItemCallback callback)
	{
		holder = callback;
	}

	@Override
	public void a(u error)
	{
		holder.onResult(false);
	}


}
