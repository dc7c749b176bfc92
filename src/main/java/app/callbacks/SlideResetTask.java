/*
 * Resets the main banner slider by giving it a new ImageSlideAdapter and selecting slide 0; as a
 * Runnable, it can be posted to run later.
 */
package app.callbacks;

import ir.brivirex.icepack.activity.MainActivity;

import app.adapters.ImageSlideAdapter;

public class SlideResetTask implements Runnable {

  public final MainActivity activity;

  public SlideResetTask(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    activity.bannerSlider.setAdapter(new ImageSlideAdapter());
    activity.bannerSlider.setSelectedSlide(0);
  }
}
