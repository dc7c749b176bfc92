/*
 * Parses the favourites reply into Product objects and rebuilds the favourites grid on the screen
 * held by the callback, which must be a FavoritCallbackImpl. Each "data" entry wraps a "product"
 * object, and fields come from both levels. Entries that fail to parse are skipped one by one. The
 * grid is rebuilt afterwards in every case, with an empty list if "data" is missing. The activity
 * is wired in as both the adapter's remove listener and its quantity updater.
 */
package app.network.callback;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.adapters.ProductAdapter;
import app.callbacks.FavoritCallbackImpl;
import app.shopping.model.Product;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritResponse implements Response.Listener
{
	public final ShopApi.ErrorCallback holder;

	public FavoritResponse(ShopApi api, ShopApi.ErrorCallback callback)
	{
		holder = callback;
	}

	@Override
	public void onResponse(Object response)
	{
		JSONObject jo = (JSONObject)response;
		ArrayList<Product> items = new ArrayList<>();
		try {
			JSONArray jsonArray = jo.getJSONArray("data");

			for (int a = 0; a < jsonArray.length(); a++) {
				Product product = new Product();
				try {
					JSONObject jsonObject = jsonArray.getJSONObject(a);
					JSONObject jsonProduct = jsonObject.getJSONObject("product");
					product.title = jsonProduct.getString("title");
					if(!jsonProduct.isNull("comment"))
						product.comment = jsonProduct.getString("comment");
					product.price = jsonProduct.getString("price");
					product.catId = jsonProduct.getInt("cat_id");
					// "use" and "numinbas" are read from the wrapper entry, not from the product.
					product.hasDiscount=jsonObject.getBoolean("use");
					product.discount = jsonProduct.getString("discount");
					product.sold = jsonProduct.getInt("sold");
					product.stock = jsonProduct.getInt("tedad_mojood");
					product.status = jsonProduct.getInt("status");
					product.image = jsonProduct.getString("image");
					product.id = jsonProduct.getInt("id");
					product.count=jsonObject.getInt("numinbas");
					// Two ids are kept: id is the product's own, while itemId is the favourites
					// entry's id.
					product.itemId=jsonObject.getInt("id");

					items.add(product);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		FavoritCallbackImpl callbackImpl=(FavoritCallbackImpl)holder;
		callbackImpl.activity.items=items;
		callbackImpl.activity.loadingCard.setVisibility(View.GONE);
		// A fresh adapter is created on each response and replaces any earlier one instead of
		// updating it.
		callbackImpl.activity.adapter=new ProductAdapter(callbackImpl.activity, callbackImpl.activity.items);
		callbackImpl.activity.adapter.removeListener=callbackImpl.activity;
		callbackImpl.activity.adapter.quantityUpdater=callbackImpl.activity;

		DisplayMetrics displayMetrics=new DisplayMetrics();
		callbackImpl.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Height and width are stored in pixels as they stand.
		callbackImpl.activity.screenHeight =displayMetrics.heightPixels;
		callbackImpl.activity.screenWidth =displayMetrics.widthPixels;
		// Pixel width divided by density gives dp. For example, 1080 px at density 3.0 is 360 dp
		// and gets two columns, while 1600 px at density 2.0 is 800 dp and gets five.
		callbackImpl.activity.widthDp =callbackImpl.activity.screenWidth /displayMetrics.density;

		// Wide screens (600dp and more) get five columns
		if(callbackImpl.activity.widthDp >=600)
			callbackImpl.activity.recyclerView.setLayoutManager(new GridLayoutManager(callbackImpl.activity, 5));
		else
			callbackImpl.activity.recyclerView.setLayoutManager(new GridLayoutManager(callbackImpl.activity, 2));
		callbackImpl.activity.recyclerView.setAdapter(callbackImpl.activity.adapter);
		callbackImpl.activity.adapter.notifyDataSetChanged();
	}

}
