package com.pixplicity.easyprefs.library;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the EasyPrefs library's Prefs, which no registry serves: a static key/value store over the
 * one SharedPreferences file that the Application (utility.G) opens through Builder. Only the members
 * the app calls.
 */
public final class Prefs {

    private static SharedPreferences preferences;

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public static final class Builder {
        private Context context;
        private int mode;
        private String name;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setPrefsName(String name) {
            this.name = name;
            return this;
        }

        public void build() {
            preferences = context.getSharedPreferences(name, mode);
        }
    }
}
