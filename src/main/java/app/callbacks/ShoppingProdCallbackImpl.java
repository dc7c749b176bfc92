package app.callbacks;

import app.network.callback.ShopApi;

import ir.brivirex.icepack.activity.ShoppingProdActivity;

/**
 * Cart items callback bound to the shopping product screen.
 */
public class ShoppingProdCallbackImpl implements ShopApi.CartItemsCallback {
    public final ShoppingProdActivity activity;

    public ShoppingProdCallbackImpl(ShoppingProdActivity activity) {
        this.activity = activity;
    }
}
