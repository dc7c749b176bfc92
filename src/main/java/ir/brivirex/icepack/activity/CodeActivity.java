/*
 * Verifies the sign-in code sent to a mobile number. onCreate shows the number from the starting
 * intent, opens MainActivity if a token is already stored, starts a countdown, and registers a
 * listener with SmsReciever so that a non-empty result fills the input and is sent at once.
 * sendCode posts the mobile number stored in Prefs and the entered code while a non-cancelable
 * wait dialog is shown. It hands the answer or error to a CodeVerifyCallback through
 * TokenResponseListener and ActionErrorListener. Any result under request code 103 moves on to
 * MainActivity.
 */
package ir.brivirex.icepack.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.google.android.material.snackbar.Snackbar;

import app.callbacks.CodeCountDownTimer;
import app.callbacks.CodeSignInButtonClick;
import app.callbacks.CodeSignInClick;
import app.callbacks.CodeVerifyCallback;
import app.listener.ResultListener;
import app.network.callback.ActionErrorListener;
import app.network.callback.ShopApi;
import app.network.callback.TokenResponseListener;
import app.shopping.ui.WaitDialogFragment;

import ir.brivirex.icepack.R;
import ir.brivirex.icepack.utility.SmsReciever;

import org.json.JSONException;
import org.json.JSONObject;
import com.pixplicity.easyprefs.library.Prefs;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class CodeActivity extends AppCompatActivity {

    /**
     * The field is static so the static sendCode and the SMS listener can reach it. It holds the
     * most recently created instance's view until that instance is destroyed.
     */
    public static EditText codeInput;
    public TextView countdownText;
    public TextView timerText;
    public LinearLayout signInButton;
    public LinearLayout changeButton;
    public TextView mobileText;
    public String token;
    public String mobile;
    public ProgressDialog progressDialog;
    /**
     * Reused across attempts; each sendCode overwrites its mobile and code keys instead of
     * building a new body.
     */
    public JSONObject requestBody = new JSONObject();
    public CoordinatorLayout coordinatorLayout;
    public Snackbar snackbar;
    /**
     * Shown by sendCode with cancelling turned off before the verify request is queued.
     */
    public WaitDialogFragment waitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        waitDialog = new WaitDialogFragment();
        codeInput = findViewById(R.id.activity_code);
        mobileText = findViewById(R.id.mobile_number);
        countdownText = findViewById(R.id.countdown_timer);
        signInButton = findViewById(R.id.btnSignIn);
        changeButton = findViewById(R.id.btnChange);
        timerText = findViewById(R.id.timer);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        token = Prefs.getString("token", "unavailable");

        Bundle bundle = getIntent().getExtras();
        // The starting intent must carry a mobile extra. That number is only displayed here, while
        // sendCode sends the one stored in Prefs.
        mobile = bundle.getString("mobile");
        mobileText.setText(mobile);

        // A stored token counts as already signed in, so MainActivity is opened and this screen is
        // asked to close.
        if (!token.equals("unavailable") && token != null) {
            Intent intent_sign = new Intent(this, MainActivity.class);
            startActivity(intent_sign);
            finish();
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("\u062f\u0631 \u062d\u0627\u0644 \u0628\u0627\u0631\u06af\u0630\u0627\u0631\u06cc ...");
        changeButton.setOnClickListener(new CodeSignInClick(this));
        new CodeCountDownTimer(this, 60000L, 1000L).start();
        timerText.setOnClickListener(new CodeSignInButtonClick(this));

        token = Prefs.getString("token", "unavailable");

        // A static listener, so it keeps this activity reachable until it is replaced or this
        // activity is destroyed.
        SmsReciever.smsListener = new ResultListener() {
            @Override
            public void onResult(Object result) {

                // The listener expects a String result. The trimmed code goes into the input,
                // because sendCode reads the code back from there.
                String res = (String) result;

                if (res != "") {
                    codeInput.setText(res.trim());
                    sendCode(CodeActivity.this);
                }
            }
        };

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity gates only this button; a code from the SMS listener is sent
                // without this check.
                ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
                if (isConnected) {
                    sendCode(CodeActivity.this);
                } else {
                    showSnackbar("\u0627\u062a\u0635\u0627\u0644 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f.");
                }
            }
        });
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void showSnackbar(String message) {
        (snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_SHORT)).setActionTextColor(getResources().getColor(R.color.colorWhite));
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    /**
     * Static and given the activity, but it reads the code from the static codeInput, so it uses
     * whichever screen last set that field. An empty code sends nothing and shows no message.
     */
    public static void sendCode(CodeActivity context) {
        String code = codeInput.getText().toString();
        if (!code.equals("")) {
            try {
                context.requestBody.put("mobile", Prefs.getString("mobile", ""));
                context.requestBody.put("code", code);
                context.waitDialog.setCancelable(false);
                // Cancelling is turned off before show, so back presses and outside taps cannot
                // close the dialog while the request runs.
                context.waitDialog.show(context.getSupportFragmentManager(), "wait");
                ShopApi api;
                api = new ShopApi(context);
                CodeVerifyCallback callback = new CodeVerifyCallback(context);
                Request<JSONObject> signInRequest;
                signInRequest = new JsonObjectRequest(Request.Method.POST, "https://shop.example/api/sendcode", context.requestBody,
                        new TokenResponseListener(api, callback),
                        new ActionErrorListener(api, callback));
                signInRequest.setRetryPolicy(new DefaultRetryPolicy(1800, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Queued with this activity as the context for the request queue.
                network.RequestQueueManager.getInstance(context).addToRequestQueue(signInRequest);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result under request code 103 leads to MainActivity and closes this screen, whatever
        // its resultCode.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103) {
            Intent intent_sign = new Intent(this, MainActivity.class);
            startActivity(intent_sign);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A newer code screen has set both statics to its own; only this screen's are dropped.
        if (codeInput == findViewById(R.id.activity_code)) {
            codeInput = null;
            SmsReciever.smsListener = null;
        }
    }

    @Override
    public void onBackPressed() {
        // The caller receives RESULT_CANCELED. The screen closes without calling super, so the
        // base back handling does not run.
        setResult(RESULT_CANCELED);
        finish();
    }
}
