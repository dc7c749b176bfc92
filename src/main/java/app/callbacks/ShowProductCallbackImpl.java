package app.callbacks;

import app.network.callback.ShopApi;

import ir.brivirex.icepack.activity.ShowProductActivity;

/**
 * Review callback bound to the product display screen.
 */
public class ShowProductCallbackImpl implements ShopApi.ReviewCallback {
    public final ShowProductActivity activity;

    public ShowProductCallbackImpl(ShowProductActivity activity) {
        this.activity = activity;
    }
}
