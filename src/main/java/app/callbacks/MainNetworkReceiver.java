/*
 * Broadcast receiver for the main activity that watches connectivity. When neither a mobile nor a
 * wifi network is connected and the activity is visible, it opens NetworkConnectionActivity for a
 * result. It also shows a toast asking the user to check the connection.
 */
package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

import ir.brivirex.icepack.activity.MainActivity;
import ir.brivirex.icepack.activity.NetworkConnectionActivity;

import app.util.NetworkUtils;

public class MainNetworkReceiver extends BroadcastReceiver {
  public final MainActivity activity;

  public MainNetworkReceiver(MainActivity activity) {
    this.activity = activity;
  }

  /**
   * Reacts only when no mobile or wifi network is connected, and only while the main activity is
   * visible.
   */
  @Override public void onReceive(Context context, Intent receivedIntent) {
    if (NetworkUtils.isConnected(context, new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI})) return;
    if (activity.visible) {
      Intent intent = new Intent(activity, NetworkConnectionActivity.class);
      // The connection screen reports back under request code 205; NetworkConnectionReceiver sets
      // RESULT_OK on it once a network is back.
      activity.startActivityForResult(intent, 205);
      Toast.makeText(context, "وضعیت اینترنت خود را بررسی نمایید", Toast.LENGTH_SHORT).show();
    }
  }
}
