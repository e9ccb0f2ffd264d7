/*
 * Holds a ViewPager whose adapter builds one ImageView per entry of the shared images list, loads
 * it through GlideUtil and reports taps by page position. Auto-scroll is a self-reposting Runnable
 * on a main-thread Handler. setAutoScroll, attach and detach are the only places that start or
 * stop it, and each clears any pending post first, so only one loop ever runs.
 */
package com.bit.communityOwner.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bit.lib.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: one page per image URL, optionally turning to the next page every few seconds,
 * and reporting taps by page position.
 */
public class ScrollSmallViewPager extends RelativeLayout {

    private static final long AUTO_SCROLL_DELAY = 3000;

    public interface OnImageItemClickListener {
        void onImageClick(int position);
    }

    private final ViewPager viewPager;
    private final List<String> images = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every time, so the loop goes on until removeCallbacks; with one image or none
     * it only waits. With 3 images on page 2, (2 + 1) % 3 turns back to page 0.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size(), true);
            }
            handler.postDelayed(this, AUTO_SCROLL_DELAY);
        }
    };
    /**
     * Kept while the view is detached, so onAttachedToWindow can restart the loop.
     */
    private boolean autoScroll;
    private OnImageItemClickListener imageClickListener;

    public ScrollSmallViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new ImagePagerAdapter());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows these image URLs from the first page; null shows none.
     */
    public void setDate(ArrayList<String> urls) {
        images.clear();
        if (urls != null) {
            images.addAll(urls);
        }
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        handler.removeCallbacks(nextPage);
        // While detached nothing is posted; the loop starts when the view is attached.
        if (autoScroll && isAttachedToWindow()) {
            handler.postDelayed(nextPage, AUTO_SCROLL_DELAY);
        }
    }

    public void setOnImageItemCLickLisner(OnImageItemClickListener listener) {
        this.imageClickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setAutoScroll(autoScroll);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so the new URLs from setDate replace the old images.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtil.loadBigImage(container.getContext(), images.get(position), imageView);
            // The position is captured when the page is built. Because setDate rebuilds all pages,
            // it stays matched to the URL shown.
            imageView.setOnClickListener(v -> {
                if (imageClickListener != null) {
                    imageClickListener.onImageClick(position);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView that instantiateItem returned, which is also why
            // isViewFromObject compares by identity.
            container.removeView((View) object);
        }
    }
}
