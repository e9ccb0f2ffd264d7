/*
 * Converts a Drawable resource to bytes by handing it to one of two delegate transcoders, chosen
 * by the drawable's runtime type. A BitmapDrawable has its Bitmap wrapped in a BitmapResource tied
 * to the pool and passed to the bitmap transcoder. A GifDrawable resource is passed unchanged to
 * the GIF transcoder through an unchecked cast. Any other drawable type yields null.
 */
package app.drawable;

import com.bumptech.glide.load.Options;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * {@link Drawable} 转 {@code byte[]}.
 */

public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]>{
    /**
     * Pool given to each BitmapResource built in transcode, so recycling that resource hands its
     * bitmap back to this pool.
     */
    private final BitmapPool bitmapPool;
    private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
    private final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

    public DrawableBytesTranscoder(BitmapPool bitmapPool, ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder, ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }


    @Override
    public Resource<byte[]> transcode(Resource<Drawable> toTranscode, Options options) {
        Drawable drawable = toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            // The new BitmapResource wraps the Bitmap the drawable already holds, so the bitmap
            // transcoder reads that same bitmap.
            return bitmapTranscoder.transcode(BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool), options);
        } else if (drawable instanceof GifDrawable) {
            // The instanceof check above is what makes the cast in toGifResource hold; the
            // resource is reinterpreted, not rebuilt.
            return gifTranscoder.transcode(toGifResource(toTranscode), options);
        } else {
            // Any other drawable type gets null rather than an exception.
            return null;
        }
    }

    /**
     * 将传入的Resource<Drawable>直接作为Resource<GifDrawable>返回
     *
     */
    @SuppressWarnings("unchecked")
    private static Resource<GifDrawable> toGifResource(Resource<Drawable> toTranscode) {
        // The cast goes through the raw Resource type because Java rejects a direct cast between
        // Resource<Drawable> and Resource<GifDrawable>.
        return (Resource<GifDrawable>) (Resource) toTranscode;
    }
}
