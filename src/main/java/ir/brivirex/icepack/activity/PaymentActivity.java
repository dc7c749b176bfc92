/*
 * Shows the outcome of a payment, both when opened normally and when the payment gateway sends the
 * user back through a data URI. Two pay buttons open the order report, and three home buttons
 * return to the main screen. When the intent carries data, the shared PaymentManager instance is
 * reused or created. The returned Status and Authority are then checked against the pending
 * PaymentData stored there, and a match is verified with Zarinpal through HttpRequest and a
 * VerificationResponseListener holding the local callback. That callback shows box1 or box2 and,
 * on success, reports the refID and authority to the shop's setpayment endpoint.
 */
package ir.brivirex.icepack.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import app.network.callback.ShopApi;
import app.network.callback.BoolStatusListener;
import app.network.callback.NoOpErrorListener;
import app.shop.core.payment.gateway.client.HttpRequest;
import app.shop.core.payment.gateway.client.PaymentData;
import app.shop.core.payment.gateway.client.PaymentManager;
import app.shop.core.payment.gateway.client.VerificationCallback;
import app.shop.core.payment.gateway.client.VerificationResponseListener;

import ir.brivirex.icepack.R;

import org.json.JSONException;
import org.json.JSONObject;
import com.pixplicity.easyprefs.library.Prefs;

public class PaymentActivity extends AppCompatActivity {

    /**
     * Passed to the setpayment response and error listeners, and its context is used to reach the
     * shared request queue.
     */
    public ShopApi api;
    public RelativeLayout box1, box2, payButton, payButton1, homeButton, homeButton1, home;
    public String token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        token = Prefs.getString("token", "unavailable");
        api = new ShopApi(this);
        box1 = findViewById(R.id.box1);
        box2 = findViewById(R.id.box2);
        payButton = findViewById(R.id.btn);
        payButton1 = findViewById(R.id.btn1);
        homeButton = findViewById(R.id.btn_home);
        home = findViewById(R.id.home);
        homeButton1 = findViewById(R.id.home1);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity is not finished here, so pressing back from the report returns to
                // this screen.
                Intent intent = new Intent(PaymentActivity.this, ReportOrderActivity.class);
                startActivity(intent);
            }
        });
        payButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PaymentActivity.this, ReportOrderActivity.class);
                startActivity(intent);
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing after starting the main screen keeps this result page off the back
                // stack; all three home handlers do the same.
                Intent intent = new Intent(PaymentActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        homeButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PaymentActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PaymentActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Only a launch that carries a URI runs verification, while a plain launch just shows the
        // layout with its default box visibility.
        if (getIntent().getData() != null) {
            if (PaymentManager.instance == null) {
                // A new instance is created only when none exists. Verification below still needs
                // its paymentData to be non-null, so it runs only if a pending payment was stored
                // on the instance earlier.
                PaymentManager.instance = new PaymentManager(this);
            }
            PaymentManager gateway = PaymentManager.instance;
            Uri data = getIntent().getData();
            // Declared before the check so that both the local mismatch branch and the gateway's
            // response listener report through the same handler.
            VerificationCallback callback = new VerificationCallback() {
                @Override
                public void onVerificationResult(boolean success, final String refID, PaymentData paymentRequest) {
                    if (success) {
                        // box1 is the success panel and box2 the failure panel; each branch shows
                        // one and hides the other.
                        box1.setVisibility(View.VISIBLE);
                        box2.setVisibility(View.INVISIBLE);
                        JSONObject json = new JSONObject();
                        try {
                            json.put("token", token);
                            json.put("refID", refID);
                            json.put("authority", paymentRequest.authority);
                            // The server's boolean reply only triggers a log line with the refID,
                            // whatever its value.
                            ShopApi.BoolCallback resultCallback = new ShopApi.BoolCallback() {
                                @Override
                                public void onResult(boolean result) {
                                    Log.i("TAG", "شماره سفارش پرداخت : "+refID);
                                }
                            };
                            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://shop.example/api/setpayment",
                                    json, new BoolStatusListener(api, resultCallback), new NoOpErrorListener(api));
                            request.setRetryPolicy(new DefaultRetryPolicy(18000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                            // The queue is reached through api.context, which here is this
                            // activity, because api was built with this.
                            network.RequestQueueManager.getInstance(api.context).addToRequestQueue(request);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        box1.setVisibility(View.INVISIBLE);
                        box2.setVisibility(View.VISIBLE);
                    }
                }
            };
            // Verify the payment the gateway redirected back with
            if (data != null && gateway.paymentData != null && data.isHierarchical()) {
                // The match is exact and case-sensitive, so a Status of "ok" counts as a failure.
                boolean statusOk = data.getQueryParameter("Status").equals("OK");
                String authority = data.getQueryParameter("Authority");
                // A mismatched Authority or a non-OK Status fails at once without any network
                // call, passing a null refID and the stored pending data.
                if (!authority.equals(gateway.paymentData.authority) || !statusOk) {
                    callback.onVerificationResult(false, null, gateway.paymentData);
                } else {
                    PaymentData pending = gateway.paymentData;
                    // The amount and merchant ID come from the stored pending payment, not from
                    // the URI, so verification is sent with the values the payment was started
                    // with.
                    long amount = pending.amount;
                    String merchantId = pending.merchantId;
                    try {
                        HttpRequest httpRequest = new HttpRequest(gateway.context,
                                String.format("https://www.%szarinpal.com/pg/rest/WebGate/PaymentVerification.json", ""));
                        JSONObject body = new JSONObject();
                        body.put("Authority", authority);
                        body.put("Amount", amount);
                        body.put("MerchantID", merchantId);
                        httpRequest.body = body;
                        // method and requestType are codes read by HttpRequest; their
                        // meaning is set there.
                        httpRequest.method = 1;
                        httpRequest.requestType = 0;
                        // The listener receives both the gateway and the callback, so the
                        // verification result reaches onVerificationResult above.
                        httpRequest.send(new VerificationResponseListener(gateway, callback));
                    } catch (Exception e) {
                        // If building or sending fails, the exception is only printed, and the
                        // callback is never called, so neither box's visibility is changed here.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
