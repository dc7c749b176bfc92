package app.util;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of screens that ask for run-time permissions. The subclass asks with
 * ActivityCompat.requestPermissions and goes on in onPermissionsChecked when everything is
 * already granted; the answer to a request arrives in onPermissionGranted when every permission
 * was granted.
 */
public abstract class PermissionActivity extends AppCompatActivity {

    public abstract void onPermissionGranted(int requestCode);

    public abstract void onPermissionsChecked(int requestCode);

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum stays 0 only when every
        // permission was granted.
        int denied = 0;
        for (int result : grantResults) {
            denied += result;
        }
        // An empty result, as when the request is cancelled, and any denial both end with no
        // callback.
        if (grantResults.length > 0 && denied == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(requestCode);
        }
    }
}
