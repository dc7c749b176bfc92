/*
 * Receiver bound to NetworkConnectionActivity, the screen that MainNetworkReceiver opens when the
 * device is offline. Broadcasts that arrive while still disconnected leave the screen open, and
 * the first one that finds a network closes it.
 */
package app.callbacks;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import ir.brivirex.icepack.activity.NetworkConnectionActivity;

import app.util.NetworkUtils;

public class NetworkConnectionReceiver extends BroadcastReceiver {
  public final NetworkConnectionActivity activity;

  public NetworkConnectionReceiver(NetworkConnectionActivity activity) {
    this.activity = activity;
  }

  /**
   * Once a mobile or wifi network is connected, reports RESULT_OK and closes the connection
   * screen.
   */
  @Override public void onReceive(Context context, Intent receivedIntent) {
    if (NetworkUtils.isConnected(context, new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI})) {
      activity.setResult(Activity.RESULT_OK);
      activity.finish();
    }
  }
}
