/*
 * Feeds the banner slider three fixed remote images. getItemCount is always 3, and onBindSlide
 * maps positions 0, 1 and 2 to one image address each; any other position returns without binding,
 * which leaves that holder unchanged.
 */
package app.adapters;

import app.shop.core.slider.adapters.SlideAdapterBase;
import app.shop.core.slider.holders.SlideViewHolder;

public class ImageSlideAdapter extends SlideAdapterBase {

  @Override public int getItemCount() { return 3; }

  @Override public void onBindSlide(int position, SlideViewHolder holder) {
    String imgUrl = null;
    switch (position) {

      case 0:
        imgUrl = "https://assets.materialup.com/uploads/dcc07ea4-845a-463b-b5f0-4696574da5ed/preview.jpg";

        break;
      case 1:
        imgUrl = "https://assets.materialup.com/uploads/20ded50d-cc85-4e72-9ce3-452671cf7a6d/preview.jpg";

        break;
      case 2:
        imgUrl = "https://assets.materialup.com/uploads/76d63bbc-54a1-450a-a462-d90056be881b/preview.png";

        break;
      default:
        return;
    }

    holder.bindImage(imgUrl);
  }


}
