package app.callbacks;

import android.view.View;

import ir.brivirex.icepack.activity.AddressActivity;

/**
 * Closes the address screen whenever the attached view is clicked.
 */
public class AddressCloseListener implements View.OnClickListener {
    public final AddressActivity activity;

    public AddressCloseListener(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
