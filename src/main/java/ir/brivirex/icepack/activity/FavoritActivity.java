/*
 * Lists the user's favourite products and lets them change cart quantities from that list.
 * onCreate posts the stored token and cookie to the favourites endpoint; FavoritResponse passes
 * the reply to FavoritCallbackImpl for this activity. As QuantityListener and ValueListener, the
 * activity gets each row's quantity change or removal, sends it through ShopApi, and on success
 * updates that row's count in the adapter. The cart badge is refreshed from ShopApi.getCartItems
 * in onCreate, in onResume and after some item changes.
 */
package ir.brivirex.icepack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.nex3z.notificationbadge.NotificationBadge;

import app.listener.QuantityListener;
import app.listener.ValueListener;
import app.callbacks.FavoritCallbackImpl;
import app.adapters.ProductAdapter;
import app.shopping.model.Product;
import app.network.callback.FavoritResponse;
import app.network.callback.ShopApi;
import app.util.PriceFormatter;

import ir.brivirex.icepack.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.pixplicity.easyprefs.library.Prefs;

public class FavoritActivity  extends AppCompatActivity implements QuantityListener, ValueListener {
    public RecyclerView recyclerView;
    /**
     * Nothing in this class assigns adapter, yet onChange and onValuesChanged read it, so it must
     * be set before either runs.
     */
    public ProductAdapter adapter;
    public List<Product> items;
    public ImageView backButton, cartIcon;
    public CardView loadingCard;
    public NotificationBadge badge;
    public JSONObject requestBody;
    public ShopApi api;
    /**
     * Both are read once in onCreate. When no cookie is stored, cookie defaults to the literal
     * "cookie".
     */
    public String token, cookie;
    public int screenHeight;
    public int screenWidth;
    public float widthDp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorit);
        // Unlike the other screens, a missing token does not redirect here; the placeholder is
        // sent as it is.
        token = Prefs.getString("token", "unavailable");

        cookie = Prefs.getString("cookie", "cookie");
        cartIcon = findViewById(R.id.cart);
        recyclerView = findViewById(R.id.rec);
        loadingCard = findViewById(R.id.loading_card);
        backButton = findViewById(R.id.image_back);
        badge = findViewById(R.id.badge);

        api = new ShopApi(this);


        requestBody = new JSONObject();
        try {
            requestBody.put("token", token);
            requestBody.put("cookie", cookie);

            Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, "https://shop.example/api/getfavorits", requestBody,
                    new FavoritResponse(api, new FavoritCallbackImpl(this)), error -> {
                        // A failed or timed-out request hides the loading card and says so.
                        loadingCard.setVisibility(View.GONE);
                        Toast.makeText(this, "لطفا دوباره سعی کنید.", Toast.LENGTH_LONG).show();
                    });
            // 18 s timeout, one retry
            request.setRetryPolicy(new DefaultRetryPolicy(18000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request queue is a singleton looked up through the ShopApi's context.
            network.RequestQueueManager.getInstance(api.context).addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs again from onResume right after onCreate, so the first launch asks for the
        // cart count twice.
        refreshBadge();

        cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FavoritActivity.this, BasketActivity.class);
                startActivity(i);
            }
        });
        // The card is shown after the request is queued. Volley delivers replies on the main
        // thread, so none can arrive before this line runs.
        loadingCard.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
    }

    /**
     * Posts the work to the UI thread. It then asks the server for the cart count with the token
     * and cookie. A count of 0 makes the badge INVISIBLE, which keeps its layout space; any other
     * count shows the count formatted by PriceFormatter.
     */
    public final void refreshBadge() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("token", token);
                    jsonObject.put("cookie", cookie);
                    new ShopApi(FavoritActivity.this).getCartItems(jsonObject, new ShopApi.CartCountCallback() {
                        @Override
                        public void onCount(int count) {
                            if (count == 0) {
                                badge.setVisibility(View.INVISIBLE);
                            } else {
                                badge.setVisibility(View.VISIBLE);
                                badge.setText(count + "");
                                badge.setText(PriceFormatter.format(count));
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the row's new quantity along with the cookie. The row's count changes only after the
     * server reports success, so a failed call leaves the list as it was.
     */
    @Override
    public void onChange(int id, int count, int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("cookie", cookie);
            jsonObject.put("count", count);
            api.addItem(jsonObject, new ShopApi.AddItemCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        adapter.items.get(position).count = count;
                        // The badge is fetched again only when the new count is 1; moving from 1
                        // to 2, for example, leaves the badge untouched.
                        if (count == 1)
                            refreshBadge();
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshBadge();
    }
    /**
     * Removes the item from the cart by id and cookie. On success the row's count drops to 0 and
     * the badge is fetched again.
     */
    @Override
    public void onValuesChanged(int id, int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cookie", cookie);
            jsonObject.put("id", id);
            api.removeItem(jsonObject, new ShopApi.RemoveItemCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        adapter.items.get(position).count = 0;
                        refreshBadge();
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
