package app.callbacks;

import app.network.callback.ShopApi;

import ir.brivirex.icepack.activity.FavoritActivity;

/**
 * Error callback bound to the favorites screen instance.
 */
public class FavoritCallbackImpl implements ShopApi.ErrorCallback {
    public final FavoritActivity activity;

    public FavoritCallbackImpl(FavoritActivity activity) {
        this.activity = activity;
    }
}
