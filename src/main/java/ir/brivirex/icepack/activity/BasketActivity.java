/*
 * Shows the shopping basket, lets the user change item counts, and starts checkout. onCreate reads
 * the stored cookie and token and posts them to the basket endpoint, handing the answer to a
 * BasketCallbackImpl on this activity. reloadBasket rebuilds the list from basketItems, and
 * loadBasketSum asks the server for the total. updateBasketItem sends a new count and, on success,
 * edits the adapter's row and reloads the sum. The buy button passes the token to ShopApi.validate
 * with this activity as listener. onStatusChanged routes the outcome to the shipping, sign-in or
 * form screen, and onActivityResult either continues or retries from there.
 */
package ir.brivirex.icepack.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.google.android.material.snackbar.Snackbar;

import app.adapters.BasketAdapter;
import app.callbacks.BasketCallbackImpl;
import app.callbacks.BasketSelectListener;
import app.listener.Refreshable;
import app.listener.Selectable;
import app.listener.StatusListener;
import app.shopping.model.BasketItem;
import app.network.callback.BasketErrorListener;
import app.network.callback.BasketResponse;
import app.network.callback.NoOpErrorListener;
import app.network.callback.SumResponse;
import app.network.callback.BasketStatusListener;
import app.network.callback.ShopApi;

import ir.brivirex.icepack.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.pixplicity.easyprefs.library.Prefs;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class BasketActivity extends AppCompatActivity implements Selectable, Refreshable, StatusListener {

    public RecyclerView recyclerView;
    public RelativeLayout rootLayout;
    public ImageView emptyBasketImage;
    public LinearLayoutManager layoutManager;
    public BasketAdapter basketAdapter;
    public TextView buyButton;
    public TextView totalText;
    public String cookie;
    /**
     * cookie and token go into every request body. token is re-read from Prefs after each returned
     * screen, because the sign-in or form screen can store a new one.
     */
    public String token;
    public ShopApi api;
    /**
     * The list that reloadBasket hands to a new adapter and that the buy button checks for
     * emptiness.
     */
    public List<BasketItem> basketItems;
    public String basketTotal;
    public Snackbar snackbar;
    public ImageView backImage;

    /**
     * Static and given the activity, so a caller needs only the instance. Each call builds a new
     * adapter and layout manager over basketItems. It shows the empty-basket image only when that
     * list has zero items, and points both adapter back-references at the activity before
     * attaching it.
     */
    public static void reloadBasket(BasketActivity context) {
        context.basketAdapter = new BasketAdapter(context, context.basketItems);
        if (context.basketItems.size() == 0) {
            context.emptyBasketImage.setVisibility(View.VISIBLE);
        } else {
            context.emptyBasketImage.setVisibility(View.GONE);
        }
        // Both references are set to the same activity before the adapter is attached to the
        // RecyclerView.
        context.basketAdapter.basketActivity = context;
        context.basketAdapter.basketHost = context;
        context.layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        context.recyclerView.setLayoutManager(context.layoutManager);
        context.recyclerView.setAdapter(context.basketAdapter);
        context.basketAdapter.notifyDataSetChanged();
    }

    /**
     * Posts token and cookie to the sum endpoint. The SumResponse answer is passed to a
     * BasketSelectListener built on this activity. A JSONException is only printed, and then no
     * request is sent.
     */
    public static void loadBasketSum(BasketActivity context) {
        JSONObject request = new JSONObject();
        try {
            request.put("token", context.token);
            request.put("cookie", context.cookie);
            ShopApi api = context.api;
            BasketSelectListener listener = new BasketSelectListener(context);
            Request<JSONObject> sumRequest = new JsonObjectRequest(Request.Method.POST, "https://shop.example/api/basket-sum", request,
                    new SumResponse(api, listener), new NoOpErrorListener(api));
            sumRequest.setRetryPolicy(new DefaultRetryPolicy(18000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            network.RequestQueueManager.getInstance(api.context).addToRequestQueue(sumRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basket);
        rootLayout = findViewById(R.id.root);
        emptyBasketImage = findViewById(R.id.empty_basket);
        buyButton = findViewById(R.id.buy);
        totalText = findViewById(R.id.total);
        recyclerView = findViewById(R.id.rec);
        backImage = findViewById(R.id.image_back);
        // When nothing is stored, the default strings come back and are still sent in this
        // screen's requests.
        cookie = Prefs.getString("cookie", "cook");
        token = Prefs.getString("token", "unavailable");
        api = new ShopApi(this);
        // Starts empty so the buy button's size check has a list to read before the basket answer
        // arrives.
        basketItems = new ArrayList<>();

        JSONObject request = new JSONObject();
        try {
            request.put("token", token);
            request.put("cookie", cookie);
            BasketCallbackImpl callback = new BasketCallbackImpl(this);
            Request<JSONObject> basketRequest = new JsonObjectRequest(Request.Method.POST, "https://shop.example/api/basket", request,
                    new BasketResponse(api, callback), new NoOpErrorListener(api));
            basketRequest.setRetryPolicy(new DefaultRetryPolicy(18000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            network.RequestQueueManager.getInstance(api.context).addToRequestQueue(basketRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty basket never reaches validate; the user sees only a snackbar message.
                if (basketItems.size() != 0) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("token", token);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This activity is passed as the StatusListener, which is the shape
                    // onStatusChanged takes.
                    api.validate(object, BasketActivity.this);
                } else {
                    showSnackbar("\u0633\u0628\u062f \u062e\u0631\u06cc\u062f \u062e\u0627\u0644\u06cc \u0627\u0633\u062a.");
                }

            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    public void showSnackbar(String message) {
        (snackbar = Snackbar.make(rootLayout, message, Snackbar.LENGTH_SHORT)).setActionTextColor(getResources().getColor(R.color.colorWhite));
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
    }

    /**
     * Sends one item's new count and changes the row only when the callback reports success. For
     * example, setting the item at position 2 to 3 makes items.get(2).count "3", redraws the list
     * and reloads the total. position must still index the same item when the answer arrives,
     * because the row is found by index, not by id.
     */
    public void updateBasketItem(final int id, final int value, final int position) {
        JSONObject request = new JSONObject();
        try {
            request.put("id", id);
            request.put("token", token);
            request.put("cookie", cookie);
            request.put("value", value);
            ShopApi.PayCallback callback = new ShopApi.PayCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        basketAdapter.items.get(position).count = String.valueOf(value);
                        basketAdapter.notifyDataSetChanged();
                        loadBasketSum(BasketActivity.this);
                    }
                }
            };
            Request<JSONObject> updateRequest = new JsonObjectRequest(Request.Method.POST, "https://shop.example/api/updatebasket", request,
                    new BasketStatusListener(api, callback), new BasketErrorListener(api, callback));
            updateRequest.setRetryPolicy(new DefaultRetryPolicy(18000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            network.RequestQueueManager.getInstance(api.context).addToRequestQueue(updateRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStatusChanged(boolean status, int statusCode) {
        if (status) {
            Intent intent = new Intent(this, ShippingActivity.class);
            startActivityForResult(intent, 102);
        } else if (statusCode == 85) {
            Intent intent = new Intent(this, UserSignInActivity.class);
            startActivityForResult(intent, 104);
        } else if (statusCode == 65 || statusCode == 75) {
            Intent intent = new Intent(this, FormActivity.class);
            startActivityForResult(intent, 103);
        } else {
            Toast.makeText(this, "\u0644\u0637\u0641\u0627 \u062f\u0648\u0628\u0627\u0631\u0647 \u0633\u0639\u06cc \u06a9\u0646\u06cc\u062f.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-read before the switch, so that case 104 validates with the token the sign-in screen
        // may just have stored.
        token = Prefs.getString("token", "unavailable");
        switch (requestCode) {
            case 103:
                // A completed form goes straight on to shipping under request code 102, skipping a
                // second validation.
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent(this, ShippingActivity.class);
                    startActivityForResult(intent, 102);
                    return;
                }
                break;
            case 104:
                // After a successful sign-in, the buy flow's validation runs again with the fresh
                // token.
                if (resultCode == RESULT_OK) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("token", token);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    api.validate(object, this);
                    return;
                }
                break;
            case 102:
                // A completed shipping screen returns an Intent, which this screen starts before
                // closing. Any other result, like any unknown request code, returns without a
                // message.
                if (resultCode == RESULT_OK) {
                    startActivity(data);
                    finish();
                }
                return;
            default:
                return;
        }
        // only reached when the form or sign-in step was not completed
        showSnackbar("\u0628\u0631\u0627\u06cc \u0627\u062f\u0627\u0645\u0647 \u062e\u0631\u06cc\u062f \u062b\u0628\u062a \u0645\u0634\u062e\u0635\u0627\u062a \u0634\u0645\u0627 \u0627\u0644\u0632\u0627\u0645\u06cc\u0633\u062a.");

    }
}
