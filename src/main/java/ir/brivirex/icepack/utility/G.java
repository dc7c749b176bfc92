/*
 * Application subclass whose startup configures the easyprefs Prefs library once for the whole
 * process.
 */
package ir.brivirex.icepack.utility;

import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.pixplicity.easyprefs.library.Prefs;

public class G extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        String name = getPackageName();
        if ( TextUtils.isEmpty(name)) {
            name = getPackageName();
        }
        // Values are stored privately in a SharedPreferences file named after the package name
        // plus "_preferences".
        new Prefs.Builder().setContext(this).setMode(MODE_PRIVATE).setPrefsName(name + "_preferences").build();

    }
}
