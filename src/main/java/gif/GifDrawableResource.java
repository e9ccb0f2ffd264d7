package gif;

public class GifDrawableResource extends gif.DrawableResource<GifDrawable> {
    public GifDrawableResource(GifDrawable wrapped) {
        super(wrapped);
    }

    @Override
    public int getSize() {
        return drawable.getSize();
    }

    @Override
    public void recycle() {
        // Stops the animation before recycle releases the drawable's resources.
        drawable.stop();
        drawable.recycle();
    }

    @Override
    public Class<GifDrawable> a() {
        return GifDrawable.class;
    }

    @Override
    public void initialize() {
        // Prepares the first frame for drawing ahead of its first use.
        drawable.getFirstFrame().prepareToDraw();
    }
}
