package app.callbacks;

import android.view.View;

import ir.brivirex.icepack.activity.ShippingActivity;

/**
 * Closes the shipping screen whenever the attached view is clicked.
 */
public class ShippingCloseListener implements View.OnClickListener {
    public final ShippingActivity activity;

    public ShippingCloseListener(ShippingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
