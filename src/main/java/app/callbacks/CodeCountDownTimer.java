package app.callbacks;

import android.os.CountDownTimer;
import android.view.View;

import ir.brivirex.icepack.activity.CodeActivity;

/**
 * Shows the remaining time as mm:ss, and on finish swaps the countdown for the timer text.
 */
public class CodeCountDownTimer extends CountDownTimer {
    public final CodeActivity activity;

    public CodeCountDownTimer(CodeActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.countdownText.setText("00:00");
        activity.countdownText.setVisibility(View.GONE);
        activity.timerText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Example: 125000 ms gives 125 s, so the display reads 02:05.
        int seconds = (int) (millisUntilFinished / 1000);
        int minutes = seconds / 60;
        seconds = seconds % 60;

        activity.timerText.setVisibility(View.INVISIBLE);
        activity.countdownText.setVisibility(View.VISIBLE);
        activity.countdownText.setText("" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
    }
}
