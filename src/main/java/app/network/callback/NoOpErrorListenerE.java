package app.network.callback;

import c.b.b.q.a;
import c.b.b.u;

/**
 * Error listener that ignores every failure, so the request ends silently.
 */
public class NoOpErrorListenerE implements a
{
	public NoOpErrorListenerE(ShopApi api)
	{}

	@Override
	public void a(u error)
	{

	}


}
