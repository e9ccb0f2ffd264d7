package imageload;

import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载参数（占位图、缩放方式等），交给 Glide 的 apply 使用
 */
public class LoadOptions extends RequestOptions {
}
