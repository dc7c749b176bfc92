/*
 * Screen for retrying a lost connection. It registers NetworkConnectionReceiver for connectivity
 * broadcasts and rechecks the network when either the retry text or the back image is tapped.
 * checkConnection finishes with RESULT_OK only when the active network reports connected,
 * connecting-or-connected and available; otherwise the screen stays. The system 'back' key instead
 * finishes with RESULT_CANCELED.
 */
package ir.brivirex.icepack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.callbacks.NetworkConnectionReceiver;

import ir.brivirex.icepack.R;

public class NetworkConnectionActivity extends AppCompatActivity {
    public BroadcastReceiver connectivityReceiver;
    public IntentFilter connectivityFilter;
    public TextView retryButton;
    public ImageView backButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_connection);
        backButton = findViewById(R.id.image_back);
        retryButton = findViewById(R.id.btn_check);
        // register the connectivity receiver
        connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        connectivityReceiver = new NetworkConnectionReceiver(this);
        // Registered here and unregistered in onDestroy.
        this.registerReceiver(this.connectivityReceiver, connectivityFilter);

        // back button also rechecks connectivity
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkConnection(NetworkConnectionActivity.this);
            }
        });

        // recheck for internet connectivity
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkConnection(NetworkConnectionActivity.this);
            }
        });
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to this screen.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // A caller that started this screen for a result receives RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(connectivityReceiver);
    }

    /**
     * Static, with the activity passed in, so it can be called without an instance. A null
     * ConnectivityManager or no active network leaves isConnected false.
     */
    public static void checkConnection(final NetworkConnectionActivity activity){
        boolean isConnected = false;
        final ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null) {
                // connected to the internet
                if (activeNetwork.isConnected() //
                        && activeNetwork.isConnectedOrConnecting() //
                        && activeNetwork.isAvailable()) {
                    isConnected = true;
                }
            }
        }
        // Only the connected case acts; a failed check gives the user no feedback.
        if (isConnected) {
            activity.setResult(RESULT_OK);
            activity.finish();
        }
    }
}
