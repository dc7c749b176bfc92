/*
 * Lists the products for one category term in a grid and lets the user change cart quantities row
 * by row. onCreate posts the cookie, page and name to the product endpoint.
 * CatalogResponseListener passes the batch to onProductsLoaded, which appends it to the
 * CartAdapter's items, hides the wait dialog and progress bar, and advances page. The adapter
 * calls back into onChange to add with a new count and into onValuesChanged to remove; each calls
 * ShopApi and then sets the row's quantity. The cart badge is refreshed on creation, on resume,
 * after removals and when a count becomes 1.
 */
package ir.brivirex.icepack.activity;

import android.annotation.SuppressLint;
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

import com.pixplicity.easyprefs.library.Prefs;

import app.adapters.CartAdapter;
import app.listener.QuantityListener;
import app.listener.ValueListener;
import app.shopping.model.CartItem;
import app.network.callback.NoOpErrorListener;
import app.network.callback.CatalogResponseListener;
import app.network.callback.ShopApi;
import app.shopping.ui.WaitDialogFragment;
import app.util.PriceFormatter;

import ir.brivirex.icepack.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ShoppingProdMoreActivity extends AppCompatActivity implements ShopApi.ProductListCallback, QuantityListener, ValueListener {

	public ImageView backImage, cartImage;
	public RecyclerView recyclerView;
	public String cookie, category;
	public ShopApi api;
	public CartAdapter adapter;
	/**
	 * page starts at 1, goes into the first request and is incremented after each loaded batch.
	 */
	public int page = 1, screenHeight, screenWidth;
	/**
	 * Holds the body of the first request; its "page" entry keeps the value it had when it was
	 * put.
	 */
	public JSONObject requestBody;
	public TextView categoryText;
	public float widthDp;
	public ProgressBar progress;
	public WaitDialogFragment waitDialog;
	public NotificationBadge cartBadge;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_products);

		String token = Prefs.getString("token", "unavailable");
		cookie = Prefs.getString("cookie", "cookie");

		// The term comes as the "s" extra that ShoppingProdActivity puts; it is shown and sent as "name".
		category = getIntent().getStringExtra("s");

		waitDialog = new WaitDialogFragment();

		cartImage = findViewById(R.id.cart);
		cartBadge = findViewById(R.id.badge);
		categoryText = findViewById(R.id.cat_text);
		recyclerView = findViewById(R.id.rec);
		progress = findViewById(R.id.progress);
		backImage = findViewById(R.id.image_back);

		categoryText.setText(category);

		api = new ShopApi(this);

		// The adapter is created before the request is sent and attached to the RecyclerView
		// further down, so it is in place when the response arrives.
		adapter = new CartAdapter(this);
		// This activity fills both adapter listener fields, so row actions arrive in the
		// onValuesChanged and onChange methods below.
		adapter.removeListener = this;
		adapter.quantityUpdater = this;

		requestBody = new JSONObject();
		try {
			requestBody.put("cookie", cookie);
			requestBody.put("page", page);
			requestBody.put("name", category);
			Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, "https://shop.example/api/product-shopping", requestBody,
					new CatalogResponseListener(api, this), new NoOpErrorListener(api));
			request.setRetryPolicy(new DefaultRetryPolicy(18000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			network.RequestQueueManager.getInstance(api.context).addToRequestQueue(request);
		} catch (Exception e) {
			e.printStackTrace();
		}

		refreshCartBadge();
		cartImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShoppingProdMoreActivity.this, BasketActivity.class);
				startActivity(intent);
			}
		});

		// Volley delivers responses on the main thread after onCreate returns, so this show always
		// comes before the dismiss in onProductsLoaded.
		waitDialog.show(getSupportFragmentManager(), "wait");

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenHeight = displayMetrics.heightPixels;
		screenWidth = displayMetrics.widthPixels;

		// five columns on screens at least 600dp wide
		widthDp = screenWidth / displayMetrics.density;
		if (widthDp >= 600)
			recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
		else recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		recyclerView.setAdapter(adapter);


		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@SuppressLint("SetTextI18n")
	public final void refreshCartBadge() {
		// Runs at once when called on the UI thread; from network callbacks it is posted. Each
		// call builds its own ShopApi for the count request.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JSONObject body = new JSONObject();
				try {
					body.put("cookie", cookie);
					ShopApi api = new ShopApi(ShoppingProdMoreActivity.this);
					api.getCartItems(body, new ShopApi.CartCountCallback() {
						@Override
						public void onCount(int count) {
							// Zero hides the badge and keeps its space; otherwise PriceFormatter's
							// text replaces the plain number set just before it.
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
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

	/**
	 * Appends a batch and notifies the inserted range, starting at the old list size.
	 */
	@Override
	public void onProductsLoaded(List<CartItem> productsToAdd) {
		// Runs for every batch; the first dismisses the wait dialog and hides the progress bar.
		waitDialog.dismiss();
		progress.setVisibility(View.GONE);
		// For example, with 20 items present and 10 arriving, the range starts at 20 and covers 10
		// rows.
		int position = adapter.items.size();
		adapter.items.addAll(productsToAdd);
		adapter.notifyItemRangeChanged(position, productsToAdd.size());
		page++;
	}

	@Override
	public void onValuesChanged(int id, int position) {
		JSONObject body = new JSONObject();
		try {
			body.put("cookie", cookie);
			body.put("id", id);
			api.removeItem(body, new ShopApi.RemoveItemCallback() {
				@Override
				public void onResult(boolean status) {
					if (status) {
						adapter.setQuantity(position, 0);
						refreshCartBadge();
						adapter.notifyDataSetChanged();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onChange(int id, int newValue, int position) {
		JSONObject body = new JSONObject();
		try {
			body.put("id", id);
			body.put("cookie", cookie);
			body.put("count", newValue);
			api.addItem(body, new ShopApi.AddItemCallback() {
				@Override
				public void onResult(boolean status) {
					if (status) {
						adapter.setQuantity(position, newValue);
						// The badge is re-requested only when the new count is 1; a change such as
						// 1 to 2 leaves it as it is.
						if (newValue == 1) {
							refreshCartBadge();
						}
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
		// Each return to the front re-requests the cart count, so changes made in BasketActivity
		// show on the badge.
		refreshCartBadge();
	}

}
