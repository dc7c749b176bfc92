/*
 * Shows one product's details and lets the user favorite it. The product arrives as a parcelable
 * "prod" extra whose type depends on the "activity" extra: "product", "basket" or "favorite".
 * onCreate fills the views from that object, posts a request for the product's current count using
 * the stored cookie and productId, refreshes the cart badge and wires the click handlers.
 * Favoriting goes through addToFavorites, whose server reply sets liked and the heart image. Login
 * checks report to onStatusChanged, which can open the sign-in screen (request 104) or the form
 * screen (request 103), and onActivityResult resumes the flow when they return.
 */
package ir.brivirex.icepack.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.listener.StatusListener;
import app.callbacks.FavoriteRunnable;
import app.callbacks.ShowProductAddClick;
import app.callbacks.ShowProductCallbackImpl;
import app.callbacks.ShowProductCartClick;
import app.callbacks.ShowProductDecrementClick;
import app.callbacks.ShowProductIncrementClick;
import app.callbacks.ShowProductIncrementListener;
import app.network.callback.NoOpErrorListener;
import app.network.callback.ProductCountResponse;
import app.network.callback.ProductLikeResponse;
import app.network.callback.ShopApi;
import app.shopping.model.BasketItem;
import app.shopping.model.CartItem;
import app.shopping.model.Product;
import app.shopping.ui.WaitDialogFragment;
import app.util.PriceFormatter;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.nex3z.notificationbadge.NotificationBadge;

import ir.brivirex.icepack.R;

import org.json.JSONException;
import org.json.JSONObject;
import com.pixplicity.easyprefs.library.Prefs;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import com.bumptech.glide.Glide;

public class ShowProductActivity extends AppCompatActivity implements StatusListener {
    /**
     * Compared against the incoming quantity so that a count of 0 is shown as 1.
     */
    public static final int ZERO = 0;
    /**
     * count drives the counter view through updateCounter, where 0 means nothing is in the basket;
     * quantity is the starting amount read from the incoming product.
     */
    public int count, quantity;
    public ImageView addImage;
    public TextView numberCounter, enterText;
    public RelativeLayout addCard;
    public BasketItem basketProduct;
    public CartItem product;
    public Product favoriteProduct;
    public TextView discountPercentView, discountView, priceView, titleView, commentView;
    public ImageView backImage, removeImage, cartImage, productImage, likeImage;
    /**
     * Favorite state as last reported by the server in addToFavorites; the status and result paths
     * read it to pick a heart image before the reply arrives.
     */
    public boolean liked = false;
    public Bundle extras;
    public int productId;
    /**
     * activityType selects which one of product, basketProduct or favoriteProduct is filled in
     * onCreate; the other two stay null.
     */
    public String cookie, token, activityType;
    /**
     * Created in onCreate for each of the three activity types; addToFavorites and the count
     * request take its context to reach the request queue.
     */
    public ShopApi apiService;
    public WaitDialogFragment waitDialog;
    public NotificationBadge cartBadge;

    // shows the basket counter, or the prompt to add the first item when the count is zero
    public static void updateCounter(ShowProductActivity activity) {
        if (activity.count == 0) {
            activity.enterText.setText(R.string.enter_one_to_basket_prod);
            activity.addCard.setVisibility(View.GONE);
        } else {
            activity.numberCounter.setText(PriceFormatter.format(activity.count));
            activity.enterText.setText(R.string.current_number);
            activity.addCard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-reads the token from Prefs so that a value stored while the launched screen was open
        // is used by the requests below.
        token = Prefs.getString("token", "unavailable");
        switch (requestCode) {
            // 103 is the code onStatusChanged uses for FormActivity; on success the favorite
            // toggle is retried, with the heart image first set from the current liked value.
            case 103:
                if (resultCode == RESULT_OK) {
                    if (liked) {
                        likeImage.setImageDrawable(getResources().getDrawable(R.drawable.liked));
                        addToFavorites();
                    } else {addToFavorites();
                        likeImage.setImageDrawable(getResources().getDrawable(R.drawable.disliked));
                    }
                } else
                    Toast.makeText(this, "برای ادامه خرید ثبت مشخصات شما الزامیست.", Toast.LENGTH_LONG).show();
                break;
            // 104 is the code used for UserSignInActivity; on success the token is validated
            // again, with this activity passed as the StatusListener whose onStatusChanged handles
            // the outcome.
            case 104:
                if (resultCode == RESULT_OK) {
                    JSONObject body = new JSONObject();
                    try {
                        body.put("token", token);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    runOnUiThread(new FavoriteRunnable(this));
                    apiService.validate(body, ShowProductActivity.this);
                } else
                    Toast.makeText(this, "برای ادامه خرید ثبت مشخصات شما الزامیست.", Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_product);
        // Non-cancelable, so back or an outside tap cannot close it while the screen loads; it is
        // dismissed near the end of onCreate.
        waitDialog = new WaitDialogFragment();
        waitDialog.setCancelable(false);
        waitDialog.show(getSupportFragmentManager(), "wait");
        // Stored cookie and token with placeholder defaults when absent; SplashActivity stores a
        // cookie on first launch.
        cookie = Prefs.getString("cookie", "cookie");
        token = Prefs.getString("token", "un");
        extras = getIntent().getExtras();
        // Defaults to "product" when the caller sets no "activity" extra; a value matching no case
        // leaves productId at 0 and every product field null.
        activityType = extras.getString("activity", "product");
        discountPercentView = findViewById(R.id.dis_prec);
        switch (activityType) {
            case "product":
                // For the "product" type the id comes from the parcelable itself; the other two
                // types read it from the "id" extra.
                product = getIntent().getParcelableExtra("prod");
                quantity = product.quantity;
                // A zero quantity is raised to 1, so 0 becomes 1 while 3 stays 3.
                if (quantity == ZERO)
                    quantity++;
                productId = product.id;
                if (product.hasDiscount) {
                    // Appends a fixed label to the discount value; without a discount the percent
                    // view keeps its layout text.
                    discountPercentView.setText(this.product.discount + " تخفیف");
                }
                break;
            case "basket":
                productId = extras.getInt("id");
                basketProduct = getIntent().getParcelableExtra("prod");
                // The basket item holds its count as a string, so "2" gives quantity 2; a
                // non-numeric string makes parseInt throw NumberFormatException.
                quantity = Integer.parseInt(basketProduct.count);
                if (quantity == ZERO)
                    quantity++;
                if (basketProduct.hasDiscount) {
                    discountPercentView.setText(this.basketProduct.discount + " تخفیف");
                }
                break;
            case "favorite":
                productId = extras.getInt("id");
                favoriteProduct = getIntent().getParcelableExtra("prod");
                quantity = favoriteProduct.count;
                if (quantity == ZERO)
                    quantity++;
                if (favoriteProduct.hasDiscount) {
                    discountPercentView.setText(this.favoriteProduct.discount + " تخفیف");
                }
                break;

        }
        productImage = findViewById(R.id.banner_slider);
        backImage = findViewById(R.id.image_back);
        removeImage = findViewById(R.id.remove_img);
        addImage = findViewById(R.id.add_img);
        addCard = findViewById(R.id.card_add);
        RelativeLayout enterLay = findViewById(R.id.enter_lay);
        numberCounter = findViewById(R.id.number_counter);
        enterText = findViewById(R.id.enter_text);
        discountView = findViewById(R.id.discount);
        priceView = findViewById(R.id.price);
        titleView = findViewById(R.id.title);
        likeImage = findViewById(R.id.like);
        commentView = findViewById(R.id.tv_comment);
        this.cartBadge = this.findViewById(R.id.badge);
        cartImage = findViewById(R.id.cart);
        // The strike-through marks priceView as the old price; it stays visible only when the
        // product has a discount.
        priceView.setPaintFlags(priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        switch (activityType){
            case"product":
                apiService = new ShopApi(ShowProductActivity.this);
                // With a discount, priceView shows the struck original price and discountView the
                // reduced one; without one the plain price goes in discountView and priceView is
                // hidden.
                if (product.hasDiscount) {
                    priceView.setText(product.price);
                    discountView.setText(this.product.priceDiscount);
                } else {
                    discountView.setText(product.price);
                    priceView.setVisibility(View.GONE);
                }
                // Html.fromHtml renders the comment's markup; any exception leaves the comment
                // view empty instead of ending onCreate.
                try {
                    commentView.setText(Html.fromHtml(this.product.comment));
                } catch (Exception e) {
                    commentView.setText("");
                    e.printStackTrace();
                }
                titleView.setText(this.product.title);
                // insert pic
                Glide.with(ShowProductActivity.this)
                        .load("https://shop.example/backend/web/uploads/" + product.image)
                        .into(productImage);
                break;
            case"basket":
                apiService = new ShopApi(ShowProductActivity.this);
                // Same layout as the product case, except that discountView takes the discount
                // field rather than priceDiscount; the favorite case below does the same.
                if (basketProduct.hasDiscount) {
                    priceView.setText(this.basketProduct.price);
                    discountView.setText(this.basketProduct.discount);
                } else {
                    discountView.setText(basketProduct.price);
                    priceView.setVisibility(View.GONE);
                }
                try {
                    commentView.setText(Html.fromHtml(this.basketProduct.comment));
                } catch (Exception e) {
                    commentView.setText("");
                    e.printStackTrace();
                }
                titleView.setText(basketProduct.title);
                break;
            case"favorite":
                apiService = new ShopApi(ShowProductActivity.this);
                if (favoriteProduct.hasDiscount) {
                    priceView.setText(this.favoriteProduct.price);
                    discountView.setText(this.favoriteProduct.discount);
                } else {
                    discountView.setText(favoriteProduct.price);
                    priceView.setVisibility(View.GONE);
                }
                try {
                    commentView.setText(Html.fromHtml(this.favoriteProduct.comment));
                } catch (Exception e) {
                    commentView.setText("");
                    e.printStackTrace();
                }
                titleView.setText(favoriteProduct.title);
                break;
        }

        // getting current product count
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("cookie", cookie);
            requestBody.put("id", productId);
            ShopApi api = apiService;
            ShowProductCallbackImpl countCallback = new ShowProductCallbackImpl(this);
            Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, "https://shop.example/api/getnumbas", requestBody,
                    new ProductCountResponse(api, countCallback), new NoOpErrorListener(api));
            // Waits 18000 ms, with one retry and a backoff multiplier of 1.0, so the retry waits
            // 36000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(18000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request is only queued here, so its reply arrives after onCreate has returned.
            network.RequestQueueManager.getInstance(api.context).addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        removeImage.setOnClickListener(new ShowProductDecrementClick(this));
        addImage.setOnClickListener(new ShowProductIncrementClick(this));
        // This listener is replaced below; only the cart click stays on enterText.
        enterText.setOnClickListener(new ShowProductIncrementListener(this));
        runOnUiThread(new FavoriteRunnable(this));
        // First badge load; onResume runs right after onCreate and loads it again, so a fresh
        // launch sends two badge requests.
        refreshBadge();
        likeImage.setOnClickListener(new ShowProductAddClick(this));
        enterText.setOnClickListener(new ShowProductCartClick(this));
        // Closes the wait dialog shown above once the views are wired; the count and badge
        // requests may still be running.
        waitDialog.dismiss();
        // Opens the basket screen; when the user comes back, onResume refreshes the badge.
        cartImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ShowProductActivity.this, BasketActivity.class);
                startActivity(i);
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * runOnUiThread runs the body at once when called on the main thread and posts it otherwise,
     * so the toasts and image changes always happen on the main thread.
     */
    public final void addToFavorites() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                // With no connected network it shows a toast and sends nothing, leaving liked and
                // the heart image unchanged.
                if (netInfo == null || !netInfo.isConnected()) {
                    Toast.makeText(ShowProductActivity.this, "اتصال اینترنت خود را بررسی نمایید!", Toast.LENGTH_LONG).show();
                    return;
                }
                JSONObject body = new JSONObject();
                try {
                    // The body carries token and productId; the reply reaches the callback below
                    // through ProductLikeResponse.
                    body.put("token", token);
                    body.put("id", productId);
                    ShopApi api = apiService;
                    ShopApi.ProfileCallback callback = new ShopApi.ProfileCallback() {
                        @Override
                        public void onFavoriteResult(boolean ok, int errorCode) {
                            // On success, code 75 sets the disliked image and liked false and 65
                            // sets the liked image and liked true; any other code with ok true
                            // changes nothing.
                            if (ok) {
                                if (errorCode == 75) {
                                    likeImage.setImageDrawable(getResources().getDrawable(R.drawable.disliked));
                                    liked = false;
                                } else if (errorCode == 65) {
                                    likeImage.setImageDrawable(getResources().getDrawable(R.drawable.liked));
                                    liked = true;
                                }
                            } else {
                                Toast.makeText(ShowProductActivity.this, "کالا به لیست اضافه نشد!", Toast.LENGTH_LONG).show();

                            }
                        }
                    };
                    Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, "https://shop.example/api/addfavorit", body,
                            new ProductLikeResponse(api, callback), new NoOpErrorListener(api));
                    // Same timeout and retry policy as the count request in onCreate.
                    request.setRetryPolicy(new DefaultRetryPolicy(18000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    network.RequestQueueManager.getInstance(api.context).addToRequestQueue(request);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the number of cart items for the stored cookie and shows it on the cart badge.
     */
    public final void refreshBadge() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject body = new JSONObject();
                try {
                    body.put("cookie", cookie);
                    // This local ShopApi shadows the apiService field inside the runnable.
                    ShopApi apiService = new ShopApi(ShowProductActivity.this);
                    apiService.getCartItems(body, new ShopApi.CartCountCallback() {
                        @Override
                        public void onCount(int count) {
                            // A count of 0 hides the badge with INVISIBLE, which keeps its layout
                            // space; a count of 12 shows PriceFormatter.format(12).
                            if (count == 0) {
                                cartBadge.setVisibility(View.INVISIBLE);
                            } else {
                                cartBadge.setVisibility(View.VISIBLE);
                                cartBadge.setText(count + "");
                                cartBadge.setText(PriceFormatter.format(count));
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that view inflation in this activity goes
        // through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onStatusChanged(boolean loggedIn, int errorCode) {
        // Logged in repeats the favorite toggle the same way a 103 RESULT_OK does in
        // onActivityResult.
        if (loggedIn) {
            // The image set here is provisional; the server reply in addToFavorites sets the final
            // image and the liked flag.
            if (liked) {
                likeImage.setImageDrawable(getResources().getDrawable(R.drawable.liked));
                addToFavorites();
            } else {
                addToFavorites();
                likeImage.setImageDrawable(getResources().getDrawable(R.drawable.disliked));
            }
        } else {
            Intent intent;
            int requestCode;
            // Code 85 opens the sign-in screen under 104, while 65 or 75 open the form screen
            // under 103; both results come back through onActivityResult, and any other code only
            // shows a retry toast.
            if (errorCode == 85) {
                intent = new Intent(ShowProductActivity.this, UserSignInActivity.class);
                requestCode = 104;
            } else if (errorCode == 65 || errorCode == 75) {
                intent = new Intent(ShowProductActivity.this, FormActivity.class);
                requestCode = 103;
            } else {
                // unknown error
                Toast.makeText(ShowProductActivity.this, "لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();

                return;
            }
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onBackPressed() {
        // Only finishes; no result is set, so a caller waiting for one receives RESULT_CANCELED.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the badge each time the screen returns to the foreground, for example after
        // the basket screen closes.
        refreshBadge();
    }

}
