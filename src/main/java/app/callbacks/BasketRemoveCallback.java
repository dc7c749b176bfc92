package app.callbacks;

import app.network.callback.ShopApi;
import app.shopping.model.BasketItem;

import ir.brivirex.icepack.activity.BasketActivity;

public class BasketRemoveCallback implements ShopApi.RemoveItemCallback {

    public final BasketActivity activity;
    public final int position;
    public final BasketItem item;

    public BasketRemoveCallback(BasketActivity activity, int position) {
        this.activity = activity;
        this.position = position;
        this.item = activity.basketAdapter.items.get(position);
    }

    @Override
    public void onResult(boolean result) {
        // The item is removed only on success. It is removed by itself, not by its position,
        // because an earlier removal may have moved it.
        if(result) {
            activity.basketAdapter.items.remove(item);
            activity.basketAdapter.notifyDataSetChanged();
            BasketActivity.loadBasketSum(activity);
        }
    }
}
