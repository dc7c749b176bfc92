package app.callbacks;

import app.listener.ResultListener;

import ir.brivirex.icepack.activity.BasketActivity;

public class BasketSelectListener implements ResultListener {
    public final BasketActivity activity;

    public BasketSelectListener(BasketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object total) {
        // The result is cast to String, so a non-String result throws; the basket then reloads
        // with it.
        activity.basketTotal = (String)total;
        activity.totalText.setText((String)total);
        BasketActivity.reloadBasket(activity);
    }
}
