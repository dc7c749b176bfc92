/*
 * Shows one order received as a Parcelable "order" extra. The details button passes the same
 * object under the same key to OrderDetaillActivity, and the back image closes the screen through
 * CloseOrderListener.
 */
package ir.brivirex.icepack.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.callbacks.CloseOrderListener;
import app.shopping.model.OrderInfo;

import ir.brivirex.icepack.R;

public class OrderActivity extends AppCompatActivity{

    public RelativeLayout detailsButton, backButton;
    public OrderInfo order;

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order);
        // Null when the starter sent no "order" extra; the details button then forwards null.
        order = getIntent().getParcelableExtra("order");
        detailsButton = findViewById(R.id.btn);
        backButton = findViewById(R.id.image_back);
        backButton.setOnClickListener(new CloseOrderListener(this));

        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderActivity.this,OrderDetaillActivity.class);
                intent.putExtra("order",order);
                startActivity(intent);
            }
        });
    }


    @Override
    public void attachBaseContext(Context newBase) {
        // ViewPump wrapping so this screen's inflation goes through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
