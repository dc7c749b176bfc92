package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

import app.util.NetworkUtils;

import ir.brivirex.icepack.activity.NetworkConnectionActivity;
import ir.brivirex.icepack.activity.UserSignInActivity;

public class NetworkReceiver extends BroadcastReceiver {
    public final UserSignInActivity activity;

    public NetworkReceiver(UserSignInActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Mobile and wifi networks are checked; the prompt opens only while the activity is resumed.
        if (!NetworkUtils.isConnected(context, new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI})) {
            if(activity.resumed) {
                Intent connectionIntent = new Intent(activity, NetworkConnectionActivity.class);
                activity.startActivityForResult(connectionIntent, 205);
                Toast.makeText(context,
                        "\u0648\u0636\u0639\u06cc\u062a \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
