/*
 * Parses a cart reply grouped by category and installs it in the product screen. Each ShoppingItem
 * title in the given list is used as a key into "data", and the JSON array under it becomes a list
 * of CartItem objects. The resulting title-to-items map is handed to the activity reached through
 * the callback, which gets a new CategoryAdapter, a vertical layout manager and its wait dialog
 * dismissed. The UI step runs whatever the parse produced, so a reply without "data" still shows
 * an empty list and closes the dialog.
 */
package app.network.callback;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapters.CategoryAdapter;
import app.callbacks.ShoppingProdCallbackImpl;
import app.shopping.model.CartItem;
import app.shopping.model.ShoppingItem;

import com.android.volley.Response;

import ir.brivirex.icepack.activity.ShoppingProdActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartItemsResponseListener implements Response.Listener {
    /**
     * Categories to look up, in order; every element must be a ShoppingItem, since the loop casts
     * it to read its title.
     */
    public final List list;
    public final ShopApi.CartItemsCallback callback;

    public CartItemsResponseListener(ShopApi api, List list, ShopApi.CartItemsCallback callback) {
        this.list = list;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        JSONArray jsonArrayProduct;
        HashMap<String, List<CartItem>> data = new HashMap<>();

        JSONObject main;

        try {
            main = jsonObject.getJSONObject("data");

            for (int i = 0; i < list.size(); i++) {
                CartItem mItem;
                ArrayList<CartItem> categoryList = new ArrayList<>();
                JSONObject jsonObj;

                // Errors are caught per category: a missing key or a bad entry ends that category,
                // keeping the entries parsed before it, and the loop moves on to the next title.
                try {

                    jsonArrayProduct = main.getJSONArray(((ShoppingItem) list.get(i)).title);
                    for (int j = 0; j < jsonArrayProduct.length(); j++) {
                        mItem = new CartItem();
                        jsonObj = jsonArrayProduct.getJSONObject(j);

                        mItem.title = jsonObj.getString("title");
                        if (!jsonObj.isNull("comment"))
                            mItem.comment = jsonObj.getString("comment");
                        mItem.price = jsonObj.getString("price");
                        mItem.catId = jsonObj.getInt("cat_id");
                        mItem.brandId = jsonObj.getInt("brand_id");
                        mItem.discount = jsonObj.getString("discount");
                        mItem.hasDiscount = jsonObj.getBoolean("use");
                        mItem.priceDiscount = jsonObj.getString("price_discount");
                        mItem.stock = jsonObj.getInt("tedad_mojood");
                        mItem.status = jsonObj.getInt("status");
                        mItem.image = jsonObj.getString("image");
                        mItem.id = jsonObj.getInt("id");
                        // isNull also holds when the key is absent, so a missing or null
                        // "numinbas" gives a quantity of 0.
                        if (!jsonObj.isNull("numinbas"))
                            mItem.quantity = jsonObj.getInt("numinbas");
                        else
                            mItem.quantity = 0;
                        categoryList.add(mItem);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Empty categories are left out of the map; e.g. titles A and B with only A
                // present in the reply give a map holding A alone.
                if (categoryList.size() > 0)
                    data.put(((ShoppingItem) list.get(i)).title, categoryList);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The callback must be a ShoppingProdCallbackImpl, because its activity field is read
        // directly; any other implementation throws ClassCastException.
        ShoppingProdActivity activity = ((ShoppingProdCallbackImpl) this.callback).activity;
        activity.productsByCategory = data;
        CategoryAdapter adapter = new CategoryAdapter(activity, data);
        activity.adapter = adapter;
        activity.adapter.categoryHost  = activity;
        activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        activity.recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        // The dismiss is skipped once the activity is finishing.
        if (!activity.isFinishing())
            activity.waitDialog.dismiss();
    }
}
