package app.callbacks;

import app.network.callback.ShopApi;

import ir.brivirex.icepack.activity.BasketActivity;

/**
 * Order list callback bound to the basket screen instance.
 */
public class BasketCallbackImpl implements ShopApi.OrderListCallback {
    public final BasketActivity activity;

    public BasketCallbackImpl(BasketActivity activity) {
        this.activity = activity;
    }
}
