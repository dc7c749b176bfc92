package app.shop.core.slider.adapters;

import app.shop.core.slider.holders.SlideViewHolder;

/**
 * Supplies the banner slider's slides: how many there are, and what each one shows.
 */
public abstract class SlideAdapterBase {

  public abstract int getItemCount();

  /**
   * Slider calls this once for each position from 0 to getItemCount() minus 1.
   */
  public abstract void onBindSlide(int position, SlideViewHolder holder);
}
