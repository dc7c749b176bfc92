package app.callbacks;

import android.view.View;

import app.util.PriceFormatter;

import ir.brivirex.icepack.activity.ShowProductActivity;

public class ShowProductIncrementListener implements View.OnClickListener {
    public final ShowProductActivity activity;

    public ShowProductIncrementListener(ShowProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Acts only when nothing is in the cart yet, and then sets the counter display to one.
        if (activity.count == 0) {
            // append 1 to quantity and refresh layout
            activity.addCard.setVisibility(View.VISIBLE);
            activity.quantity += 1;
            activity.count += 1;
            activity.numberCounter.setText(PriceFormatter.format(1));
        }
    }
}
