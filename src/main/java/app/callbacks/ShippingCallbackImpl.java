package app.callbacks;

import app.network.callback.ShopApi;

import ir.brivirex.icepack.activity.ShippingActivity;

/**
 * Checkout callback bound to the shipping screen instance.
 */
public class ShippingCallbackImpl implements ShopApi.CheckoutCallback {
    public final ShippingActivity activity;

    public ShippingCallbackImpl(ShippingActivity activity) {
        this.activity = activity;
    }
}
