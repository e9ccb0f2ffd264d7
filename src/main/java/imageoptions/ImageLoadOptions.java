/*
 * Glide options for avatar images that crop to fill and fall back to the default avatar.
 */
package imageoptions;

import com.bit.communityOwner.R;
import com.bumptech.glide.request.RequestOptions;

/**
 * 头像图片的加载参数，交给 Glide 的 apply 使用
 */
public class ImageLoadOptions extends RequestOptions {

    /**
     * Center-cropped, with the default avatar while loading and when the image fails.
     */
    public ImageLoadOptions applyDefaults() {
        centerCrop();
        placeholder(R.mipmap.avatar_default);
        error(R.mipmap.avatar_default);
        // Returns this, changed in place, so it can go straight to apply.
        return this;
    }
}
