/*
 * Shows a swipeable gallery of goods images. setDate replaces the view contents with a freshly
 * inflated pager and an "n/total" indicator, then fills the pager with one image per URL. Tapping
 * an image notifies the optional listener with its index and opens ImageActivity with the whole
 * list at that position. The indicator updates on each page selection through PageChangeListener,
 * which reads the list stored by setDate.
 */
package com.bit.communityOwner.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bit.communityOwner.R;
import com.bit.communityOwner.ui.trade.activity.ImageActivity;
import com.bit.lib.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsViewPager extends RelativeLayout {

    private Context context;
    private ViewPager viewPager;
    private TextView pageIndicator;
    private List<String> images;

    private OnImageItemClickListener imageClickListener;

    public GoodsViewPager(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public GoodsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public void setDate(ArrayList<String> images) {
        // Removing the old views first makes repeated calls swap in a new pager instead of
        // stacking them; each call builds its own adapter and listener.
        removeAllViews();
        this.images = images;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_scroll_goods_viewpager, null);

        viewPager = view.findViewById(R.id.view_pager);
        pageIndicator = view.findViewById(R.id.tv_page_posion);
        // Starts at "1/total"; with an empty list the text reads "1/0" while the pager shows no
        // pages.
        pageIndicator.setText("1/" + images.size());
        addView(view);
        invalidate();

        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(images, context);
        viewPager.setAdapter(imagePagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    private void init(Context context) {
    }

    public void setOnImageItemCLickLisner(OnImageItemClickListener onImageItemCLickLisner) {
        this.imageClickListener = onImageItemCLickLisner;
    }

    public interface OnImageItemClickListener {
        void onImageClick(int pos);
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i2) {

        }

        @Override
        public void onPageSelected(int i) {
            // Positions are zero-based, so page 0 shows "1/total".
            pageIndicator.setText(i + 1 + "/" + images.size());
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    public class ImagePagerAdapter extends PagerAdapter {

        private Context context;
        ArrayList<String> images;

        public ImagePagerAdapter(ArrayList<String> images, Context context) {
            this.images = images;
            this.context = context;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // suffices here and destroyItem can remove the key directly.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView iv = new ImageView(context);
            // The modulo wraps the index into the list, though getCount equals the list size so
            // position is already in range.
            GlideUtil.loadBigImage(context, images.get(position % images.size()), iv);

            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(iv);
            // The listener gets the wrapped index while the Intent carries the raw position;
            // ImageActivity is opened whether or not a listener is set, with type "1" and the full
            // URL list.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageClickListener != null) {
                        imageClickListener.onImageClick(position % images.size());
                    }
                    Intent intent = new Intent(context, ImageActivity.class);
                    intent.putExtra("pagerPosition", position);
                    intent.putExtra("type", "1");
                    intent.putStringArrayListExtra("imgUrls", images);
                    context.startActivity(intent);
                }
            });
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
