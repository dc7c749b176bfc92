/*
 * Lists the signed-in user's orders. onCreate reads the token, creates the adapter, the ShopApi
 * and the wait dialog, and then calls loadOrders. loadOrders posts the token to the orders
 * endpoint with a ReportOrderResponse that holds this activity as its ShopApi.OrderCallback. The
 * list uses two grid columns on screens at least 600 dp wide and a vertical list otherwise. The
 * wait dialog is shown once the request is queued.
 */
package ir.brivirex.icepack.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import app.adapters.OrderAdapter;
import app.shopping.ui.WaitDialogFragment;
import app.network.callback.ShopApi;
import app.network.callback.ReportOrderResponse;
import app.network.callback.NoOpErrorListener;

import ir.brivirex.icepack.R;

import org.json.JSONException;
import org.json.JSONObject;
import com.pixplicity.easyprefs.library.Prefs;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Implementing OrderCallback lets ReportOrderResponse deliver the fetched orders straight back to
 * this activity.
 */
public class ReportOrderActivity extends AppCompatActivity implements ShopApi.OrderCallback {
    public RecyclerView recyclerView;
    public OrderAdapter adapter;
    public WaitDialogFragment loadingDialog;
    public ImageView backButton;
    public ProgressBar progressBar;
    public RelativeLayout homeButton;
    public String token;
    public ShopApi api;
    public int page = 1;
    public int screenWidthPx;
    public int screenHeightPx;
    public float screenWidthDp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_order);
        recyclerView = findViewById(R.id.rec);
        backButton = findViewById(R.id.image_back);
        progressBar = findViewById(R.id.progress);
        homeButton = findViewById(R.id.btn_home);

        token = Prefs.getString("token", "unavailable");
        adapter = new OrderAdapter(this);
        api = new ShopApi(this);
        loadingDialog = new WaitDialogFragment();

        // The request is queued before the layout manager and adapter are attached. Volley posts
        // responses to the main thread, so the reply cannot arrive until onCreate has finished
        // setting them.
        loadOrders();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeightPx = dm.heightPixels;
        screenWidthPx = dm.widthPixels;
        // Converting pixels to dp makes the width test independent of density. For example, 1080
        // px at density 2.625 is about 411 dp and gives a list, while 1200 px at density 2 is 600
        // dp and gives the grid.
        screenWidthDp = screenWidthPx / dm.density;

        if (screenWidthDp >= 600) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        }
        recyclerView.setAdapter(adapter);

        // The wait dialog is shown after the request is queued; closing it is up to the response
        // handling.
        loadingDialog.show(getSupportFragmentManager(), "wait");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes only this screen and returns to the previous activity.
                finish();
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReportOrderActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing after starting the main screen removes this list from the back stack.
                finish();
            }
        });
    }

    /**
     * Each call queues a new request, reusing the same token, api and this activity as the
     * callback target.
     */
    public final void loadOrders() {
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://shop.example/api/getorders",
                    json, new ReportOrderResponse(api, this), new NoOpErrorListener(api));
            // The same 18-second timeout with default retries is used as on the other order
            // screens.
            request.setRetryPolicy(new DefaultRetryPolicy(18000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            network.RequestQueueManager.getInstance(api.context).addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that this activity's inflated views go through
        // its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
