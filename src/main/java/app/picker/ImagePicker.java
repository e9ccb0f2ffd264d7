/*
 * Process-wide singleton that opens a single-image picker once storage permission is granted.
 * pickImages asks PermissionHelper for storage access and passes launchPicker as the continuation.
 * launchPicker builds the picker with the default PictureConfig and a one-image limit, and
 * delivers the choice to the callback.
 */
package app.picker;

import android.content.Context;

import callback.PictureCallback;

import com.luck.picture.lib.entity.LocalMedia;

import permission.PermissionHelper;

import selector.PictureSelectorBuilder;

import config.PictureConfig;

public class ImagePicker {
    
    /**
     * 单例模式
     */
    private static class InstanceHolder {
        /**
         * The holder class is initialized on the first getInstance call, and the JVM's class
         * initialization creates exactly one instance.
         */
        private static final ImagePicker INSTANCE = new ImagePicker();
    }
    
    public static ImagePicker getInstance() {
        return InstanceHolder.INSTANCE;
    }
    
    private ImagePicker() {
    }

    /**
     * 获取权限后启动图片选择器
     */
    public void pickImages(Context context, PictureCallback<LocalMedia> callback) {
        // The picker opens only from the permission callback, never directly.
        PermissionHelper.getInstance().requestStorage(context,
                () -> launchPicker(context, callback));
    }

    /**
     * 启动图片选择器
     */
    private static void launchPicker(Context context, PictureCallback<LocalMedia> callback) {
        PictureSelectorBuilder
                .create(context)
                .setConfig(PictureConfig.create())
                .setMaxCount(1)
                .start(callback);
    }
}
