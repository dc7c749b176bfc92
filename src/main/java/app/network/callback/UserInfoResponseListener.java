/*
 * Builds a UserInfo from the "data" object of a response and always passes it to the
 * ResultListener. If parsing fails, it falls back to gender 0 and an empty name.
 */
package app.network.callback;

import com.android.volley.Response;

import app.listener.ResultListener;
import app.shopping.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoResponseListener implements Response.Listener {

    private final ResultListener callback;

    public UserInfoResponseListener(ShopApi api, ResultListener callback) {
        this.callback = callback;
    }
    @Override
    public void onResponse(Object response) {

        JSONObject ret = (JSONObject) response;


        //now retrun response to main UI
        UserInfo result=new UserInfo();
        result.gender=0;
        result.name="";


        // Fields are read in order, so a failure keeps whatever was set before it. If "name" is
        // missing, the result carries the parsed gender and an empty name.
        try {
            JSONObject data=ret.getJSONObject("data");
            result.gender=data.getInt("gender");
            result.name= data.getString("name");
            data.getString("mobile");
            data.getInt("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callback.onResult(result);
    }
}
