/*
 * Volley success handler for the shorter product format: each entry in "data" becomes a CartItem,
 * and the list goes to a ProductListCallback once per reply, empty when "data" is missing. An
 * entry lacking any read key is skipped whole, since it is added only after all its fields are
 * set.
 */
package app.network.callback;

import app.shopping.model.CartItem;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListResponseListener implements Response.Listener {
    public final ShopApi.ProductListCallback callback;

    public ProductListResponseListener(ShopApi api, ShopApi.ProductListCallback callback) {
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
                try {
                    main = jsonArrayProduct.getJSONObject(i);
                    // This format keys the title as "name" and the discounted price as "discount";
                    // comment, brand, stock and the plain discount are not read and keep their
                    // initial values.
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
