/*
 * Asks for a mobile number, requests a code for it from the server, then hands off to CodeActivity
 * and passes that screen's outcome to its own caller. A click checks that the number is 11
 * characters and that READ_SMS and RECEIVE_SMS are granted; the already-granted path and the
 * permission callback both end in requestCode. ShowProductActivity opens this screen under request
 * 104 and validates again when it gets RESULT_OK. A NetworkReceiver stays registered from onCreate
 * to onDestroy, and resumed is true only between onStart and onStop.
 */
package ir.brivirex.icepack.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import app.callbacks.NetworkReceiver;
import app.network.callback.ShopApi;
import app.network.callback.SignInFailListener;
import app.network.callback.SignInResponseListener;
import app.util.PermissionActivity;

import ir.brivirex.icepack.R;

import org.json.JSONException;
import org.json.JSONObject;
import com.pixplicity.easyprefs.library.Prefs;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class UserSignInActivity extends PermissionActivity {

    public ShopApi apiService;

    public EditText mobileInput;
    public CardView signInButton;

    public boolean resumed = true;
    public NetworkReceiver networkReceiver;

    /**
     * Reused across attempts; each requestCode call overwrites its "mobile" key.
     */
    public JSONObject requestBody = new JSONObject();
    public ProgressDialog progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usersign);
        apiService = new ShopApi(this);
        mobileInput = findViewById(R.id.edtMobile);
        signInButton = findViewById(R.id.btnSignIn);

        // network switcher
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and undone in onDestroy, so the registration spans the activity's whole
        // life.
        registerReceiver(networkReceiver = new NetworkReceiver(this), filter);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("لطفا کمی صبر نمایید ...");
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mobileInput.getText().toString();
                // Only the length is checked, so any 11-character entry passes.
                if (mobile.length() != 11) {
                    mobileInput.setError("لطفا فرمت شماره را درست وارد کنید.");
                } else {
                    // asks for the SMS permissions unless both are already granted
                    String[] permissions = {"android.permission.READ_SMS", "android.permission.RECEIVE_SMS"};
                    // checkSelfPermission returns 0 for granted and -1 for denied, so the sum is 0
                    // only when both are granted; one denial gives -1 and triggers the system
                    // request.
                    int denied = 0;
                    boolean showRationale = false;
                    for (String permission : permissions) {
                        denied += ContextCompat.checkSelfPermission(UserSignInActivity.this, permission);
                        if (!showRationale) {
                            showRationale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                    && shouldShowRequestPermissionRationale(permission);
                        }
                    }
                    if (denied != 0) {
                        ActivityCompat.requestPermissions(UserSignInActivity.this, permissions, 1);
                    } else {
                        // When both are already granted it skips the system dialog and goes
                        // straight to onPermissionsChecked with the same request code 1.
                        onPermissionsChecked(1);
                    }
                }
            }
        });
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Called by the PermissionActivity base; it sends the code request just as the
        // already-granted path does.
        requestCode();
    }

   public final void requestCode(){
        String mobile = mobileInput.getText().toString();
        try {
            requestBody.put("mobile", mobile);
            // The progress dialog stays up until onCodeSent, which both the response listener and
            // the error listener receive as their callback.
            progressDialog.show();
            ShopApi api = apiService;
            ShopApi.SignInFailCallback callback = new ShopApi.SignInFailCallback() {
                @Override
                public void onCodeSent(boolean success) {
                    progressDialog.dismiss();
                    // A refused or failed request says so and stays on this screen.
                    if (!success) {
                        Toast.makeText(UserSignInActivity.this, "لطفا دوباره سعی کنید.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // On success the number is saved to Prefs and handed to CodeActivity under
                    // request 102, whose result onActivityResult handles.
                    Toast.makeText(UserSignInActivity.this, "شناسه برای شماره وارد شده پیامک میشود ، لطفا منتظر بمانید", Toast.LENGTH_SHORT).show();
                    Prefs.putString("mobile", mobileInput.getText().toString());
                    Intent intent = new Intent(UserSignInActivity.this, CodeActivity.class);
                    intent.putExtra("mobile", mobileInput.getText().toString());
                    startActivityForResult(intent, 102);
                }
            };
            Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, "https://shop.example/api/getcode", requestBody,
                    new SignInResponseListener(api, callback), new SignInFailListener(api, callback));
            // Waits 1800 ms with Volley's default single retry and multiplier 1.0, so the retry
            // waits 3600 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(1800, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            network.RequestQueueManager.getInstance(api.context).addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // CodeActivity's result is passed on as RESULT_OK or RESULT_CANCELED, and this screen
        // closes in both cases.
        switch (requestCode) {
            case 102:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);

                    finish();
                } else {
                    setResult(RESULT_CANCELED);

                    finish();
                }
        }
    }


    @Override
    public void onPermissionsChecked(int requestCode) {
        if (requestCode == 1) {
            requestCode();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without setResult, so the caller receives RESULT_CANCELED.
        finish();
    }


    @Override
    public void onStart() {
        super.onStart();
        resumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registerReceiver call made in onCreate.
        unregisterReceiver(networkReceiver);
    }


}
