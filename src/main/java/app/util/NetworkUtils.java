package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check used by the network receivers.
 */
public class NetworkUtils {

    /**
     * True when a network of any of the given ConnectivityManager types (0 mobile, 1 wifi) is
     * connected.
     */
    public static boolean isConnected(Context context, int[] networkTypes) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as not connected.
        if (cm == null)
            return false;
        for (int type : networkTypes) {
            // getNetworkInfo returns null for a type the device lacks, and that type is skipped;
            // an empty array gives false.
            NetworkInfo info = cm.getNetworkInfo(type);
            if (info != null && info.isConnected())
                return true;
        }
        return false;
    }
}
