/*
 * Volley success handler that parses the same entry format as ProductListResponseListener, logging
 * each entry's name as it goes, and delivers the list to a ProductListCallback once per reply,
 * empty when "data" is absent.
 */
package app.network.callback;

import android.util.Log;

import app.shopping.model.CartItem;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductsResponseListener implements Response.Listener {
    public final ShopApi.ProductListCallback callback;

    public ProductsResponseListener(ShopApi api, ShopApi.ProductListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        JSONArray jsonArrayProduct;
        ArrayList<CartItem> list = new ArrayList<>();
        JSONObject main;
        try {
            jsonArrayProduct = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArrayProduct.length(); i++) {
                CartItem item = new CartItem();
                // Each entry is parsed under its own catch and added only after its last field, so
                // a bad entry is dropped and the rest are kept.
                try {
                    main = jsonArrayProduct.getJSONObject(i);
                    // The "name" read for the log comes first, so an entry without a name fails
                    // before any field is copied.
                    Log.i("Volley", "onResponse: " + main.getString("name"));
                    item.title = main.getString("name");
                    item.price = main.getString("price");
                    item.catId = main.getInt("cat_id");
                    item.hasDiscount = main.getBoolean("use");
                    item.priceDiscount = main.getString("discount");
                    item.status = main.getInt("status");
                    item.image = main.getString("image");
                    item.id = main.getInt("id");
                    item.quantity = main.getInt("numinbas");
                    list.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onProductsLoaded(list);
    }
}
