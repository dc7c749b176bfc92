package app.callbacks;

import android.app.Activity;
import android.content.SharedPreferences;

import app.listener.ResultListener;

import ir.brivirex.icepack.activity.FormActivity;
import com.pixplicity.easyprefs.library.Prefs;

/**
 * The result must be a Boolean; on success a "user" flag is saved and RESULT_OK returned.
 */
public class FormSubmitCallback implements ResultListener {
    public final FormActivity activity;

    public FormSubmitCallback(FormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object success) {
        // close dialog
        if ((Boolean)success) {
            activity.loadingDialog.dismiss();
            SharedPreferences.Editor editor = Prefs.getPreferences().edit();
            editor.putBoolean("user", true);
            editor.apply();

            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.loadingDialog.dismiss();
            activity.showSnackbar("\u062b\u0628\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0646\u0627\u0645\u0648\u0641\u0642 \u0628\u0648\u062f!");
        }
    }
}
