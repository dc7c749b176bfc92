/*
 * Screen that inflates the contact layout and hands clicks on its back image to a
 * ContactCloseClick built around this activity.
 */
package ir.brivirex.icepack.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.ContactCloseClick;

import ir.brivirex.icepack.R;

/**
 * Shows the shop's contact details; the back view closes the screen.
 */
public class ContactActivity extends AppCompatActivity {

    public ImageView backImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        // The lookup has to follow setContentView, because findViewById finds nothing before the
        // layout is inflated.
        backImage = findViewById(R.id.image_back);
        backImage.setOnClickListener(new ContactCloseClick(this));
    }
}
