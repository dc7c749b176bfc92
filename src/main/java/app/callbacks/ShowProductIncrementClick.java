package app.callbacks;

import android.view.View;
import android.widget.Toast;

import app.util.PriceFormatter;

import ir.brivirex.icepack.R;
import ir.brivirex.icepack.activity.ShowProductActivity;

public class ShowProductIncrementClick implements View.OnClickListener {
    public final ShowProductActivity activity;

    public ShowProductIncrementClick(ShowProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The quantity stops at 10: it rises only while it is 9 or less.
        if (activity.quantity > 9) {
            Toast.makeText(activity,
                    "\u0634\u0645\u0627 \u0646\u0645\u06cc \u062a\u0648\u0627\u0646\u06cc\u062f \u0628\u0634\u062a\u0631 \u0627\u0632 10 \u0639\u062f\u062f \u0633\u0641\u0627\u0631\u0634 \u062f\u0647\u06cc\u062f.",
                    Toast.LENGTH_LONG).show();
        } else {
            activity.quantity += 1;
            // Matching the stored count means nothing is left to submit.
            if (activity.quantity == activity.count) {
                activity.enterText.setText(R.string.current_number);
                activity.enterText.setClickable(false);
            } else {
                activity.enterText.setText(R.string.change_number);
                activity.enterText.setClickable(true);
            }
            activity.numberCounter.setText(PriceFormatter.format(activity.quantity));
        }
    }
}
