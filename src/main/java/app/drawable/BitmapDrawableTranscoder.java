/*
 * Adapts a decoded Bitmap resource into a BitmapDrawable resource for Glide's transcode step,
 * using the Resources given at construction.
 */
package app.drawable;

import com.bumptech.glide.load.Options;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import com.bumptech.glide.util.Preconditions;

/**
 * Bitmap转BitmapDrawable
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
  private final Resources resources;


  public BitmapDrawableTranscoder(Resources resources) {
     // checkNotNull throws here if resources is null, so transcode always has a Resources to pass
     // on.
     this.resources = Preconditions.checkNotNull(resources);
  }

  @Override
  public Resource<BitmapDrawable> transcode(Resource<Bitmap> toTranscode, Options options) {
    // The drawable is not built here; LazyBitmapDrawableResource creates it when its get() is
    // called, and options are not used.
    return LazyBitmapDrawableResource.obtain(resources, toTranscode);
  }
}
