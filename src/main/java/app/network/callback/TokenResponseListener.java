/*
 * Volley success handler for code verification: on a true "status" it stores the "data" string as
 * the "token" preference and reports the integer "code" as the user id. Otherwise, or on a parse
 * failure, it reports false with 0.
 */
package app.network.callback;

import app.callbacks.CodeVerifyCallback;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.pixplicity.easyprefs.library.Prefs;

public class TokenResponseListener implements Response.Listener {
    public final ShopApi.TokenCallback callback;

    public TokenResponseListener(ShopApi api, ShopApi.TokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        try {
            if (jsonObject.getBoolean("status")) {
                String token = jsonObject.getString("data");
                int userId = jsonObject.getInt("code");
                // Both values are read before the token is stored, so a reply missing "code" saves
                // nothing and reports false.
                Prefs.putString("token", token);
                ((CodeVerifyCallback) callback).onResult(true, userId);
            } else {
                ((CodeVerifyCallback) callback).onResult(false, 0);
            }
        } catch (JSONException e) {
            ((CodeVerifyCallback) callback).onResult(false, 0);
            e.printStackTrace();
        }
    }
}
