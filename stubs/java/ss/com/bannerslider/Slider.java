// Stand-in for the banner slider library (package ss.com.bannerslider, com.ss.bannerslider): a small
// replacement, because the real package is not served here; only the members the app calls.
// Shows one slide at a time in an ImageView and moves to the next one every interval.
package ss.com.bannerslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class Slider extends FrameLayout {

    private static ImageLoadingService imageLoadingService;

    private final ImageSlideViewHolder viewHolder;
    private SliderAdapter adapter;
    private int interval;
    private int selected;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getItemCount() > 0)
                setSelectedSlide((selected + 1) % adapter.getItemCount());
        }
    };

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        // There is only one ImageView here, with no swiping or slide indicators as in the real
        // Slider.
        ImageView imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewHolder = new ImageSlideViewHolder(imageView);
    }

    public static void init(ImageLoadingService service) {
        imageLoadingService = service;
    }

    public static ImageLoadingService getImageLoadingService() {
        return imageLoadingService;
    }

    public void setAdapter(SliderAdapter adapter) {
        this.adapter = adapter;
        setSelectedSlide(0);
    }

    public void setInterval(int interval) {
        this.interval = interval;
        schedule();
    }

    /** Shows the slide at this position and restarts the interval from it. */
    public void setSelectedSlide(int position) {
        if (adapter == null || position < 0 || position >= adapter.getItemCount())
            return;
        selected = position;
        adapter.onBindImageSlide(position, viewHolder);
        schedule();
    }

    private void schedule() {
        removeCallbacks(next);
        if (interval > 0 && adapter != null)
            postDelayed(next, interval);
    }
}
