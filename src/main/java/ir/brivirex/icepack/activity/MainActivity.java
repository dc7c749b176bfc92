/*
 * Builds the home screen. onCreate wires the views, fills a drawer menu on the right edge, queues
 * two Volley POSTs (top categories and recommended products) and registers a connectivity receiver
 * that onDestroy unregisters. Loaded products reach onProductsLoaded and are appended to the
 * horizontal product adapter. The adapter's quantity and removal events come back through onChange
 * and onValuesChanged, are sent through the ShopApi client, and change the adapter only on
 * success. startAfterLogin stores an intent and asks the server to validate the stored token.
 * onStatusChanged then launches that intent or opens a sign-in or form screen for a result, and
 * onActivityResult continues the flow when that screen returns.
 */
package ir.brivirex.icepack.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.google.android.material.snackbar.Snackbar;
import com.nex3z.notificationbadge.NotificationBadge;

import app.listener.ActionListener;
import app.listener.QuantityListener;
import app.listener.StatusListener;
import app.listener.ValueListener;
import app.callbacks.MainActivityCallback;
import app.callbacks.MainNetworkReceiver;
import app.callbacks.SlideResetTask;
import app.callbacks.UserCountLoader;
import app.adapters.DrawerMenuAdapter;
import app.adapters.ProductCartAdapter;
import app.adapters.TopCategoryAdapter;
import app.shopping.model.Category;
import app.shopping.model.CartItem;
import app.shopping.model.NamedId;
import app.network.callback.NoOpErrorListener;
import app.network.callback.ProductsResponseListener;
import app.network.callback.ShopApi;
import app.network.callback.CategoryResponseListener;
import app.shop.core.slider.SliderLoader;

import ir.brivirex.icepack.R;
import ir.brivirex.icepack.bannerslider.Slider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.pixplicity.easyprefs.library.Prefs;

/*
 * MainActivity shows the home screen with the drawer menu,
 * the banner slider, the top categories and the recommended products.
 * Pressing 'back' twice within two seconds finishes the app.
 * */
public class MainActivity extends AppCompatActivity implements StatusListener, ActionListener,
        ShopApi.ProductListCallback, QuantityListener, ValueListener {

    /**
     * Quantity written back to a product row after its removal succeeds; it is also the fallback
     * for the "update" preference read in onCreate.
     */
    public static final int defaultValue = 0;
    public LinearLayout rootLayout;
    public BroadcastReceiver connectivityReceiver;
    /**
     * Set by the first 'back' press and cleared by a task posted 2000 ms later; a second press
     * while it is true finishes the task affinity.
     */
    public boolean exitPressed;
    public IntentFilter connectivityFilter;
    /**
     * Read from preferences in onCreate and reloaded in onActivityResult. The token defaults to
     * "unavailable". The cookie goes with the product, add-item and remove-item requests.
     */
    public String cookie, token;

    public Slider bannerSlider;
    public ProductCartAdapter productAdapter;
    public TopCategoryAdapter listAdapter;
    /**
     * Drawer rows in display order; rows with icon 0 and text "-" sit between the groups.
     */
    public ArrayList<NamedId> drawerItems;

    public ImageView menuButton;
    public RecyclerView topCategoryList, recommendedList;
    public ListView navigationList;
    public NotificationBadge cartBadge;
    public ImageView cartButton;
    public DrawerLayout drawer;
    /**
     * Body of the recommended-products request, holding only the cookie.
     */
    public JSONObject requestParams;
    public ShopApi apiClient;
    /**
     * Set by startAfterLogin and started once validation succeeds or the form screen (request 103)
     * returns RESULT_OK.
     */
    public Intent intentAfterLogin;
    public Snackbar snackbar;
    /**
     * True from onStart until onStop.
     */
    public boolean visible = true;
    public List<Category> topCategories = new ArrayList<>();
    public MainActivity() {
        // Starting false means the first 'back' press only shows the toast.
        this.exitPressed = false;
    }

    /**
     * Needs rootLayout, so it can only run after onCreate; the message text is turned yellow by
     * looking up the snackbar's own text view.
     */
    public void showSnackbar(String message) {
        snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_SHORT);
        snackbar.setActionTextColor(getResources().getColor(R.color.colorWhite));
        TextView textView =  snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    @Override
    public void onBackPressed() {
        // if drawer is open close using 'back' key
        // The drawer is attached to the right edge; while that drawer is open, 'back' only
        // closes it and never counts toward exiting.
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            this.drawer.closeDrawer(Gravity.RIGHT);
            return;
        }
        else {
            // The reset task is posted on every press that is not closing the drawer. Presses at 0
            // s and 1.5 s exit the app. Presses at 0 s and 2.5 s each only show the toast, because
            // the flag was cleared at 2 s.
            if (this.exitPressed) {
                this.finishAffinity();
            } else {
                this.exitPressed = true;
                Toast.makeText(this, this.getResources().getString(R.string.exittoast), Toast.LENGTH_SHORT).show();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPressed = false;
                }
            }, 2000L);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_drawer);

        Prefs.getPreferences().getInt("update", defaultValue);
        // "unavailable" is the value compared against below to decide whether the extra drawer row
        // is added.
        token = Prefs.getString("token", "unavailable");
        cookie = Prefs.getString("cookie", "cookie");
        apiClient = new ShopApi(this);

        rootLayout = findViewById(R.id.root);

        // Slider.imageLoader is static, so this assignment applies to every Slider, not only this
        // screen's.
        Slider.imageLoader = new SliderLoader(this);

        cartButton = findViewById(R.id.cart);
        topCategoryList = findViewById(R.id.topcat_rec);

        cartButton = findViewById(R.id.cart);

        cartBadge = findViewById(R.id.badge);
        bannerSlider = findViewById(R.id.banner_slider);
        recommendedList = findViewById(R.id.recproduct);
        menuButton = findViewById(R.id.image_menu);
        drawer = findViewById(R.id.drawer);
        navigationList = findViewById(R.id.navigationListView);

        // The adapter receives these rows as they are, so their add order sets their positions in
        // the drawer; the third argument is null for every row.
        drawerItems = new ArrayList<>();
        drawerItems.add(new NamedId(R.drawable.home, "خانه", null));
        drawerItems.add(new NamedId(R.drawable.list, "دسته بندی", null));
        drawerItems.add(new NamedId(R.drawable.cart, "سبد خرید", null));
        drawerItems.add(new NamedId(R.drawable.shopping_list, "لیست خرید", null));
        drawerItems.add(new NamedId(R.drawable.liked, "علاقه مندی ها", null));
        drawerItems.add(new NamedId(0, "-", null));
        drawerItems.add(new NamedId(R.drawable.ordersbasket, "سفارش های من", null));
        drawerItems.add(new NamedId(R.drawable.placeholder, "آدرس های من", null));
        drawerItems.add(new NamedId(R.drawable.headset, "تماس با ما", null));
        drawerItems.add(new NamedId(0, "-", null));
        drawerItems.add(new NamedId(R.drawable.share, "به اشتراک گذاشتن", null));
        drawerItems.add(new NamedId(R.drawable.favorites, "امتیاز دهی", null));
        drawerItems.add(new NamedId(R.drawable.user, "اطلاعات حساب کاربری", null));

        // The log-out entry is added only when a token is stored, so the list has one entry more
        // when signed in.
        if (!token.equals("unavailable")) {
            drawerItems.add(new NamedId(R.drawable.power, "خروج از حساب کاربری", null));
        }

        // set drawer adapter
        final DrawerMenuAdapter drawerAdapter = new DrawerMenuAdapter(this, R.layout.menu_side_nav, drawerItems);
        navigationList.setAdapter(drawerAdapter);

        // top category request
        Request<JSONObject> topCategoryRequest = new JsonObjectRequest(Request.Method.POST, "https://shop.example/api/topcategory", null,
                new CategoryResponseListener(apiClient, new MainActivityCallback(this)),
                new NoOpErrorListener(apiClient));
        // Each request gets an 18000 ms timeout and Volley's default retry count and backoff; the
        // products and address requests use the same values.
        topCategoryRequest.setRetryPolicy(new DefaultRetryPolicy(18000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue is taken from the API client's context. The response goes to
        // CategoryResponseListener with a MainActivityCallback wrapping this activity; errors go
        // to a listener built on the same client.
        network.RequestQueueManager.getInstance(apiClient.context).addToRequestQueue(topCategoryRequest);

        // Runs again after a successful add with count 1 and after each successful removal.
        runOnUiThread(new UserCountLoader(this));

        // post slider task with delay
        bannerSlider.postDelayed(new SlideResetTask(this), 1500L);

        // recommended products request
       requestParams = new JSONObject();
        try {
            requestParams.put("cookie",cookie);

            Request<JSONObject> productsRequest = new JsonObjectRequest(Request.Method.POST, "https://shop.example/api/producttop", requestParams,
                    new ProductsResponseListener(apiClient, this), new NoOpErrorListener(apiClient));
            productsRequest.setRetryPolicy(new DefaultRetryPolicy(18000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            network.RequestQueueManager.getInstance(apiClient.context).addToRequestQueue(productsRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // set product adapter and layout manager
        productAdapter = new ProductCartAdapter(this);
        // Both adapter hooks point at this activity, so the adapter's events arrive in this
        // class's listener methods.
        productAdapter.productCallback = this;
        productAdapter.cartChangeListener = this;
        recommendedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recommendedList.setAdapter(productAdapter);

        // register the connectivity receiver
        connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        connectivityReceiver = new MainNetworkReceiver(this);
        // Registered here and unregistered in onDestroy; unregistering a receiver that was never
        // registered throws, so the two calls must stay paired.
        this.registerReceiver(this.connectivityReceiver, connectivityFilter);

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // open the drawer placed at the right edge
                drawer.openDrawer(Gravity.RIGHT, true);
            }
        });

        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                    // Opens the basket screen with no extras.
                    Intent intent = new Intent(MainActivity.this, BasketActivity.class);
                    startActivity(intent);
            }

        });

    }

    @Override
    public void onProductsLoaded(List<CartItem> productItemList) {
        // append the products and notify the adapter's observers
        int start = productAdapter.items.size();
        // Earlier rows keep their positions. With 4 rows present and 6 loaded, start is 4 and
        // positions 4 to 9 are notified.
        productAdapter.items.addAll(productItemList);
        productAdapter.notifyItemRangeChanged(start, productItemList.size());
    }

    // keeps the intent to start after the token is validated
    public void startAfterLogin(Intent nextIntent) {
        this.intentAfterLogin = nextIntent;


        // A missing token is sent as "un" here, not as the "unavailable" default used elsewhere.
        JSONObject params = new JSONObject();
        try {
            params.put("token", Prefs.getString("token", "un"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The answer arrives later through onStatusChanged, which reads intentAfterLogin, so the
        // field is assigned before this call.
        apiClient.validate(params, this);


    }

    @Override
    public void onChange(int id, final int count, final int position) {
        // Sends id, cookie and count to the add-item call. Only on success does the row at
        // position take the new count and the whole adapter refresh. The user-count loader also
        // reruns when count is exactly 1.
        JSONObject params=new JSONObject();
        try {
            params.put("id",id);
            params.put("cookie",cookie);
            params.put("count",count);
            apiClient.addItem(params,new ShopApi.AddItemCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    if (isSuccess){
                        productAdapter.items.get(position).quantity=count;
                        if (count==1)
                        runOnUiThread(new UserCountLoader(MainActivity.this));
                        productAdapter.notifyDataSetChanged();
                }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStatusChanged(boolean validity, int returnCode) {
        // On failure, returnCode selects the screen: 85 opens sign-in with request code 104, 65 or
        // 75 open the form with 103, and any other code only shows a toast and returns.
        if (validity) {
            startActivity(intentAfterLogin);
        } else {
            Intent loginIntent = null;
            final int requestCode;
            if (returnCode == 85) { // user must sign in
                loginIntent = new Intent(MainActivity.this, UserSignInActivity.class);
                requestCode = 104;
            } else if (returnCode == 65 || returnCode == 75) {
                loginIntent = new Intent(MainActivity.this, FormActivity.class);
                requestCode = 103;
            } else {
                Toast.makeText(this,"لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                return;
            }
            startActivityForResult(loginIntent, requestCode);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // reload the token
        token = Prefs.getString("token", "unavailable");

        // 103 with OK launches the stored intent. 104 with OK revalidates the reloaded token,
        // which leads back into onStatusChanged. 205 finishes this screen only when canceled.
        // Other results of 103 or 104 break out to the snackbar below, and any other request code
        // returns silently.
        switch (requestCode) {


            case 103: { // From user info form.
                if (resultCode == RESULT_OK) {
                    startActivity(intentAfterLogin);
                    return;
                }
                break;
            }
            case 104: {
                if (resultCode == RESULT_OK) { // user signed in
                    // validate token
                    JSONObject params = new JSONObject();
                    try {
                        params.put("token", token);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    apiClient.validate(params, this);

                    return;
                }
                break;
            }
            case 205:{
                if (resultCode == RESULT_CANCELED) {
                    finish();
                }
                return;
            }
            default: {
                return;
            }
        }
        // Reached only when request 103 or 104 comes back without RESULT_OK.
        showSnackbar("برای ادامه خرید ثبت مشخصات شما الزامیست.");
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();
        visible = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart sets it back to true.
        visible = false;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    public void onValuesChanged(int id, final int position) {
        // Removal counterpart of onChange. It sends cookie and id, and only on success reruns the
        // user-count loader, sets the row's quantity to defaultValue (0) and refreshes the whole
        // adapter.
        JSONObject params=new JSONObject();
        try {
            params.put("cookie",cookie);
            params.put("id",id);
            apiClient.removeItem(params,new ShopApi.RemoveItemCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    if (isSuccess){
                        runOnUiThread(new UserCountLoader(MainActivity.this));
                        productAdapter.items.get(position).quantity=MainActivity.defaultValue;
                        productAdapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
