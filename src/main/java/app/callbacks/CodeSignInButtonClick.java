package app.callbacks;

import android.content.Intent;
import android.view.View;

import ir.brivirex.icepack.activity.CodeActivity;
import ir.brivirex.icepack.activity.UserSignInActivity;

/**
 * Opens the sign-in screen and finishes this one, so back does not return here.
 */
public class CodeSignInButtonClick implements View.OnClickListener {
    public final CodeActivity activity;

    public CodeSignInButtonClick(CodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent signIn = new Intent(activity, UserSignInActivity.class);
        activity.startActivity(signIn);
        activity.finish();
    }
}
