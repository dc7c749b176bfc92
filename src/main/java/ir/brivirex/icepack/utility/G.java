package ir.brivirex.icepack.utility;

import android.text.TextUtils;

import b.q.b_2;

import c.d.a.a.a;

public class G extends b_2 {

    @Override
    public void onCreate() {
        super.onCreate();
        getApplicationContext();

        String name = getPackageName();
        if ( TextUtils.isEmpty(name)) {
            name = getPackageName();
        }
        a.a_3 = getSharedPreferences(name + "_preferences", 0);

    }
}
