/*
 * Shows and saves the signed-in user's profile: name and gender. With no stored token it goes to
 * sign-in. Otherwise a non-cancelable wait dialog covers a get-customer request, and
 * UserInfoResponseListener passes the reply to onResult, which fills the name and checks the
 * matching gender radio. Save requires a chosen gender and a name of at least 5 characters, then
 * posts the token, name and gender to the form endpoint with a FormSubmitCallback. Back returns
 * RESULT_CANCELED to the caller.
 */
package ir.brivirex.icepack.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.google.android.material.snackbar.Snackbar;

import app.listener.ResultListener;
import app.callbacks.FormSubmitCallback;
import app.shopping.model.UserInfo;
import app.shopping.ui.WaitDialogFragment;
import app.network.callback.FalseOnErrorListener;
import app.network.callback.OrderStatusResponse;
import app.network.callback.ShopApi;
import app.network.callback.UserInfoResponseListener;
import network.RequestQueueManager;

import ir.brivirex.icepack.R;

import org.json.JSONException;
import org.json.JSONObject;
import com.pixplicity.easyprefs.library.Prefs;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class FormActivity extends AppCompatActivity implements ResultListener {
    /**
     * The birth date input is found in onCreate, but its text is never sent with the save request.
     */
    public EditText nameInput, birthDateInput;
    public RadioGroup genderGroup;
    /**
     * 0 until a radio button is checked, by the user or by the loaded profile; save refuses 0.
     */
    public int gender = 0;
    public LinearLayout saveButton;
    public String token;
    /**
     * One fragment instance is used both for the profile load and for each save.
     */
    public WaitDialogFragment loadingDialog;
    public ShopApi api;
    public CoordinatorLayout coordinatorLayout;
    public Snackbar snackbar;

    public void showSnackbar(String text) {
        snackbar = Snackbar.make(coordinatorLayout, text, Snackbar.LENGTH_SHORT);
        snackbar.setActionTextColor(getResources().getColor(R.color.colorWhite));
        View view = snackbar.getView();
        TextView textView = view.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        token = Prefs.getString("token", "unavailable");
        api = new ShopApi(this);
        loadingDialog = new WaitDialogFragment();
        // Not cancelable, so back or a tap outside cannot close it; only code dismisses it.
        loadingDialog.setCancelable(false);

        // This repeats the read at the top of onCreate.
        token = Prefs.getString("token", "unavailable");

        nameInput = findViewById(R.id.input_name);
        birthDateInput = findViewById(R.id.input_tavalod);
        genderGroup = findViewById(R.id.radio_gender);
        // Found but never read; the national code is not part of the save request.
        EditText nationalCodeInput = findViewById(R.id.input_code_meli);
        saveButton = findViewById(R.id.btnSave);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        if ((token.equals("unavailable")) || (token == null)) {
            Intent i = new Intent(FormActivity.this, UserSignInActivity.class);
            // finish() only marks the activity to close, so onCreate returns here and neither the
            // dialog nor the get-customer request goes out with the placeholder token.
            finish();
            startActivity(i);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // The dialog is shown before the request is queued. onResult hides it on a reply, and the
        // error listener on a failure, since it cannot be cancelled.
        loadingDialog.show(getSupportFragmentManager(), "wait");
        try {
            // If put fails, the exception is only printed and the request still goes out.
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, "https://shop.example/api/get-customer", jsonObject,
                new UserInfoResponseListener(api, this), error -> loadingDialog.dismiss());
        // 18 s timeout, one retry
        request.setRetryPolicy(new DefaultRetryPolicy(18000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueManager.getInstance(api.context).addToRequestQueue(request);

        // Maps the checked radio to gender: man is 1, woman is 2, and any other id leaves gender
        // as it was. onResult's check() also fires this listener, which is how a loaded profile
        // sets the field.
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.radio_man:
                        gender = 1;
                        break;
                    case R.id.radio_woman:
                        gender = 2;
                        break;
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString();
                String birthDate = birthDateInput.getText().toString();
                boolean valid = true;
                // A missing gender shows a toast but does not stop the checks, so a short name is
                // flagged in the same pass.
                if (gender == 0) {
                    Toast.makeText(FormActivity.this, "جنسیت را انتخاب کنید.", Toast.LENGTH_LONG).show();
                    valid = false;
                }

                if (name.isEmpty() || name.length() < 5) {
                    nameInput.setError("نام نمیتواند کمتر از 5 کارکتر باشد");
                    valid = false;
                } else {
                    nameInput.setError(null);
                }

                if (valid) {
                    // This repeats the connectivity test used by the other screens: an active
                    // network that reports itself connected.
                    ConnectivityManager connectivityManager
                            = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    boolean network = activeNetworkInfo != null && activeNetworkInfo.isConnected();
                    if (network) {
                        JSONObject requestBody = new JSONObject();
                        try {
                            requestBody.put("token", token);
                            requestBody.put("name", nameInput.getText().toString());
                            requestBody.put("gender", gender);
                            // The wait dialog is shown again for the save. Its reply and its
                            // failure both report to the same FormSubmitCallback.
                            loadingDialog.show(getSupportFragmentManager(), "wait");
                            FormSubmitCallback callback = new FormSubmitCallback(FormActivity.this);
                            Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, "https://shop.example/api/setform", requestBody,
                                    new OrderStatusResponse(api, callback), new FalseOnErrorListener(api, callback));
                            // 18 s timeout, one retry
                            request.setRetryPolicy(new DefaultRetryPolicy(18000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                            RequestQueueManager.getInstance(api.context).addToRequestQueue(request);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Only reached when offline; the form is not sent.
                        showSnackbar("ثبت اطلاعات ناموفق بود!");
                    }
                }
            }
        });
    }

    @Override
    public void onResult(Object result) {
        // The listener must hand over a UserInfo, or this cast throws.
        UserInfo userInfo = (UserInfo) result;
        loadingDialog.dismiss();
        // This local shadows the field. A stored value other than 1 or 2 checks no radio, so the
        // field stays 0 until the user picks one.
        int gender = userInfo.gender;
        if (gender == 1) {
            genderGroup.check(R.id.radio_man);
        } else if (gender == 2) {
            genderGroup.check(R.id.radio_woman);
        }
        nameInput.setText(userInfo.name);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so view inflation goes through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Tells the caller that nothing was confirmed, and closes with finish() instead of calling
        // super.onBackPressed().
        setResult(RESULT_CANCELED);
        finish();
    }

}
