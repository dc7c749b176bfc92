package app.callbacks;

import android.view.View;

import ir.brivirex.icepack.activity.EditAddressActivity;

/**
 * Closes the edit-address screen whenever the attached view is clicked.
 */
public class EditAddressCloseClick implements View.OnClickListener {
    public final EditAddressActivity activity;

    public EditAddressCloseClick(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
