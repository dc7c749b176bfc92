package app.callbacks;

import android.util.Log;

import app.network.callback.ItemStatusResponse;
import app.network.callback.NoOpErrorListener;
import app.network.callback.ShopApi;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import ir.brivirex.icepack.R;
import ir.brivirex.icepack.activity.ShowProductActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteRunnable implements Runnable {
    public final ShowProductActivity activity;

    public FavoriteRunnable(ShowProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", activity.token);
            jsonObject.put("id", activity.productId);
            ShopApi apiService = activity.apiService;
            // On success the item is shown as liked, otherwise as not liked; the flag follows the
            // icon.
            ShopApi.SignInCallback callback = new ShopApi.SignInCallback() {
                @Override
                public void onResult(boolean success) {
                    Log.i("success", "OnReceived: " + success);
                    if (success) {
                        activity.likeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.liked));
                        activity.liked = true;
                    } else {
                        activity.likeImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.disliked));
                        activity.liked = false;
                    }
                }
            };
            String url = "https://shop.example/api/getfavorit";
            Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                    new ItemStatusResponse(apiService, callback), new NoOpErrorListener(apiService));
            // 18000 ms timeout, one retry, backoff multiplier 1.0, so the retry waits 36000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(18000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            network.RequestQueueManager.getInstance(apiService.context).addToRequestQueue(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
