package app.shop.core.slider;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import ir.brivirex.icepack.R;

/**
 * Loads the banner slides' images with Glide; an image that can't be fetched leaves the
 * placeholder drawable.
 */
public class SliderLoader {

  public final Context context;

  public SliderLoader(Context context) {
    this.context = context;
  }

  public void loadImage(String url, ImageView imageView) {
    // The same drawable shows while loading and after a failure, so a broken URL looks like one
    // still loading.
    Glide.with(context).load(url).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(imageView);
  }
}
