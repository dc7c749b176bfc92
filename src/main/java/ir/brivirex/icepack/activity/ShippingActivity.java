/*
 * Runs checkout for an order. onCreate posts the stored token and cookie to the shipping endpoint,
 * with a ShippingAddressResponse that wraps a ShippingCallbackImpl of this activity. The user then
 * picks or adds an address, chooses online or on-place payment and taps checkout, which opens
 * OrderSubmitDialogFragment. Its outcome comes back through handlePaymentResult. That method
 * either starts an online payment through the PaymentManager singleton and then posts the returned
 * authority, or posts a pay-on-place request and returns the order to the caller. selectedAddress
 * with id -1 means nothing is chosen and blocks checkout; paymentType is read at checkout and
 * again after the order returns.
 */
package ir.brivirex.icepack.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.google.android.material.snackbar.Snackbar;

import com.pixplicity.easyprefs.library.Prefs;

import app.callbacks.ShippingCallbackImpl;
import app.callbacks.ShippingCloseListener;
import app.listener.SelectionListener;
import app.shopping.model.Address;
import app.shopping.model.OrderInfo;
import app.network.callback.NoOpErrorListener;
import app.network.callback.StatusResponseListener;
import app.network.callback.BoolStatusListener;
import app.network.callback.ShippingAddressResponse;
import app.network.callback.ShopApi;
import app.shop.core.payment.gateway.client.HttpRequest;
import app.shop.core.payment.gateway.client.PaymentCallback;
import app.shop.core.payment.gateway.client.PaymentData;
import app.shop.core.payment.gateway.client.PaymentManager;
import app.shop.core.payment.gateway.client.PaymentRequestListener;
import app.shopping.ui.AddressDialogFragment;
import app.shopping.ui.OrderSubmitDialogFragment;

import ir.brivirex.icepack.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ShippingActivity extends AppCompatActivity implements SelectionListener, ShopApi.ShippingCallback {

    /**
     * Built in onCreate before any request, because every response and error listener takes it and
     * its context is used to reach the shared request queue.
     */
    public ShopApi api;
    /**
     * Assigned only when checkout is tapped with an address chosen; handlePaymentResult dismisses
     * it on both branches, so it has to be set before that callback arrives.
     */
    public OrderSubmitDialogFragment waitDialog;
    public AddressDialogFragment addressDialog;
    public int sendCost;
    public DecimalFormat priceFormat = new DecimalFormat("#,###");
    public int realPrice = 0;
    public int sum = 0;
    public int boxPrice = 0;
    public String token, cookie;
    /**
     * 1 means online payment and 2 means pay on place, as set by the radio group; the value stays
     * 1 if the group is never touched.
     */
    public int paymentType = 1;
    /**
     * Starts as an empty Address whose id onCreate sets to -1; it is replaced by the address that
     * NewAddressActivity returns.
     */
    public Address selectedAddress = new Address();
    /**
     * The list handed to the address dialog; it grows by one for each address added through
     * NewAddressActivity.
     */
    public List<Address> addresses = new ArrayList<>();
    public RelativeLayout addressLayout, checkoutLayout, backLayout;
    public ImageView addImage;
    public TextView sendCostText, priceText, discountText, paymentText;
    public TextView addText, editText, addressText;
    public RadioGroup payGroup;
    public Snackbar snackbar;
    public LinearLayout rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping);

		backLayout = findViewById(R.id.image_back);

		addText = findViewById(R.id.add);
		addImage = findViewById(R.id.img_add);
		editText = findViewById(R.id.edit);
		addressLayout = findViewById(R.id.tv_address);
		addressText = findViewById(R.id.address);
        payGroup = findViewById(R.id.pay_group);
		checkoutLayout = findViewById(R.id.box7);
		sendCostText = findViewById(R.id.send_cost);
		rootView = findViewById(R.id.rootView);
        RelativeLayout box_pay_type = findViewById(R.id.box_pay_type);
        priceText = findViewById(R.id.price);
        discountText = findViewById(R.id.discount);
        paymentText = findViewById(R.id.payment);


        // The -1 marker must be in place before any click can reach the checkout handler, which
        // compares against it.
        selectedAddress.id = -1;

        // When nothing is stored under "token" or "cookie", the default strings themselves are
        // sent in every request body.
        token = Prefs.getString("token", "unavailable");
        Log.i("myLog", "init: " + token);
        cookie = Prefs.getString("cookie", "cookie");
        Bundle extras = getIntent().getExtras();


        api = new ShopApi(this);

        // The back control finishes through ShippingCloseListener rather than through
        // onBackPressed below.
        backLayout.setOnClickListener(new ShippingCloseListener(this));
        JSONObject body = new JSONObject();
        try {
            body.put("token", token);
            body.put("cookie", cookie);
            ShippingCallbackImpl shippingCallback = new ShippingCallbackImpl(this);
            // The body carries the stored token and cookie.
            Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, "https://shop.example/api/getshipping", body,
                    new ShippingAddressResponse(api, shippingCallback), new NoOpErrorListener(api));
            // 18 second timeout, one retry, backoff multiplier 1.0, so the retry waits 36 seconds;
            // the same policy is used for every request in these screens.
            request.setRetryPolicy(new DefaultRetryPolicy(18000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The response arrives asynchronously, so the user can open the address dialog or add
            // an address before the list has been filled.
            network.RequestQueueManager.getInstance(api.context).addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit label and the address row both open the same dialog, with the current
                // selection id.
                showAddressDialog(ShippingActivity.this);
            }
        });
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddressDialog(ShippingActivity.this);
            }
        });


        addText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShippingActivity.this, NewAddressActivity.class);
                // Request code 105 is matched in onActivityResult, which makes the returned
                // address the selection.
                startActivityForResult(intent, 105);
            }
        });


        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShippingActivity.this, NewAddressActivity.class);
                startActivityForResult(intent, 105);
            }
        });

        checkoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout goes ahead only with a chosen address; otherwise a snackbar asks the
                // user to select one.
                if (selectedAddress.id != -1) {
                    // The dialog receives the address, payment type, token and cookie as they are
                    // at tap time; the int paymentType is copied, so later radio changes don't
                    // reach this dialog.
                    waitDialog = new OrderSubmitDialogFragment(selectedAddress, paymentType, token, cookie);
                    waitDialog.show(ShippingActivity.this.getSupportFragmentManager(), "dialogWait");
                } else {
                    if (selectedAddress.id == -1) {
                        showSnackbar("لطفا آدرس خود را انتخاب کنید.");
                    }
                }
            }
        });

        payGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's checked id, which equals checkedId here; any id other than the
                // two payment buttons leaves paymentType unchanged.
                switch (payGroup.getCheckedRadioButtonId()) {
                    case R.id.pay_online:
                        paymentType = 1;
                        break;
                    case R.id.pay_place:
                        paymentType = 2;
                        break;
                }
            }
        });
    }

    /**
     * Passes the current selection id so the dialog can mark it; addresses stays empty until the
     * shipping response fills it.
     */
    public static void showAddressDialog(ShippingActivity activity) {
        AddressDialogFragment dialog = new AddressDialogFragment(activity.selectedAddress.id, activity.addresses);
        activity.addressDialog = dialog;
        dialog.show(activity.getSupportFragmentManager(), "dialogAddress");
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Views inflated by this activity go through ViewPump because the base context is wrapped
        // here.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 only puts the returned "address" text into the address label; the
        // selection itself is not changed.
        if (requestCode == 2) {
            if (data != null) {
                int position = data.getIntExtra("id", 0);
                addressText.setText(data.getStringExtra("address"));
            }
        } else if (requestCode == 105) {
            if (resultCode == Activity.RESULT_OK) {
                // requireNonNull throws NullPointerException if a RESULT_OK result arrives without
                // extras; a null data intent fails on the call just before it.
                Address address = Objects.requireNonNull(data.getExtras()).getParcelable("address");
                // The new address becomes the selection at once, so checkout works without opening
                // the dialog.
                selectedAddress = address;
                // Before the shipping request answers, or when it failed, this adds to the empty
                // list.
                addresses.add(address);
                addressText.setText(address.place);
            }
        } else if (requestCode == 106) {
            if (resultCode == Activity.RESULT_OK) {
                // For request 106 with RESULT_OK, the caller gets an OrderActivity intent with a
                // null order, the payment type and price 0, and this screen finishes.
                Intent intent = new Intent(this, OrderActivity.class);
                intent.putExtra("order", (Parcelable) null);
                intent.putExtra("paytype", paymentType);
                intent.putExtra("price", 0);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled payment shows an error snackbar; any other result code for 106 is
                // ignored.
                showSnackbar("پرداخت شما با خطا مواجه شد. لطفا دوباره سعی کنید.");
            }
        }
    }

    @Override
    public void handlePaymentResult(boolean status, OrderInfo info) {
        if (status) {
            waitDialog.dismiss();
            if (paymentType == 1) {
                PaymentData paymentData = new PaymentData();
                paymentData.merchantId = "MERCHANT_ID_PLACEHOLDER";
                // Sum of the three order amounts; for example 120000 payable + 15000 shipping +
                // 5000 box gives an amount of 140000.
                paymentData.amount = info.payablePrice + info.shippingCost + info.boxPrice;
                paymentData.description = "سفارش " + info.address.name;
                paymentData.callbackUrl = "app://app";
                paymentData.mobile = info.address.mobile;
                paymentData.email = "";
                paymentData.sandbox = true;
                Context applicationContext = getApplicationContext();
                // The singleton is created lazily from the application context, so it does not
                // keep this activity alive.
                if (PaymentManager.instance == null) {
                    PaymentManager.instance = new PaymentManager(applicationContext);
                }
                PaymentManager paymentManager = PaymentManager.instance;
                PaymentCallback callback = new PaymentCallback() {
                    @Override
                    public void onResult(int statusCode, String authority, Uri ref, Intent intent) {
                        // Only status code 100 moves on to posting the token, order id and
                        // authority to setauthority; every other code shows a failure toast.
                        if (statusCode == 100) {
                            JSONObject authorityBody = new JSONObject();
                            try {
                                authorityBody.put("token", token);
                                authorityBody.put("order", info.orderId);
                                authorityBody.put("authority", authority);
                                ShopApi.BoolCallback authorityCallback = new ShopApi.BoolCallback() {
                                    @Override
                                    public void onResult(boolean status) {
                                        // The intent supplied by the payment callback is started
                                        // once setauthority answers, whatever status it reports.
                                        startActivity(intent);
                                    }
                                };
                                Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, "https://shop.example/api/setauthority", authorityBody,
                                        new StatusResponseListener(api, authorityCallback), new NoOpErrorListener(api));
                                request.setRetryPolicy(new DefaultRetryPolicy(18000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                                network.RequestQueueManager.getInstance(api.context).addToRequestQueue(request);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "پرداخت ناموفق بود :(", Toast.LENGTH_LONG).show();
                        }
                    }
                };
                // The payment data is stored on the manager and also given to
                // PaymentRequestListener, which receives the gateway's reply.
                paymentManager.paymentData = paymentData;
                try {
                    HttpRequest paymentRequest = new HttpRequest(paymentManager.context,
                            String.format("https://www.%szarinpal.com/pg/rest/WebGate/PaymentRequest.json", ""));
                    paymentRequest.requestType = 0;
                    paymentRequest.method = 1;
                    paymentRequest.body = paymentData.toJson();
                    // Any exception while building or sending is only printed; by then the wait
                    // dialog is already gone, so the user sees no message.
                    paymentRequest.send(new PaymentRequestListener(paymentManager, paymentData, callback));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Pay-on-place path: posts the token and order id to paypos.
                JSONObject body = new JSONObject();
                try {
                    body.put("token", token);
                    body.put("order", info.orderId);
                    ShopApi.BoolCallback posCallback = new ShopApi.BoolCallback() {
                        @Override
                        public void onResult(boolean status) {
                            // Runs on any answer from paypos, whatever status it reports. It
                            // returns the full OrderInfo, the payment type and price 0 to the
                            // caller with RESULT_OK, then finishes.
                            Intent intent = new Intent(ShippingActivity.this, OrderActivity.class);
                            intent.putExtra("order", info);
                            intent.putExtra("paytype", paymentType);
                            intent.putExtra("price", 0);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    };
                    Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, "https://shop.example/api/paypos", body,
                            new BoolStatusListener(api, posCallback), new NoOpErrorListener(api));
                    request.setRetryPolicy(new DefaultRetryPolicy(18000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    network.RequestQueueManager.getInstance(api.context).addToRequestQueue(request);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        } else {
            // On a failed order the dialog is closed and an error snackbar asks the user to try
            // again; the screen stays open.
            waitDialog.dismiss();
            showSnackbar("سفارش شما با خطا مواجه شد. لطفا دوباره سعی کنید.");
        }
    }

    public void showSnackbar(String message) {
        // Anchored on rootView; each call replaces the stored snackbar with a new one.
        snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT);
        snackbar.setActionTextColor(getResources().getColor(R.color.colorWhite));
        // The Snackbar text view is looked up by the library's own id so its colour can be set;
        // the action text colour is set before it, and the bar keeps its default dark background.
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    @Override
    public void onBackPressed() {
        // The cancel result is set before finish so the caller sees no order;
        // super.onBackPressed runs after finish has been requested.
        setResult(Activity.RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }


}
