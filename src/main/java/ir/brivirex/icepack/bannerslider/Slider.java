package ir.brivirex.icepack.bannerslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.shop.core.slider.SliderLoader;
import app.shop.core.slider.adapters.SlideAdapterBase;
import app.shop.core.slider.holders.SlideViewHolder;

/**
 * Banner view that shows its adapter's slides one at a time: one ImageView per slide, of which only
 * the selected one is visible.
 */
public class Slider extends FrameLayout {

    /**
     * This is static and shared by every Slider; it must be set before setAdapter binds any slide.
     */
    public static SliderLoader imageLoader;

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the slides with one ImageView per adapter item, each bound by the adapter. */
    public void setAdapter(SlideAdapterBase adapter) {
        // Clearing first keeps a second setAdapter from stacking new slides on top of the old
        // ones.
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            adapter.onBindSlide(i, new SlideViewHolder(imageView));
        }
        // With no items there are no children, so this does nothing.
        setSelectedSlide(0);
    }

    /** Shows the slide at position and hides the others. */
    public void setSelectedSlide(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position out of range hides every slide.
            getChildAt(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
        }
    }
}
