package app.callbacks;

import android.view.View;

import app.util.PriceFormatter;

import ir.brivirex.icepack.R;
import ir.brivirex.icepack.activity.ShowProductActivity;

public class ShowProductDecrementClick implements View.OnClickListener {
    public final ShowProductActivity activity;

    public ShowProductDecrementClick(ShowProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.quantity != 0) {
            // Going back to the stored count marks the action as current and not clickable.
            if (activity.quantity == activity.count + 1) {
                activity.enterText.setText(R.string.current_number);
                activity.enterText.setClickable(false);
            } else {
                // Reaching zero offers delete; any other value offers change.
                if (activity.quantity == 1)
                    activity.enterText.setText(R.string.delete_number);
                else
                    activity.enterText.setText(R.string.change_number);
                activity.enterText.setClickable(true);
            }
            activity.quantity -= 1;
            activity.numberCounter.setText(PriceFormatter.format(activity.quantity));
        }
    }
}
