package com.gigamole.infinitecycleviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * Stand-in for InfiniteCycleViewPager (com.gigamole.infinitecycleviewpager, not served): a
 * ViewPager that repeats the pages of its adapter without end in both directions and scales the
 * pages beside the centre one down. Only the members the app calls are here.
 */
public class HorizontalInfiniteCycleViewPager extends ViewPager {

    /** Number of times the real pages are repeated; the pager starts in the middle. */
    private static final int CYCLES = 1000;

    private int scrollDuration = 250;
    private Interpolator interpolator;
    private boolean mediumScaled = true;
    private float maxPageScale = 0.8f;
    private float minPageScale = 0.55f;
    private float centerPageScaleOffset;
    private float minPageScaleOffset;
    private OnInfiniteCyclePageTransformListener transformListener;

    public HorizontalInfiniteCycleViewPager(Context context) {
        this(context, null);
    }

    public HorizontalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOffscreenPageLimit(2);
        setPageTransformer(false, new ScalePageTransformer());
    }

    /**
     * Shows the adapter's pages in an endless cycle: the pager gets a wrapping adapter with many
     * rounds of the same pages and starts on the first page of the middle round.
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        super.setAdapter(new CycleAdapter(adapter));
        if (adapter.getCount() > 0) {
            setCurrentItem(adapter.getCount() * (CYCLES / 2), false);
        }
    }

    /** Time in milliseconds of a page change that is not dragged by the finger. */
    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
        installScroller();
    }

    /** Interpolator of a page change that is not dragged by the finger. */
    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        installScroller();
    }

    /** With medium scaling, pages between the centre and the edge get a scale between max and min. */
    public void setMediumScaled(boolean mediumScaled) {
        this.mediumScaled = mediumScaled;
        requestTransform();
    }

    /** Scale of the centre page. */
    public void setMaxPageScale(float maxPageScale) {
        this.maxPageScale = maxPageScale;
        requestTransform();
    }

    /** Scale of the pages beside the centre one. */
    public void setMinPageScale(float minPageScale) {
        this.minPageScale = minPageScale;
        requestTransform();
    }

    /** Pixels the centre page is moved down, so that it stands out from its neighbours. */
    public void setCenterPageScaleOffset(float centerPageScaleOffset) {
        this.centerPageScaleOffset = centerPageScaleOffset;
        requestTransform();
    }

    /** Pixels the side pages are moved towards the centre page. */
    public void setMinPageScaleOffset(float minPageScaleOffset) {
        this.minPageScaleOffset = minPageScaleOffset;
        requestTransform();
    }

    public void setOnInfiniteCyclePageTransformListener(OnInfiniteCyclePageTransformListener listener) {
        this.transformListener = listener;
    }

    private void requestTransform() {
        // ViewPager runs the page transformer again on the next layout.
        requestLayout();
    }

    /** Replaces ViewPager's private scroller so the duration and interpolator take effect. */
    private void installScroller() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new FixedDurationScroller(getContext(), interpolator, scrollDuration));
        } catch (Exception e) {
            // Keeps ViewPager's own scroller when the field cannot be reached.
        }
    }

    private static final class FixedDurationScroller extends Scroller {
        private final int duration;

        FixedDurationScroller(Context context, Interpolator interpolator, int duration) {
            super(context, interpolator);
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }

    /** Scales and moves each page by its distance from the centre (position 0). */
    private final class ScalePageTransformer implements PageTransformer {
        @Override
        public void transformPage(@NonNull View page, float position) {
            if (transformListener != null) {
                transformListener.onPreTransform(page, position);
            }
            float distance = Math.min(1f, Math.abs(position));
            float scale;
            if (mediumScaled) {
                scale = maxPageScale - (maxPageScale - minPageScale) * distance;
            } else {
                scale = distance < 0.5f ? maxPageScale : minPageScale;
            }
            page.setScaleX(scale);
            page.setScaleY(scale);
            float towardsCentre = (1f - scale) * page.getWidth() / 2f + minPageScaleOffset;
            page.setTranslationX(-Math.signum(position) * distance * towardsCentre);
            page.setTranslationY((1f - distance) * centerPageScaleOffset);
            if (transformListener != null) {
                transformListener.onPostTransform(page, position);
            }
        }
    }

    /** Presents CYCLES rounds of the wrapped adapter's pages. */
    private static final class CycleAdapter extends PagerAdapter {
        private final PagerAdapter wrapped;

        CycleAdapter(PagerAdapter wrapped) {
            this.wrapped = wrapped;
        }

        private int realPosition(int position) {
            int count = wrapped.getCount();
            return count == 0 ? 0 : position % count;
        }

        @Override
        public int getCount() {
            return wrapped.getCount() * CYCLES;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return wrapped.isViewFromObject(view, object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return wrapped.instantiateItem(container, realPosition(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            wrapped.destroyItem(container, realPosition(position), object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return wrapped.getItemPosition(object);
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            wrapped.startUpdate(container);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            wrapped.finishUpdate(container);
        }
    }
}
