// Stand-in for the banner slider library (package ss.com.bannerslider, com.ss.bannerslider): a small
// replacement, because the real package is not served here; only the members the app calls.
package ss.com.bannerslider.adapters;

import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public abstract class SliderAdapter {
    public abstract int getItemCount();

    public abstract void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder);
}
