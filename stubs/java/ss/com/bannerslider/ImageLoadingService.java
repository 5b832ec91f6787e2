// Stand-in for the banner slider library (package ss.com.bannerslider, com.ss.bannerslider): a small
// replacement, because the real package is not served here; only the members the app calls.
package ss.com.bannerslider;

import android.widget.ImageView;

public interface ImageLoadingService {
    void loadImage(String url, ImageView imageView);

    void loadImage(int resource, ImageView imageView);

    void loadImage(String url, int placeHolder, int errorDrawable, ImageView imageView);
}
