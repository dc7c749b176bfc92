/*
 * Parses the "data" array of a response into Category objects and shows them on the main screen
 * held by the callback, in a three-column grid backed by a new TopCategoryAdapter. Bad entries are
 * skipped one at a time. A missing "data" array leaves the grid empty, but the update still runs.
 */
package app.network.callback;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.volley.Response;

import app.adapters.TopCategoryAdapter;
import app.callbacks.MainActivityCallback;
import app.shopping.model.Category;

import ir.brivirex.icepack.activity.MainActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryResponseListener implements Response.Listener {

    private final ShopApi.SearchCallback callback;

    public CategoryResponseListener(ShopApi api, ShopApi.SearchCallback callback) {
        this.callback = callback;
    }
    @Override
    public void onResponse(Object response) {

        JSONObject ret = (JSONObject) response;

        ArrayList<Category>categories=new ArrayList<>();

        try {
            JSONArray data=ret.getJSONArray("data");

            for (int i = 0; i < data.length(); i++){
                Category aCategory=new Category();

                try {
                    JSONObject termObj=data.getJSONObject(i);
                    aCategory.name=termObj.getString("name");
                    aCategory.parent=termObj.getInt("parent");
                    aCategory.status=termObj.getInt("status");
                    aCategory.image=termObj.getString("image");
                    aCategory.id=termObj.getInt("id");

                    // This line is reached only when all five fields parse, so a partly read
                    // category is never shown.
                    categories.add(aCategory);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }




        //now retrun response to main UI

        MainActivity mainActivity=((MainActivityCallback)this.callback).activity;

        // The callback must be a MainActivityCallback. Its activity receives the list and also a
        // new adapter built from that list.
        mainActivity.topCategories=categories;

        mainActivity.listAdapter=new TopCategoryAdapter(mainActivity,categories);

        mainActivity.topCategoryList.setLayoutManager(new GridLayoutManager(mainActivity, 3));

        mainActivity.topCategoryList.setAdapter(mainActivity.listAdapter);

        mainActivity.listAdapter.notifyDataSetChanged();
    }
}
