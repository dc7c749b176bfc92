/*
 * Loads the products of one category into a grid and keeps their cart quantities in step with the
 * server. onCreate reads the cookie and, when the "activity" extra is 1, the "cat" category, then
 * POSTs the cookie and category id to the product endpoint; ProductListResponseListener calls back
 * onProductsLoaded, which appends the rows, toggles the empty view and advances page. onChange
 * sends a new quantity to addItem and onValuesChanged sends a removal to removeItem, and each
 * updates the adapter row only after success. The cart count is reloaded through CartCountLoader
 * on every resume and after some changes.
 */
package ir.brivirex.icepack.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.nex3z.notificationbadge.NotificationBadge;

import app.adapters.CartAdapter;
import app.callbacks.CartCountLoader;
import app.listener.QuantityListener;
import app.listener.ValueListener;
import app.network.callback.NoOpErrorListener;
import app.network.callback.ProductListResponseListener;
import app.network.callback.ShopApi;
import app.shopping.model.CartItem;
import app.shopping.model.Category;
import app.shopping.ui.WaitDialogFragment;

import ir.brivirex.icepack.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.pixplicity.easyprefs.library.Prefs;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ListProductsActivity extends AppCompatActivity implements ShopApi.ProductListCallback, QuantityListener, ValueListener {

    public static final int DEFAULT_VALUE;

    public RecyclerView recyclerView;
    public CartAdapter adapter;
    public ImageView cartButton;
    public ImageView backButton;
    public ProgressBar progressBar;
    public Category category;
    /**
     * Body of the product request: cookie and category id.
     */
    public JSONObject requestParams;
    public ShopApi api;
    public TextView categoryText;
    public NotificationBadge badge;
    public WaitDialogFragment loadingDialog;
    public ImageView emptyView;

    /**
     * Starts at 1 and onProductsLoaded adds one after each batch, so it is 2 after the first load.
     */
    public int page = 1;
    /**
     * Value of the "activity" extra; only 1 makes onCreate read the category.
     */
    public int activityType;
    public String cookie;
    /**
     * Screen size in pixels and width in dp, used to pick the grid column count.
     */
    public int screenWidth;
    public int screenHeight;
    public float screenWidthDp;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Closes the wait dialog shown in onCreate and appends the batch to the adapter's list.
     */
    @Override
    public void onProductsLoaded(List<CartItem> items) {
        loadingDialog.dismiss();
        // Computed before addAll: the new rows start at the old list end.
        int start = adapter.items.size();
        adapter.items.addAll(items);
        // With 4 rows already present and 6 new ones, start is 4 and positions 4 to 9 are
        // refreshed.
        adapter.notifyItemRangeChanged(start, items.size());
        // The empty image shows only when the adapter reports zero items after appending, so an
        // empty later batch keeps it hidden.
        if (adapter.getItemCount() == 0)
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);

        progressBar.setVisibility(View.GONE);
        page++;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext((ViewPumpContextWrapper.wrap(newBase)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_products);

        Prefs.getString("token", "unavailable");
        cookie = Prefs.getString("cookie", "cookie");

        Bundle b = getIntent().getExtras();
        activityType = b.getInt("activity");
        // Only type 1 carries a category; category.name and category.id are read below, so callers
        // pass 1 with a "cat" extra, as ListCategoryActivity does.
        if (activityType == 1)
            category = getIntent().getParcelableExtra("cat");

        categoryText = findViewById(R.id.cat_text);
        recyclerView = findViewById(R.id.rec);
        progressBar = findViewById(R.id.progress);
        cartButton = findViewById(R.id.cart);
        backButton = findViewById(R.id.image_back);
        badge = findViewById(R.id.badge);
        emptyView = findViewById(R.id.empty_prod);

        // Shown only further down, after the request is queued; Volley delivers responses on the
        // main thread, so onProductsLoaded cannot dismiss it before onCreate returns.
        loadingDialog = new WaitDialogFragment();

        categoryText.setText(category.name);

        List<CartItem> initItems = new ArrayList<>();


        api = new ShopApi(this);
        adapter = new CartAdapter(this);
        // The adapter holds this activity as both listeners; its quantity and removal events come
        // back through onChange and onValuesChanged.
        adapter.removeListener = this;
        adapter.quantityUpdater = this;

        requestParams = new JSONObject();
        try {
            requestParams.put("cookie", cookie);
            requestParams.put("id", category.id);
            // Replies reach onProductsLoaded through ProductListResponseListener; errors are
            // handed to NoOpErrorListener.
            Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, "https://shop-backend.example/api/product", requestParams,
                    new ProductListResponseListener(api, this), new NoOpErrorListener(api));
            // 18 s timeout with Volley's default retry count and backoff.
            request.setRetryPolicy(new DefaultRetryPolicy(18000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            network.RequestQueueManager.getInstance(api.context).addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ListProductsActivity.this, BasketActivity.class);
                startActivity(i);
            }
        });

        loadingDialog.show(getSupportFragmentManager(), "wait");

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        float density = displayMetrics.density;
        // Width in dp is pixels over density; 1080 px at density 2.625 gives about 411 dp and 2
        // columns, while 1600 px at density 2.0 gives 800 dp and 5 columns.
        screenWidthDp = screenWidth / density;

        if (screenWidthDp >= 600)
            recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        else
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        recyclerView.setAdapter(adapter);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Reloads the cart count each time the screen returns, for example after BasketActivity
     * closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        runOnUiThread(new CartCountLoader(this));
    }

    /**
     * Sends the new count for product id to addItem; on success the row at position takes
     * newCount.
     */
    @Override
    public void onChange(final int id, final int newCount, final int position) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id);
            jo.put("cookie", cookie);
            jo.put("count", newCount);

            this.api.addItem(jo, new ShopApi.AddItemCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        adapter.setQuantity(position, newCount);

                        // The count loader runs only when newCount is 1; other counts change just
                        // the row.
                        if (newCount == 1) {
                            runOnUiThread(new CartCountLoader(ListProductsActivity.this));
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes product id from the cart; on success the count is reloaded and the row at index is
     * set to 0.
     */
    @Override
    public void onValuesChanged(int id, final int index) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("cookie", cookie);
            jo.put("id", id);
            api.removeItem(jo, new ShopApi.RemoveItemCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        runOnUiThread(new CartCountLoader(ListProductsActivity.this));

                        adapter.setQuantity(index, 0);

                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
