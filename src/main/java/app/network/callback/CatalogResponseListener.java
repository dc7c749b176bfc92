/*
 * Volley success handler that turns a "data" array of catalog entries into CartItem objects and
 * hands the list to a ProductListCallback, once per reply. Keys are copied under the same names as
 * CartItemsResponseListener uses, including "comment", "brand_id", "discount" and "tedad_mojood".
 */
package app.network.callback;

import app.shopping.model.CartItem;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatalogResponseListener implements Response.Listener {
    public final ShopApi.ProductListCallback callback;

    public CatalogResponseListener(ShopApi api, ShopApi.ProductListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        JSONArray jsonArrayProduct;
        // Always passed to the callback, so a missing "data" array yields an empty list rather
        // than no call.
        ArrayList<CartItem> list = new ArrayList<>();
        JSONObject main;
        try {
            jsonArrayProduct = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArrayProduct.length(); i++) {
                CartItem item = new CartItem();
                // Per-entry errors are caught here, and an item is added only after every field is
                // read, so a malformed entry is skipped whole; e.g. three entries with the second
                // lacking "id" give a two-item list.
                try {
                    main = jsonArrayProduct.getJSONObject(i);
                    item.title = main.getString("title");
                    if (!main.isNull("comment"))
                        item.comment = main.getString("comment");
                    item.price = main.getString("price");
                    item.catId = main.getInt("cat_id");
                    item.brandId = main.getInt("brand_id");
                    item.discount = main.getString("discount");
                    item.stock = main.getInt("tedad_mojood");
                    item.hasDiscount = main.getBoolean("use");
                    item.priceDiscount = main.getString("price_discount");
                    item.status = main.getInt("status");
                    item.image = main.getString("image");
                    item.id = main.getInt("id");
                    // Unlike the cart parser, "numinbas" is required here, so an entry where it is
                    // null or absent is dropped.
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
