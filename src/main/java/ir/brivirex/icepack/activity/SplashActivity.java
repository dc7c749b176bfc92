/*
 * Shows the splash layout, makes sure a cookie exists in Prefs, and plays one animation on the
 * logo, icon and text. After 2500 ms a background thread opens MainActivity and finishes this
 * screen.
 */
package ir.brivirex.icepack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.PriceFormatter;

import ir.brivirex.icepack.R;
import com.pixplicity.easyprefs.library.Prefs;

public class SplashActivity extends AppCompatActivity {
    public ImageView logoImage, iconImage;
    public TextView splashText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // A cookie is generated only when the stored value equals the "un" default, so one value
        // is kept across launches for the other screens to read.
        if (Prefs.getString("cookie", "un").equals("un"))
            Prefs.putString("cookie", PriceFormatter.generateCookie());
        Log.i("cookie", "onCreate");

        splashText = findViewById(R.id.tv);
        logoImage = findViewById(R.id.logo);
        iconImage = findViewById(R.id.icon);

        Animation myanimation = AnimationUtils.loadAnimation(this, R.anim.splash);
        logoImage.startAnimation(myanimation);
        iconImage.startAnimation(myanimation);
        splashText.startAnimation(myanimation);
        // Sleeping on a separate thread leaves the main thread free to run the animation.
        Thread mythread = new Thread() {
            public void run() {
                try {
                    sleep(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    Intent i = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        };
        mythread.start();
    }


}
