package app.callbacks;

import app.network.callback.ShopApi;

import ir.brivirex.icepack.activity.OrderDetaillActivity;

/**
 * Cart callback bound to the order detail screen instance.
 */
public class OrderCallbackImpl implements ShopApi.CartCallback {
    public final OrderDetaillActivity activity;

    public OrderCallbackImpl(OrderDetaillActivity activity) {
        this.activity = activity;
    }
}
