/*
 * Shows a wait layout in a dialog and makes the back key end the whole screen instead of only
 * closing the dialog.
 */
package app.shopping.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import ir.brivirex.icepack.R;

public class WaitDialogFragment extends DialogFragment {

    public View rootView;


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.dialog_wait, container, false);
        // back key cancels and closes the hosting activity
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // RESULT_CANCELED lets the activity that started this screen tell a back-out
                    // apart from a normal result.
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    getActivity().finish();
                    // Returning true consumes the key, so the dialog's own back handling does not
                    // also run. Other keys return false and keep their default handling.
                    return true;
                } else {
                    return false;
                }

            }
        });
        return rootView;
    }
}
