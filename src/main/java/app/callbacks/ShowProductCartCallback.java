package app.callbacks;

import app.network.callback.ShopApi;

import ir.brivirex.icepack.activity.ShowProductActivity;

public class ShowProductCartCallback implements ShopApi.RemoveItemCallback {
    public final ShowProductActivity activity;

    public ShowProductCartCallback(ShowProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result) {
        if(result) {
            activity.count = 0;
            activity.quantity = 1;
            activity.refreshBadge();
            ShowProductActivity.updateCounter(activity);
        }
    }
}
