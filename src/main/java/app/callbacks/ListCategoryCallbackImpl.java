package app.callbacks;

import app.network.callback.ShopApi;

import ir.brivirex.icepack.activity.ListCategoryActivity;

/**
 * Wish list callback bound to the category listing screen.
 */
public class ListCategoryCallbackImpl implements ShopApi.WishCallback {
    public final ListCategoryActivity activity;

    public ListCategoryCallbackImpl(ListCategoryActivity activity) {
        this.activity = activity;
    }
}
