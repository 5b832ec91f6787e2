// Stand-in for the banner slider library (package ss.com.bannerslider, com.ss.bannerslider): a small
// replacement, because the real package is not served here; only the members the app calls.
package ss.com.bannerslider.viewholder;

import android.widget.ImageView;

import ss.com.bannerslider.Slider;

public class ImageSlideViewHolder {
    public ImageView imageView;

    public ImageSlideViewHolder(ImageView imageView) {
        this.imageView = imageView;
    }

    /** Loads the URL into imageView through the ImageLoadingService given to Slider.init. */
    public void bindImageSlide(String url) {
        Slider.getImageLoadingService().loadImage(url, imageView);
    }
}
