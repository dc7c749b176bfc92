/*
 * Form that collects a name, landline, mobile, postal code and address. Each field is checked by
 * minimum length, and the values are POSTed with the stored token once the device reports a
 * connected network. Without a stored token it starts the sign-in screen and finishes. The
 * server's answer goes through the response and error listeners to one AddressSaveCallback bound
 * to this activity. The progress dialog is shown just before the request is queued.
 */
package ir.brivirex.icepack.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import app.callbacks.AddressSaveCallback;
import app.callbacks.CloseAddressListener;
import app.network.callback.AddressErrorListener;
import app.network.callback.AddressResponseListener;
import app.network.callback.ShopApi;

import ir.brivirex.icepack.R;

import org.json.JSONException;
import org.json.JSONObject;
import com.pixplicity.easyprefs.library.Prefs;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/*
 * NewAddressActivity provides feature to add new address.
 *
 * Input lengths are checked and then the values are sent to server.
 * Also, check for internet availability is performed here as well.
 *
 * */
public class NewAddressActivity extends AppCompatActivity {

    public EditText nameInput, addressInput, postalCodeInput, mobileInput, phoneInput;
    public LinearLayout saveButton;
    public ImageView backButton;
    public ShopApi apiClient;
    /**
     * Created in onCreate and shown when a valid save is about to be queued.
     */
    public ProgressDialog progressDialog;
    /**
     * Read once in onCreate with the "unavailable" default and sent as the "token" field.
     */
    public String token;

    @Override
    public void onBackPressed() {
        // Marks the result as canceled so a caller that started this screen for a result can tell
        // the form was left.
        setResult(RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address);
        token = Prefs.getString("token", "unavailable");
        backButton = findViewById(R.id.image_back);
        nameInput = findViewById(R.id.input_name);
        addressInput = findViewById(R.id.input_address);
        postalCodeInput = findViewById(R.id.input_code);
        mobileInput = findViewById(R.id.input_mobile);
        phoneInput = findViewById(R.id.input_tell);
        saveButton = findViewById(R.id.btnSave);
        apiClient = new ShopApi(this);
        //  user is logged out so log-in with account.
        if (token.equals("unavailable") || token == null) {
            startActivity(new Intent(NewAddressActivity.this, UserSignInActivity.class));
            finish();
        }

        // back on app history stack
        backButton.setOnClickListener(new CloseAddressListener(this));
        progressDialog = new ProgressDialog(NewAddressActivity.this);
        progressDialog.setMessage("در حال ارسال اطلاعات ...");

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString();
                String tell = phoneInput.getText().toString();
                String mobile = mobileInput.getText().toString();
                String address = addressInput.getText().toString();
                String postalCode = postalCodeInput.getText().toString();
                // Every field is checked even after one fails, so all errors show at once, and
                // fields that pass have their error cleared.
                boolean check = true; // if all inputs are valid

                // Minimum lengths are name 5, landline 8, mobile 11, postal code 8 and address 20,
                // so a 10-character mobile is rejected. Only lengths are compared; the characters
                // are not inspected.
                if (name.isEmpty() || name.length() < 5) {
                    nameInput.setError("نام نمیتواند کمتر از 5 کارکتر باشد");
                    check = false;
                } else {
                    nameInput.setError(null);
                }
                if (tell.isEmpty() || tell.length() < 8) {
                    phoneInput.setError("شماره تلفن ثابت صحیح نیست");
                    check = false;
                } else {
                    phoneInput.setError(null);
                }
                if (mobile.isEmpty() || mobile.length() < 11) {
                    mobileInput.setError("شماره موبایل صحیح نیست");
                    check = false;
                } else {
                    mobileInput.setError(null);
                }
                if (postalCode.isEmpty() || postalCode.length() < 8) {
                    postalCodeInput.setError("کد پستی صحیح نیست");
                    check = false;
                } else {
                    postalCodeInput.setError(null);
                }
                if (address.isEmpty() || address.length() < 20) {
                    addressInput.setError("آدرس پستی خود را کامل بنویسید!");
                    check = false;
                } else {
                    addressInput.setError(null);
                }
                // if all parameters are valid
                if (check) {
                    // Connectivity is checked only after validation passes; having no active
                    // network counts as offline.
                    ConnectivityManager cm = (ConnectivityManager) NewAddressActivity.this.getSystemService(CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
                    if (isConnected) {
                        JSONObject params = new JSONObject();
                        try {
                            params.put("token", token);
                            params.put("name", nameInput.getText().toString());
                            params.put("mobile", mobileInput.getText().toString());
                            params.put("tell", phoneInput.getText().toString());
                            params.put("address", addressInput.getText().toString());
                            params.put("code", postalCodeInput.getText().toString());
                            // Shown only after all six fields are put into params; both listeners
                            // share one callback, so success and error are reported to the same
                            // place.
                            progressDialog.show();
                            AddressSaveCallback saveCallback = new AddressSaveCallback(NewAddressActivity.this);
                            Request<JSONObject> addressRequest = new JsonObjectRequest(Request.Method.POST, "https://shop.example/api/address", params,
                                    new AddressResponseListener(apiClient, saveCallback),
                                    new AddressErrorListener(apiClient, saveCallback));
                            // 18000 ms timeout with Volley's default retry count and backoff.
                            addressRequest.setRetryPolicy(new DefaultRetryPolicy(18000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                            network.RequestQueueManager.getInstance(apiClient.context).addToRequestQueue(addressRequest);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // When offline, nothing is sent and the form keeps its input.
                        Toast.makeText(NewAddressActivity.this, "وضعیت اینترنت خود را بررسی نمایید", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


}
