/*
 * Lets a signed-in user edit one saved address. onCreate sends anyone without a stored token to
 * sign-in. Otherwise it posts the token and the intent's "id" to the address-details endpoint,
 * whose response fills this form through EditAddressLoadCallback. Save checks each field's minimum
 * length and posts all five fields, with the same token and id, to the edit-address endpoint. Each
 * request waits for a network check, and the callbacks are built on this activity, whose views and
 * dialog are public fields.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.google.android.material.snackbar.Snackbar;

import app.callbacks.EditAddressCloseClick;
import app.callbacks.EditAddressLoadCallback;
import app.callbacks.EditAddressSendCallback;
import app.network.callback.AddressDetailResponseListener;
import app.network.callback.AddressFailListener;
import app.network.callback.AddressLoadResponseListener;
import app.network.callback.NoOpErrorListener;
import app.network.callback.ShopApi;

import ir.brivirex.icepack.R;


import org.json.JSONException;
import org.json.JSONObject;
import com.pixplicity.easyprefs.library.Prefs;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class EditAddressActivity extends AppCompatActivity {
    /**
     * Read again from the launching intent before each request, so the "id" extra picks the same
     * address for both the detail load and the edit.
     */
    public Bundle extras;
    /**
     * Read once in onCreate. The literal "unavailable" is the default when nothing is stored, and
     * it is the value that sends the user to sign-in.
     */
    public String token;
    public EditText nameInput, mobileInput, postalCodeInput, addressInput, phoneInput;
    public LinearLayout saveButton;
    /**
     * Made visible when the detail request is queued; nothing in this class hides it again.
     */
    public CardView loadingCard;
    public CoordinatorLayout coordinatorLayout;
    public RelativeLayout backButton;
    public Snackbar snackbar;
    /**
     * Built once in onCreate and shown each time an edit request is queued; this class never
     * dismisses it.
     */
    public ProgressDialog progressDialog;
    /**
     * Handed to the detail-request listeners, and its context picks the shared request queue.
     */
    public ShopApi requestHelper;

    /**
     * Shows a short snackbar with yellow text on coordinatorLayout. That field must already be
     * found, which onCreate does before its offline call.
     */
    public void showSnackbar(String text) {
        snackbar = Snackbar.make(coordinatorLayout, text, Snackbar.LENGTH_SHORT);
        snackbar.setActionTextColor(getResources().getColor(R.color.colorWhite));
        View view = snackbar.getView();
        TextView textView = view.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so view inflation in this activity goes through its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        loadingCard = findViewById(R.id.loading_card);
        // A missing token falls back to the placeholder checked just below.
        token = Prefs.getString("token", "unavailable");
        backButton = findViewById(R.id.image_back);
        nameInput = findViewById(R.id.input_name);
        addressInput = findViewById(R.id.input_address);
        postalCodeInput = findViewById(R.id.input_code);
        mobileInput = findViewById(R.id.input_mobile);
        phoneInput = findViewById(R.id.input_tell);
        saveButton = findViewById(R.id.btnSave);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        requestHelper = new ShopApi(this);

        // finish() does not stop onCreate, so it returns here: no detail request goes out with the
        // placeholder token.
        if (token.equals("unavailable")) {
            Intent i = new Intent(EditAddressActivity.this, UserSignInActivity.class);
            finish();
            startActivity(i);
            return;
        }
        // Only the detail load depends on this check; the back and save listeners below are
        // attached either way.
        if (isNetworkAvailable()) {
            JSONObject requestBody = new JSONObject();

            try {

                extras = getIntent().getExtras();

                requestBody.put("token", token);
                // Bundle.getInt returns 0 when the "id" key is absent, so the server then receives
                // id 0.
                requestBody.put("id", extras.getInt("id"));
                loadingCard.setVisibility(View.VISIBLE);

                // A reply goes to AddressLoadResponseListener, which hands it to
                // EditAddressLoadCallback for this activity; errors go to NoOpErrorListener.
                Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, "https://shop.example/api/addressdetails", requestBody,
                        new AddressLoadResponseListener(requestHelper, new EditAddressLoadCallback(this)),
                        new NoOpErrorListener(requestHelper));
                // 18 s timeout, one retry
                request.setRetryPolicy(new DefaultRetryPolicy(18000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                network.RequestQueueManager.getInstance(requestHelper.context).addToRequestQueue(request);
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }else {
            showSnackbar("اتصال اینترنت خود را بررسی نمایید!");
        }

        backButton.setOnClickListener(new EditAddressCloseClick(this));

        // One dialog is created and reused for every save.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("در حال ارسال اطلاعات ...");

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is checked even after one fails, so all error markers show at once.
                // The rules are only minimum lengths: name 5, landline 8, mobile 11, postal code
                // 8, address 20. For example, a 10-character mobile number fails because 10 < 11.
                String name = nameInput.getText().toString();
                String tell = phoneInput.getText().toString();
                String mobile = mobileInput.getText().toString();
                String address = addressInput.getText().toString();
                String postalCode = postalCodeInput.getText().toString();
                boolean valid = true;
                if (name.isEmpty() || name.length() < 5) {
                    nameInput.setError("نام نمیتواند کمتر از 5 کارکتر باشد");
                    valid = false;
                } else {
                    // Clears an error left over from an earlier failed save once the field passes.
                    nameInput.setError(null);
                }
                if (tell.isEmpty() || tell.length() < 8) {
                    phoneInput.setError("شماره تلفن ثابت صحیح نیست");
                    valid = false;
                } else {
                    phoneInput.setError(null);
                }
                if (mobile.isEmpty() || mobile.length() < 11) {
                    mobileInput.setError("شماره موبایل صحیح نیست");
                    valid = false;
                } else {
                    mobileInput.setError(null);
                }
                if (postalCode.isEmpty() || postalCode.length() < 8) {
                    postalCodeInput.setError("کد پستی صحیح نیست");
                    valid = false;
                } else {
                    postalCodeInput.setError(null);
                }
                if (address.isEmpty() || address.length() < 20) {
                    addressInput.setError("آدرس پستی خود را کامل بنویسید!");
                    valid = false;
                } else {
                    addressInput.setError(null);
                }
                // Nothing is sent unless all five checks passed.
                if (valid) {
                    if (isNetworkAvailable()) {

                        JSONObject requestBody = new JSONObject();
                        try {
                            extras = getIntent().getExtras();

                            requestBody.put("token", token);
                            requestBody.put("id", extras.getInt("id"));
                            // The JSON keys differ from the view names: the landline goes under
                            // "tell" and the postal code under "code".
                            requestBody.put("name", nameInput.getText().toString());
                            requestBody.put("mobile", mobileInput.getText().toString());
                            requestBody.put("tell", phoneInput.getText().toString());
                            requestBody.put("address", addressInput.getText().toString());
                            requestBody.put("code", postalCodeInput.getText().toString());

                            // The dialog is shown before the request is queued, so it is up before
                            // any reply can arrive.
                            progressDialog.show();

                            // A fresh ShopApi is built per save. The same callback object goes to
                            // both the success and failure listeners, so both outcomes report to
                            // it.
                            ShopApi api = new ShopApi(EditAddressActivity.this);
                            EditAddressSendCallback callback = new EditAddressSendCallback(EditAddressActivity.this);
                            Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, "https://shop.example/api/editaddress", requestBody,
                                    new AddressDetailResponseListener(api, callback), new AddressFailListener(api, callback));
                            // 18 s timeout, one retry
                            request.setRetryPolicy(new DefaultRetryPolicy(18000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                            network.RequestQueueManager.getInstance(EditAddressActivity.this).addToRequestQueue(request);


                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    } else {
                        // Offline at save time gives a toast, while offline at load time gives the
                        // snackbar.
                        Toast.makeText(EditAddressActivity.this, "وضعیت اینترنت خود را بررسی نمایید", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        if (getIntent() != null) {
            extras = getIntent().getExtras();
            extras.getInt("id");


        }

    }

    /**
     * True only when an active network exists and reports itself connected; a null active network
     * gives false.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
