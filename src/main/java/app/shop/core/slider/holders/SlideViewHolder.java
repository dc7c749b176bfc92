package app.shop.core.slider.holders;

import android.widget.ImageView;

import ir.brivirex.icepack.bannerslider.Slider;

/**
 * One slide of the banner slider: its ImageView.
 */
public class SlideViewHolder {

  public final ImageView imageView;

  public SlideViewHolder(ImageView imageView) {
    this.imageView = imageView;
  }

  public void bindImage(String url) {
    // Slider.imageLoader is static and must be assigned before any slide is bound, or this throws
    // NullPointerException.
    Slider.imageLoader.loadImage(url, imageView);
  }
}
