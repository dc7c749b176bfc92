package app.callbacks;

import android.app.Activity;

import app.network.callback.ShopApi;

import ir.brivirex.icepack.activity.CodeActivity;

public class CodeVerifyCallback implements ShopApi.TokenCallback {
    public final CodeActivity activity;

    public CodeVerifyCallback(CodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, int time) {
        // The progress dialog is dismissed on both paths; only success returns RESULT_OK.
        if (success) {
            activity.waitDialog.dismiss();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.waitDialog.dismiss();

            activity.showSnackbar("\u0634\u0646\u0627\u0633\u0647 \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0635\u062d\u06cc\u062d \u0646\u06cc\u0633\u062a!");
        }
    }
}
