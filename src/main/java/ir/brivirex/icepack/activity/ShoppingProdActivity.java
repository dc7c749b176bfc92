/*
 * Shows products for a goods term passed in the "s" extra, together with a cart-count badge.
 * onCreate shows a wait dialog and posts the cookie and term to the list endpoint.
 * CartItemsResponseListener receives that reply along with the product list from the "lst" extra
 * and a ShoppingProdCallbackImpl. ProductGridAdapter reports drops and moves to onDrop and onMove,
 * which add or remove the item on the server and, on success, set that row's quantity. The badge
 * is refreshed on creation, on each resume and after each successful cart change. onMessage opens
 * ShoppingProdMoreActivity for a category.
 */
package ir.brivirex.icepack.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import com.nex3z.notificationbadge.NotificationBadge;

import com.pixplicity.easyprefs.library.Prefs;

import app.adapters.CategoryAdapter;
import app.adapters.ProductGridAdapter;
import app.callbacks.ShoppingProdCallbackImpl;
import app.listener.ItemDropListener;
import app.listener.ItemMoveListener;
import app.listener.MessageListener;
import app.shopping.model.CartItem;
import app.shopping.model.ShoppingItem;
import app.network.callback.ShopApi;
import app.network.callback.NoOpErrorListener;
import app.network.callback.CartItemsResponseListener;
import app.shopping.ui.WaitDialogFragment;
import app.util.PriceFormatter;

import ir.brivirex.icepack.R;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ShoppingProdActivity extends AppCompatActivity implements MessageListener, ItemMoveListener, ItemDropListener {

	public ImageView backImage, cartImage;
	public RecyclerView recyclerView;
	public String cookie, goods;
	public List<ShoppingItem> products;
	public Map<String, List<CartItem>> productsByCategory;
	public ShopApi api;
	public CategoryAdapter adapter;
	public WaitDialogFragment waitDialog;
	public NotificationBadge cartBadge;
	public static final int DEFAULT_VALUE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_prod);

		// Null if the extra is absent; it is passed unchanged to the response listener.
		products = getIntent().getParcelableArrayListExtra("lst");

		Bundle bundle = getIntent().getExtras();
		// Throws if the intent has no extras at all; a missing "s" key still gives null, which is
		// then put in the body.
		goods = Objects.requireNonNull(bundle).getString("s");

		// Shown non-cancelable until the list response closes it; setCancelable is called after
		// show, so the flag is applied once the dialog is already queued.
		waitDialog = new WaitDialogFragment();
		waitDialog.show(getSupportFragmentManager(), "wait");
		waitDialog.setCancelable(false);

		cartImage = findViewById(R.id.cart);
		cartBadge = findViewById(R.id.badge);
		recyclerView = findViewById(R.id.rec);
		backImage = findViewById(R.id.image_back);

		String token = Prefs.getString("token", "unavailable");
		cookie = Prefs.getString("cookie", "cookie");

		api = new ShopApi(this);


		JSONObject body = new JSONObject();
		try {
			body.put("cookie", cookie);
			body.put("goods", goods);
			ShoppingProdCallbackImpl callback = new ShoppingProdCallbackImpl(this);
			Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, "https://shop.example/api/listshopping", body,
					new CartItemsResponseListener(api, products, callback), new NoOpErrorListener(api));
			request.setRetryPolicy(new DefaultRetryPolicy(18000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			network.RequestQueueManager.getInstance(api.context).addToRequestQueue(request);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Runs alongside the list request, so both requests are in flight at once.
		refreshCartBadge();
		cartImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShoppingProdActivity.this, BasketActivity.class);
				startActivity(intent);
			}
		});

		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@SuppressLint("SetTextI18n")
	public final void refreshCartBadge() {
		// Called from onCreate or onResume, which are already on the UI thread, so the body runs
		// immediately; from network callbacks it is posted. A fresh ShopApi is built for each
		// count request.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JSONObject body = new JSONObject();
				try {
					body.put("cookie", cookie);
					ShopApi api = new ShopApi(ShoppingProdActivity.this);
					api.getCartItems(body, new ShopApi.CartCountCallback() {
						@Override
						public void onCount(int count) {
							// A count of 0 hides the badge and keeps its space; otherwise the text
							// shown is PriceFormatter's output, which replaces the plain number
							// set just before it.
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

	@Override
	public void onMove(ProductGridAdapter adapter, int id, int position) {
		JSONObject body = new JSONObject();
		try {
			body.put("cookie", cookie);
			body.put("id", id);
			api.removeItem(body, new ShopApi.RemoveItemCallback() {
				@Override
				public void onResult(boolean status) {
					if (status) {
						refreshCartBadge();
						adapter.setQuantity(position, 0);
						adapter.notifyDataSetChanged();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMessage(String category) {
		// The category goes in the "s" extra, the key ShoppingProdMoreActivity reads.
		Intent intent = new Intent(this, ShoppingProdMoreActivity.class);
		intent.putExtra("s", category);
		startActivity(intent);
	}

	@Override
	public void onDrop(ProductGridAdapter adapter, final int id, final int quant, final int position) {
		JSONObject body = new JSONObject();
		try {
			body.put("id", id);
			body.put("cookie", cookie);
			body.put("count", quant);
			api.addItem(body, new ShopApi.AddItemCallback() {
				@Override
				public void onResult(boolean status) {
					if (status) {
						refreshCartBadge();
						adapter.setQuantity(position, quant);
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
		// Re-requests the count each time the screen comes back to the front, for example after
		// BasketActivity.
		refreshCartBadge();
	}
}
