package com.bit.lib.util;

import android.content.Context;
import android.widget.ImageView;

import com.bit.lib.base.OssManager;
import com.bumptech.glide.Glide;
import com.example.lib.R;

import imageload.LoadOptions;

/**
 * 图片加载：网络图片（oss 对象名或 http 地址）经 OssManager 签名后按尺寸加载，本地图片直接加载
 */
public class GlideUtil {

    private static LoadOptions options() {
        LoadOptions options = new LoadOptions();
        options.placeholder(R.drawable.ic_image_default).error(R.drawable.ic_image_default);
        return options;
    }

    private static LoadOptions fitCenterOptions() {
        LoadOptions options = options();
        options.fitCenter();
        return options;
    }

    //小图
    public static void loadImageSmall(Context context, String url, ImageView imageView) {
        OssManager.getInstance().loadOSSUrl_SMALL(url, context, options(), imageView);
    }

    //中图
    public static void loadImageMiddle(Context context, String url, ImageView imageView) {
        OssManager.getInstance().loadOSSUrl_MIDDLE(url, context, options(), imageView);
    }

    //大图
    public static void loadBigImage(Context context, String url, ImageView imageView) {
        OssManager.getInstance().loadOSSUrl_BIG(url, context, options(), imageView);
    }

    /**
     * 完整显示（不裁剪）
     * @param size OssManager.SIZE_*
     */
    public static void loadFitCenterImage(Context context, String url, ImageView imageView, int size) {
        OssManager.getInstance().loadOSSUrlCustom(url, size, context, fitCenterOptions(), imageView, R.drawable.ic_image_default);
    }

    //本地文件
    public static void loadLocationImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).apply(options()).into(imageView);
    }

    public static void loadLocationFitCenterImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).apply(fitCenterOptions()).into(imageView);
    }
}
