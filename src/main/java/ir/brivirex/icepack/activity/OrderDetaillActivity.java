/*
 * Shows the details of one order that arrives as a parcelable under "order" in the launching
 * intent. onCreate reads the saved token, finds the views, and queues a POST of the token and
 * order id to the order-details endpoint. It then fills the code, price and payment fields
 * straight from the parcelled order, without waiting for that reply. The reply goes to
 * OrderDetailResponse along with an OrderCallbackImpl holding this activity, so anything built
 * from the fetched details is handled there.
 */
package ir.brivirex.icepack.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import app.callbacks.OrderCallbackImpl;
import app.adapters.OrderDetailAdapter;
import app.shopping.model.Address;
import app.shopping.model.BasketItem;
import app.shopping.model.OrderInfo;
import app.network.callback.ShopApi;
import app.network.callback.OrderDetailResponse;
import app.network.callback.NoOpErrorListener;

import ir.brivirex.icepack.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.pixplicity.easyprefs.library.Prefs;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class OrderDetaillActivity extends AppCompatActivity {

    public TextView payableView, discountView, payTypeView, statusView, allPayView, codeView, addressView, boxPriceView, sendPriceView;
    public String token;
    public ImageView backImage;
    public OrderInfo order;
    public List<BasketItem> items = new ArrayList<>();
    public Address address;
    public OrderDetailAdapter adapter;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detaill);
        // When no token has been saved, the literal "unavailable" is read instead and sent to the
        // server as is.
        token = Prefs.getString("token", "unavailable");
        // The intent must carry this extra, because every step below reads order's fields with no
        // null check.
        order = getIntent().getParcelableExtra("order");

        codeView = findViewById(R.id.code_tv);
        payableView = findViewById(R.id.payable_tv);
        discountView = findViewById(R.id.discount_tv);
        payTypeView = findViewById(R.id.paytype_tv);
        statusView = findViewById(R.id.status_tv);
        allPayView = findViewById(R.id.allpay_tv);
        TextView dayView = findViewById(R.id.sendday_tv);
        TextView timeView = findViewById(R.id.sendtime_tv);
        backImage = findViewById(R.id.image_back);
        recyclerView = findViewById(R.id.rec);
        addressView = findViewById(R.id.address_tv);
        boxPriceView = findViewById(R.id.box_price_tv);
        sendPriceView = findViewById(R.id.send_price_tv);

        final ShopApi api = new ShopApi(this);
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("id", order.orderId);

            OrderCallbackImpl callback = new OrderCallbackImpl(this);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://shop.example/api/getorderdetails",
                    json, new OrderDetailResponse(api, callback), new NoOpErrorListener(api));
            // An 18000 ms timeout with Volley's default retry count and backoff multiplier of 1
            // means each attempt, including the retry, waits the full 18 seconds.
            request.setRetryPolicy(new DefaultRetryPolicy(18000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            network.RequestQueueManager.getInstance(this).addToRequestQueue(request);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The + chain is evaluated left to right. If the three fields are numbers they are summed
        // before the suffix is appended, so 50000, 3000 and 10000 give "63000 تومان ". String
        // fields would be joined side by side instead.
        payableView.setText(order.payablePrice + order.boxPrice + order.shippingCost + " تومان ");
        payTypeView.setText(order.purchaseType + " تومان ");
        allPayView.setText(order.totalPrice + " تومان ");

        // Prefixes the order code for display, so code 125 shows as "ice-125".
        codeView.setText("ice-" + order.code);
        // This overwrites the text set on payTypeView two lines up, so only the pay method is shown.
        payTypeView.setText("" + order.payMethod);
        boxPriceView.setText(order.boxPrice + " تومان ");
        sendPriceView.setText(order.shippingCost + " تومان ");
        discountView.setText(order.payablePrice + " تومان ");

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes only this screen, returning to whichever activity opened it.
                finish();
            }
        });


    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that view inflation for this activity goes
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
