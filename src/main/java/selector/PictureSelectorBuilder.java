/*
 * Created through create and configured by chained setConfig and setMaxCount calls; then start
 * opens the PictureSelector gallery filtered by the config's mime type, with images loaded by the
 * nested Glide engine. The picked items come back through the library's result listener and are
 * copied into a new list for the PictureCallback. A cancel is passed straight on.
 */
package selector;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.util.ArrayList;
import java.util.List;

import callback.PictureCallback;
import config.PictureConfig;

/**
 * Opens PictureSelector's gallery from an activity and hands the picks to a PictureCallback.
 */
public class PictureSelectorBuilder {

    private final Context context;
    /**
     * Default config from PictureConfig.create, used unless setConfig replaces it.
     */
    private PictureConfig pickConfig = PictureConfig.create();
    /**
     * At 1 a single item is picked; any value above 1 switches to multiple selection with that
     * cap.
     */
    private int maxCount = 1;

    private PictureSelectorBuilder(Context context) {
        this.context = context;
    }

    public static PictureSelectorBuilder create(Context context) {
        return new PictureSelectorBuilder(context);
    }

    public PictureSelectorBuilder setConfig(PictureConfig config) {
        this.pickConfig = config;
        return this;
    }

    public PictureSelectorBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /**
     * The gallery needs an activity; from any other context the pick ends as cancelled.
     */
    public void start(PictureCallback<LocalMedia> callback) {
        if (!(context instanceof Activity)) {
            callback.onCancel();
            return;
        }
        // The mode constants come from the library's own PictureConfig, written out in full
        // because the imported name refers to config.PictureConfig. E.g. maxCount 3 gives MULTIPLE
        // with at most 3 picks, and 1 gives SINGLE.
        PictureSelector.create((Activity) context)
                .openGallery(pickConfig.getMimeType())
                .imageEngine(new GlideEngine())
                .selectionMode(maxCount > 1 ? com.luck.picture.lib.config.PictureConfig.MULTIPLE
                        : com.luck.picture.lib.config.PictureConfig.SINGLE)
                .maxSelectNum(maxCount)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Copying gives the callback a list of its own, apart from the one the
                        // library passed in.
                        callback.onResult(new ArrayList<>(result));
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }
                });
    }

    /**
     * The gallery draws its thumbnails through Glide.
     */
    private static class GlideEngine implements ImageEngine {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            // Every loader does the same plain Glide load of the url into the ImageView, tied to
            // the given context's lifetime.
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView,
                              SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }
    }
}
