package app.callbacks;

import app.network.callback.ShopApi;

import ir.brivirex.icepack.activity.BasketActivity;

public class BasketRemoveCallback implements ShopApi.RemoveItemCallback {

    public final BasketActivity activity;
    public final int position;

    public BasketRemoveCallback(BasketActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onResult(boolean result) {
        // The item is removed only on success; the position must still be valid then.
        if(result) {
            activity.basketAdapter.items.remove(position);
            activity.basketAdapter.notifyDataSetChanged();
            BasketActivity.loadBasketSum(activity);
        }
    }
}
