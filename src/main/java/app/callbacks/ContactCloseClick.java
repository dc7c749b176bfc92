package app.callbacks;

import android.view.View;

import ir.brivirex.icepack.activity.ContactActivity;

/**
 * Closes the contact screen whenever the attached view is clicked.
 */
public class ContactCloseClick implements View.OnClickListener {
    public final ContactActivity activity;

    public ContactCloseClick(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
