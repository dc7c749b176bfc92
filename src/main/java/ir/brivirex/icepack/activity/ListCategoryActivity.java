/*
 * Shows the subcategories or goods of one category and decides where each chosen subcategory
 * leads. onCreate reads the Category from the "cat" extra, shows a wait dialog and POSTs the
 * cookie and category id to the listcategory endpoint, whose reply goes through
 * CategoryGoodsResponseListener to ListCategoryCallbackImpl, while a network error only dismisses
 * the dialog. onMessage looks up a category by name and asks the isendcat endpoint whether to open
 * another ListCategoryActivity or a ListProductsActivity. Drops and moves reported with a
 * ProductGridAdapter go to ShopApi addItem or removeItem, and the adapter row changes only after
 * the server confirms. Every handler sends the cookie field read in onCreate, so it relies on
 * onCreate having run first.
 */
package ir.brivirex.icepack.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.nex3z.notificationbadge.NotificationBadge;

import app.callbacks.CategoryCountRunnable;
import app.callbacks.ListCategoryCallbackImpl;
import app.adapters.ProductGridAdapter;
import app.listener.ItemDropListener;
import app.listener.ItemMoveListener;
import app.listener.MessageListener;
import app.network.callback.BooleanDataListener;
import app.network.callback.CategoryGoodsResponseListener;
import app.network.callback.LogErrorListener;
import app.network.callback.ShopApi;
import app.shopping.model.Category;
import app.shopping.ui.WaitDialogFragment;

import ir.brivirex.icepack.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.pixplicity.easyprefs.library.Prefs;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Category screen that drills either into deeper categories or into a product list, and handles
 * drag-to-cart drops and removals through ProductGridAdapter.
 */
public class ListCategoryActivity extends AppCompatActivity implements MessageListener, ItemDropListener, ItemMoveListener {

    public static final int DEFAULT_VALUE;

    /**
     * Category this screen shows, taken from the "cat" extra; its id goes into the listcategory
     * request and its name becomes the title.
     */
    public Category category;
    /**
     * onMessage searches this list by exact name; the class only creates it empty, and it is
     * public so other code holding this activity can fill it.
     */
    public List<Category> categories = new ArrayList<>();
    public ShopApi api;
    public ImageView backButton;
    public ImageView cartButton;

    public NotificationBadge badge;
    public WaitDialogFragment loadingDialog;
    public ImageView productImage;
    public RecyclerView recyclerView;
    /**
     * Read from Prefs key "cookie", falling back to the literal "cookie" when unset, and sent as
     * the "cookie" field of every request body here.
     */
    public String cookie;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * data is expected to be the name of an entry in categories; the match is case-sensitive and
     * the first equal name wins.
     */
    @Override
    public void onMessage(String data) {
        Category cat = null;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).name.equals(data)) {
                cat = categories.get(i);
                break;
            }

        }

        // Final copy so the anonymous callback below can capture the found category.
        final Category category = cat;

        // Local ShopApi, separate from the field, handed to this request's response and error
        // listeners.
        ShopApi api = new ShopApi(ListCategoryActivity.this);
        JSONObject jo = new JSONObject();
        try {
            jo.put("cookie", cookie);
            jo.put("id", category.id);

            // True opens one more level of ListCategoryActivity for the chosen category; false
            // opens its product list.
            ShopApi.BoolCallback callback = new ShopApi.BoolCallback() {
                @Override
                public void onResult(boolean result) {
                    Intent i;
                    if (result) {
                        i = new Intent(ListCategoryActivity.this, ir.brivirex.icepack.activity.ListCategoryActivity.class);
                        i.putExtra("cat", category);
                    } else {
                        i = new Intent(ListCategoryActivity.this, ListProductsActivity.class);
                        i.putExtra("cat", category);
                        // ListProductsActivity reads the "cat" extra only when "activity" is 1,
                        // and it needs that category for its title and request id.
                        i.putExtra("activity", 1);
                    }

                    startActivity(i);
                }
            };
            // BooleanDataListener turns the reply into the boolean for callback; failures go to
            // LogErrorListener.
            Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, "https://shop-backend.example/api/isendcat", jo,
                    new BooleanDataListener(api, callback), new LogErrorListener(api));
            // 18000 ms initial timeout with Volley's default retry count and backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(18000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            network.RequestQueueManager.getInstance(this).addToRequestQueue(request);
        } catch (JSONException e) {
            // A failed put is only logged and no request is queued.
            e.printStackTrace();
        }
    }

    /**
     * The category must be read before the request is built, because its id is part of the body.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_category);

        // The "cat" extra must be present: category.id and category.name are used below without a
        // check.
        category = getIntent().getParcelableExtra("cat");
        api = new ShopApi(this);
        Prefs.getString("token", "unavailable");
        cookie = Prefs.getString("cookie", "cookie");

        loadingDialog = new WaitDialogFragment();
        // Passing false keeps the wait dialog open until a response or error listener closes it.
        loadingDialog.setCancelable(false);
        loadingDialog.show(getSupportFragmentManager(), "wait");

        badge = findViewById(R.id.badge);
        cartButton = findViewById(R.id.cart);
        backButton = findViewById(R.id.image_back);
        productImage = findViewById(R.id.image);
        recyclerView = findViewById(R.id.rec);


        JSONObject jo = new JSONObject();
        try {
            jo.put("cookie", cookie);
            jo.put("id", category.id);
            // Success goes through CategoryGoodsResponseListener to ListCategoryCallbackImpl,
            // which gets this activity; the error lambda only closes the wait dialog.
            Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, "https://shop-backend.example/api/listcategory", jo,
                    new CategoryGoodsResponseListener(api, new ListCategoryCallbackImpl(this)),
                    error -> loadingDialog.dismiss());
            request.setRetryPolicy(new DefaultRetryPolicy(18000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            network.RequestQueueManager.getInstance(api.context).addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Called on the main thread, runOnUiThread runs the runnable at once instead of posting
        // it.
        runOnUiThread(new CategoryCountRunnable(this));

        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ListCategoryActivity.this, BasketActivity.class);
                startActivity(i);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String title = category.name;
        ((TextView) findViewById(R.id.cat_text)).setText(title);
    }

    /**
     * ViewPump wraps the base context so layout inflation passes through its interceptors; it has
     * to be done here, before any view is inflated.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext((ViewPumpContextWrapper.wrap(newBase)));
    }

    /**
     * Removes product id from the cart; position is the adapter index captured when the move was
     * reported.
     */
    @Override
    public void onMove(final ProductGridAdapter adapter, final int id, final int position) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("cookie", cookie);
            jo.put("id", id);
            api.removeItem(jo, new ShopApi.RemoveItemCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {

                        // A quantity of 0 marks the row as no longer in the cart; the count
                        // runnable then refreshes the badge.
                        adapter.setQuantity(position, 0);
                        runOnUiThread(new CategoryCountRunnable(ListCategoryActivity.this));
                        // Redraws every row, not just position.
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends id, cookie and count to addItem; the adapter row is set to count only when the server
     * reports success.
     */
    @Override
    public void onDrop(final ProductGridAdapter adapter, final int id, final int count, final int position) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id);
            jo.put("cookie", cookie);
            jo.put("count", count);

            this.api.addItem(jo, new ShopApi.AddItemCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {

                        adapter.setQuantity(position, count);

                        // The count is refreshed only when count is 1; for example, a drop with
                        // count 3 sets the row to 3 and leaves the badge as it was.
                        if (count == 1) {
                            runOnUiThread(new CategoryCountRunnable(ListCategoryActivity.this));
                        }
                        adapter.notifyDataSetChanged();

                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
