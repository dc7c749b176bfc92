/*
 * Shows the signed-in user's saved addresses in a vertical list and lets them add another.
 * onCreate sends a user with no stored token to the sign-in screen, wires the views, and requests
 * the list if a network is up. onResume requests it again each time the screen comes back.
 * loadAddresses posts the token, and when the callback delivers the list it swaps in a new adapter
 * and shows or hides the empty-state image and text. An address returned by the new-address screen
 * is appended to the current adapter, and the reload that follows in onResume replaces the list
 * with the server's.
 */
package ir.brivirex.icepack.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import app.adapters.AddressAdapter;
import app.callbacks.AddressCloseListener;
import app.shopping.model.Address;
import app.network.callback.NoOpErrorListener;
import app.network.callback.AddressListResponseListener;
import app.network.callback.ShopApi;

import ir.brivirex.icepack.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import com.pixplicity.easyprefs.library.Prefs;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class AddressActivity extends AppCompatActivity {

    /**
     * Request code for the new-address screen; onActivityResult acts only on results that carry
     * this value together with RESULT_OK.
     */
    public int addressRequestCode = 102;
    public String token;

    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public AddressAdapter addressAdapter;
    public FloatingActionButton addButton;
    public CoordinatorLayout coordinatorLayout;
    public Snackbar snackbar;
    public RelativeLayout backLayout;
    public ImageView emptyMapImage;
    public TextView emptyMapText;
    public CardView loadingCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_address);

        // Prefs returns the sentinel when no token was ever stored, and the check below treats
        // that as signed out.
        token = Prefs.getString("token", "unavailable");

        loadingCard = findViewById(R.id.loading_card);
        backLayout = findViewById(R.id.image_back);
        addButton = findViewById(R.id.btn);
        emptyMapImage = findViewById(R.id.empty_map);
        emptyMapText = findViewById(R.id.tv_empty_map);
        // Both empty-state views start hidden and become visible only when a load answers with
        // zero addresses.
        emptyMapImage.setVisibility(View.GONE);
        emptyMapText.setVisibility(View.GONE);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        backLayout.setOnClickListener(new AddressCloseListener(this));

        // finish() only marks the activity to close, so onCreate returns here and no list request
        // goes out with the sentinel token.
        if (token == null || token.equals("unavailable")) {
            Intent signInIntent = new Intent(this, UserSignInActivity.class);
            finish();
            startActivity(signInIntent);
            return;
        }

        recyclerView = findViewById(R.id.item_recycler);
        // The false keeps items in normal order, not reversed.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // An empty list until the first load answers, so an address added before that has a home.
        addressAdapter = new AddressAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(addressAdapter);

        // This check gates only the load started from onCreate; onResume issues its own load
        // without checking connectivity.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        if (isConnected) {
            loadAddresses();
        } else {
            (snackbar = Snackbar.make(coordinatorLayout,
                    "\u0627\u062a\u0635\u0627\u0644 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f!",
                    Snackbar.LENGTH_SHORT)).setActionTextColor(getResources().getColor(R.color.colorWhite));
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.YELLOW);
            snackbar.show();
        }

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AddressActivity.this, NewAddressActivity.class);
                // The new screen's answer comes back through onActivityResult under
                // addressRequestCode.
                startActivityForResult(i, addressRequestCode);
            }
        });
    }

    /**
     * Shows the loading card, posts the token, and leaves it to the callback to hide the card and
     * rebuild the adapter. If put throws a JSONException, it is only printed, and the card stays
     * visible because no request is sent.
     */
    public final void loadAddresses() {
        JSONObject request = new JSONObject();
        try {
            loadingCard.setVisibility(View.VISIBLE);
            request.put("token", token);
            ShopApi api = new ShopApi(this);
            ShopApi.AddressCallback callback = addresses -> {
                loadingCard.setVisibility(View.GONE);
                // A size of zero shows the image and text; any other size hides them, so a later
                // non-empty load clears an earlier empty state.
                if (addresses.size() == 0) {
                    emptyMapImage.setVisibility(View.VISIBLE);
                    emptyMapText.setVisibility(View.VISIBLE);
                } else {
                    emptyMapImage.setVisibility(View.GONE);
                    emptyMapText.setVisibility(View.GONE);
                }
                // A new adapter replaces the current one each time, so onActivityResult afterwards
                // appends through the adapter built from the latest answer.
                addressAdapter = new AddressAdapter(this, addresses);
                recyclerView.setAdapter(addressAdapter);
            };
            Request<JSONObject> addressRequest = new JsonObjectRequest(Request.Method.POST, "https://shop.example/api/getaddress", request,
                    new AddressListResponseListener(api, callback), new NoOpErrorListener(api));
            // 18 s timeout, one retry
            addressRequest.setRetryPolicy(new DefaultRetryPolicy(18000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            network.RequestQueueManager.getInstance(this).addToRequestQueue(addressRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump before any view is inflated, so inflation in this
        // activity goes through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Before the first load answers, or when it failed, the adapter is the empty one from
        // onCreate.
        if (requestCode == addressRequestCode && resultCode == RESULT_OK) {
            emptyMapImage.setVisibility(View.GONE);
            emptyMapText.setVisibility(View.GONE);
            // A RESULT_OK answer must carry extras holding an Address parcelable under the key
            // address, or this line fails.
            Address address = (Address) data.getExtras().getParcelable("address");
            // The address is shown at once without a server round trip; the onResume reload that
            // runs after this result replaces it with the server's list.
            addressAdapter.addresses.add(address);
            addressAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // hand the back press on to the base activity's dispatcher
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        // On Android this runs after onCreate and after every return from another screen,
        // including the new-address screen, so each of these fetches the list again.
        super.onResume();
        loadAddresses();
    }
}
