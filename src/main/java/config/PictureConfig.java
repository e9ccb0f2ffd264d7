/*
 * Immutable holder of a single mime type; the private constructor leaves create() as the only way
 * to get one, and create() always uses PictureMimeType.ofImage().
 */
package config;

import com.luck.picture.lib.config.PictureMimeType;

/**
 * What a picture pick offers; create() gives the image-only setting the pickers use.
 */
public class PictureConfig {

    private final int mimeType;

    private PictureConfig(int mimeType) {
        this.mimeType = mimeType;
    }

    public static PictureConfig create() {
        return new PictureConfig(PictureMimeType.ofImage());
    }

    public int getMimeType() {
        return mimeType;
    }
}
