/*
 * Shows full-screen images from the "imgUrls" extra in a looping pager with one indicator dot per
 * image, starting at "pagerPosition". When there is more than one image, the adapter pads the list
 * with a copy of the last image in front and of the first at the end. onPageSelected jumps from
 * these copies to the matching real page without animation, so swiping wraps around. Tapping the
 * background or any image closes the screen.
 */
package com.bit.communityOwner.ui.trade.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bit.communityOwner.R;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.GlideUtil;
import com.luck.picture.lib.photoview.PhotoView;

import java.util.ArrayList;

/**
 * 图片预览
 */
public class ImageActivity extends Activity {


    private SparseArray<Bitmap> bitmaps = new SparseArray<>();
    private ArrayList<String> imageUrls = new ArrayList<>();
    private ViewPager pager;
    ViewGroup dotGroup;
    private ImageView[] dots;// 保存dot的数组
    private int pagerPosition;// 传递点击的图片的下标
    LinearLayout imageLayout;
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_image);

        // May be null; each URL is logged when present.
        imageUrls = getIntent().getStringArrayListExtra("imgUrls");
        if (imageUrls != null) {
            for (int i = 0; i < imageUrls.size(); i++) {
                BitLogUtil.e("ImageActivity", "imgUrls==" + imageUrls.get(i));
            }
        }
        pagerPosition = getIntent().getIntExtra("pagerPosition", 0);
        type = getIntent().getStringExtra("type");
        dotGroup = (ViewGroup) findViewById(R.id.ll_ProductDetail_DotGroup);
        imageLayout = (LinearLayout) findViewById(R.id.imageLayout);
        // With no URLs it returns before creating dots, the pager or the close tap, leaving an
        // empty screen.
        if (imageUrls == null || imageUrls.size() == 0) {
            return;
        }

        // One dot per real image; the dot at pagerPosition starts highlighted.
        dots = new ImageView[imageUrls.size()];
        for (int i = 0; i < imageUrls.size(); i++) {
            // 构造显示小圆点图片的参数
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 为小圆点添加间距
            params.setMargins(10, 0, 0, 0);
            ImageView imageView = new ImageView(this);
            // 构造显示小圆点的布局参数
            imageView.setLayoutParams(new LinearLayout.LayoutParams(15, 15));// 控制留点的大小
            dots[i] = imageView;
            if (i == pagerPosition) {
                dots[i].setBackgroundResource(R.mipmap.advert_indicator_focused_white);
            } else {
                dots[i].setBackgroundResource(R.mipmap.advert_indicator_unfocused);
            }

            dotGroup.addView(dots[i], params);
            dotGroup.requestLayout();
        }

        pager = (ViewPager) findViewById(R.id.pager);
        final float density = getResources().getDisplayMetrics().density;
        pager.setPageMargin((int) (15 * density));
        pager.setAdapter(new ImagePagerAdapter(imageUrls));
        // Page 0 is the padded copy when there are several images, so real image i is page i + 1.
        // For a single image, ViewPager clamps the page to 0.
        pager.setCurrentItem(pagerPosition + 1);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // With urls [a, b, c], pages are [c, a, b, c, a]: page 0 jumps to 3, page 4 jumps
                // to 1, and pages 1 to 3 highlight dots 0 to 2 through position - 1.
                if (imageUrls.size() > 1) {
                    if (1 > position) {
                        pager.setCurrentItem(imageUrls.size(), false);
                    } else if (position > imageUrls.size()) {

                        pager.setCurrentItem(1, false);
                    } else {
                        for (int i = 0; i < dots.length; i++) {
                            dots[position - 1]
                                    .setBackgroundResource(R.mipmap.advert_indicator_focused_white);
                            if ((position - 1) != i) {
                                dots[i].setBackgroundResource(R.mipmap.advert_indicator_unfocused);
                            }
                        }
                    }
                } else {

                    // A single image has one unpadded page, so the position is also the dot index.
                    for (int i = 0; i < dots.length; i++) {
                        dots[position].setBackgroundResource(R.mipmap.advert_indicator_focused_white);
                        if (position != i) {
                            dots[i].setBackgroundResource(R.mipmap.advert_indicator_unfocused);
                        }
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // 添加点击关闭事件
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageActivity.this.finish();
            }
        });
    }


    /**
     * Serves PhotoView pages from pageUrls, which for more than one image holds the wrap copies.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private ArrayList<String> pageUrls = null;
        private LayoutInflater inflater;

        /**
         * With two or more URLs, the list is copied with padding; with one URL, the given list is
         * used directly.
         */
        ImagePagerAdapter(ArrayList<String> urls) {
            if (urls.size() > 1) {
                pageUrls = new ArrayList<>();
                pageUrls.add(urls.get(urls.size() - 1));
                pageUrls.addAll(urls);
                pageUrls.add(urls.get(0));
            } else {
                pageUrls = urls;
            }
            inflater = getLayoutInflater();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            PhotoView imageView = new PhotoView(ImageActivity.this);
            String url = pageUrls.get(position);

            // http URLs and any URL with type "1" use loadFitCenterImage; other values use
            // loadLocationFitCenterImage.
            if (url != null && url.startsWith("http")) {
                GlideUtil.loadFitCenterImage(ImageActivity.this, url, imageView, 3);
            } else {
                if ("1".equals(type)) {
                    GlideUtil.loadFitCenterImage(ImageActivity.this, url, imageView, 3);
                } else {
                    GlideUtil.loadLocationFitCenterImage(ImageActivity.this, url, imageView);
                }
            }
            view.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageActivity.this.finish();
                }
            });
            return imageView;
        }

        @Override
        public Parcelable saveState() {
            // Returns null, so no pager state is saved.
            return null;
        }

        @Override
        public int getCount() {
            return pageUrls == null ? 0 : pageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the PhotoView itself, so the view and its key are the same
            // object.
            return view.equals(object);
        }

        @Override
        public void startUpdate(View view) {
        }

        @Override
        public void destroyItem(ViewGroup view, int position, Object object) {
            ((ViewPager) view).removeView((View) object);
        }

        @Override
        public void finishUpdate(View view) {
        }

        @Override
        public void restoreState(Parcelable p, ClassLoader c) {
        }

    }

}
