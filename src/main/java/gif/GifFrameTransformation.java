/*
 * Applies a bitmap transformation to an animated GIF by running it on the first frame only. It
 * then gives both the result and the transformation to the drawable, which is changed in place,
 * and returns the same resource. The first frame is wrapped in a BitmapResource tied to the app's
 * bitmap pool, so the wrapped transformation can treat it like any other bitmap. Equality, hash
 * and disk-cache key all come from the wrapped transformation, so two instances wrapping equal
 * transformations count as the same.
 */
package gif;

import com.bumptech.glide.load.Transformation;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

public class GifFrameTransformation implements Transformation<GifDrawable> {
    private final Transformation<Bitmap> transformation;

    public GifFrameTransformation(Transformation<Bitmap> transformation) {
        this.transformation = Preconditions.checkNotNull(transformation);
    }

    @Override
    public Resource<GifDrawable> transform(Context context, Resource<GifDrawable> resource, int outWidth, int outHeight) {
        GifDrawable gifDrawable = resource.get();
        BitmapPool bitmapPool = com.bumptech.glide.Glide.get(context).getBitmapPool();
        Bitmap firstBitmap = gifDrawable.getFirstFrame();
        Resource<Bitmap> firstFrame = new BitmapResource(firstBitmap, bitmapPool);
        Resource<Bitmap> transformedFrame = transformation.transform(context, firstFrame, outWidth, outHeight);
        // A transformation may return its input unchanged. The original frame is recycled back to
        // the pool only when a new resource was produced, since recycling an unchanged one would
        // free the bitmap handed to the drawable.
        if (!firstFrame.equals(transformedFrame)) {
            firstFrame.recycle();
        }
        // The transformed first frame is handed to the drawable together with the transformation
        Bitmap transformedBitmap = transformedFrame.get();
        gifDrawable.setFrameTransformation(transformation, transformedBitmap);
        return resource;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        transformation.updateDiskCacheKey(messageDigest);

    }

    @Override
    public boolean equals(Object o) {
        // Any non-GifFrameTransformation, including null, is unequal.
        if (o instanceof GifFrameTransformation) {
            GifFrameTransformation other = (GifFrameTransformation) o;
            return transformation.equals(other.transformation);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return transformation.hashCode();
    }
}
