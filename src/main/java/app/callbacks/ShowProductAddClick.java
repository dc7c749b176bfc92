package app.callbacks;

import android.view.View;

import ir.brivirex.icepack.activity.ShowProductActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowProductAddClick implements View.OnClickListener {
    public final ShowProductActivity activity;

    public ShowProductAddClick(ShowProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", activity.token);
            // Sends only the token; the activity itself receives the validation result.
            activity.apiService.validate(jsonObject, activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
