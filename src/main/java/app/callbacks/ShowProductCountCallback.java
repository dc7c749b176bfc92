package app.callbacks;

import app.network.callback.ShopApi;

import ir.brivirex.icepack.activity.ShowProductActivity;

public class ShowProductCountCallback implements ShopApi.AddItemCallback {
    public final ShowProductActivity activity;

    public ShowProductCountCallback(ShowProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result) {
        if(result) {
            // The badge is refreshed only when the first unit enters a cart that was empty.
            if(activity.quantity == 1 && activity.count == 0) {
                activity.refreshBadge();
            }
            activity.count = activity.quantity;
            ShowProductActivity.updateCounter(activity);
        }
    }
}
