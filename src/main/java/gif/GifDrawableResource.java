/*
 * Wraps an animated GIF drawable as a cache resource. Its size is the drawable's own byte count,
 * and recycling halts the animation before the drawable's bitmaps are freed.
 */
package gif;

import com.bumptech.glide.load.resource.drawable.DrawableResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public class GifDrawableResource extends DrawableResource<GifDrawable> {
    public GifDrawableResource(GifDrawable wrapped) {
        super(wrapped);
    }

    @Override
    public int getSize() {
        return drawable.getSize();
    }

    @Override
    public void recycle() {
        drawable.stop();
        drawable.recycle();
    }

    @Override
    public Class<GifDrawable> getResourceClass() {
        return GifDrawable.class;
    }

    @Override
    public void initialize() {
        // Prepares the first frame's bitmap for drawing before it is first shown.
        drawable.getFirstFrame().prepareToDraw();
    }
}
