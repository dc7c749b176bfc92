/*
 * Parses a response that holds a "data" array of categories and a "goods" object mapping each
 * category name to its array of goods. It builds a CartItem list for each category, then hands the
 * categories and the name-to-goods map straight to the activity held by the callback. The activity
 * gets a vertical list adapter. Its loading dialog is dismissed after every response, even when
 * parsing fails and both collections are empty.
 */
package app.network.callback;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Response;

import app.adapters.CategoryAdapter;

import app.callbacks.ListCategoryCallbackImpl;
import app.shopping.model.CartItem;
import app.shopping.model.Category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryGoodsResponseListener implements Response.Listener {

    private final ShopApi.WishCallback callback;

    public CategoryGoodsResponseListener(ShopApi api, ShopApi.WishCallback callback) {
        this.callback = callback;
    }
    @Override
    public void onResponse(Object response) {

        JSONObject ret = (JSONObject) response;

        ArrayList<Category>categories=new ArrayList<>();
        // The map is keyed by category name, so when two categories share a name the later one's
        // goods replace the earlier one's.
        HashMap<String, List<CartItem>> products = new HashMap<String, List<CartItem>>();

        try {
            JSONArray data=ret.getJSONArray("data");
            JSONObject goodsByCategory=ret.getJSONObject("goods");

            for (int i = 0; i < data.length(); i++){
                Category aCategory=new Category();
                ArrayList<CartItem> cartItems=new ArrayList<>();

                try {
                    JSONObject termObj=data.getJSONObject(i);
                    aCategory.name=termObj.getString("name");
                    aCategory.parent=termObj.getInt("parent");
                    aCategory.status=termObj.getInt("status");
                    aCategory.image=termObj.getString("image");
                    aCategory.id=termObj.getInt("id");

                    // The category is added before its goods are looked up. A category whose name
                    // is missing from "goods" still appears in the list but gets no map entry.
                    categories.add(aCategory);

                    JSONArray goods=goodsByCategory.getJSONArray(aCategory.name);

                    for (int x = 0; x < goods.length(); x++) {
                        JSONObject aGood=goods.getJSONObject(x);
                        CartItem item=new CartItem();

                        item.title=aGood.getString("title");
                        // A null "comment" leaves item.comment at its default. The other fields
                        // must be present, or parsing of this category stops here.
                        if(!aGood.isNull("comment")){
                            item.comment=aGood.getString("comment");
                        }
                        item.price=aGood.getString("price");
                        item.catId=aGood.getInt("cat_id");
                        item.brandId=aGood.getInt("brand_id");
                        item.discount=aGood.getString("discount");
                        item.priceDiscount=aGood.getString("price_discount");
                        item.stock=aGood.getInt("tedad_mojood");
                        item.status=aGood.getInt("status");
                        item.image=aGood.getString("image");
                        item.id=aGood.getInt("id");
                        item.hasDiscount=aGood.getBoolean("use");



                        // A null "numinbas" is stored as quantity 0 instead of failing the
                        // category.
                        if(aGood.isNull("numinbas")){
                            item.quantity=0;
                        }else{
                            item.quantity=aGood.getInt("numinbas");
                        }


                        cartItems.add(item);

                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // This check runs after the catch, so goods parsed before a failure are kept. With
                // three goods where the second lacks "price", the map holds only the first.
                if (cartItems.size()>0){
                    products.put(aCategory.name, cartItems);

                }//categories without goods get no entry in the map
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        //now retrun response to main UI

        ListCategoryCallbackImpl callbackImpl= (ListCategoryCallbackImpl)this.callback;


        // The callback must be a ListCategoryCallbackImpl. Its activity receives the parsed data
        // directly rather than through a callback method.
        callbackImpl.activity.categories=categories;
        CategoryAdapter adapter = new CategoryAdapter(callbackImpl.activity, products);
        adapter.categoryHost = callbackImpl.activity;
        callbackImpl.activity.recyclerView.setLayoutManager(new LinearLayoutManager(callbackImpl.activity, LinearLayoutManager.VERTICAL, false));
        callbackImpl.activity.recyclerView.setAdapter(adapter);

        callbackImpl.activity.loadingDialog.dismiss();
    }
}
