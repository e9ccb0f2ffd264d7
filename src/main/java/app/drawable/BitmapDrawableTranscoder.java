package app.drawable;

import options.Options;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import resource.Resource;

import bitmap.ResourceConverter;

import util.ResourcesUtil;

/**
 * Bitmap转BitmapDrawable
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
  private final Resources resources;


  public BitmapDrawableTranscoder(Resources resources) {
     // A null resources fails here at construction, not on the first transcode.
     this.resources = ResourcesUtil.checkNotNull(resources);
  }

  @Override
  public Resource<BitmapDrawable> transcode(Resource<Bitmap> toTranscode, Options options) {
    // Options are ignored; the drawable is built from these resources.
    return ResourceConverter.obtain(resources, toTranscode);
  }
}
