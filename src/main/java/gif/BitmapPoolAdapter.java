package gif;

import android.graphics.Bitmap;

/**
 * Bitmaps always go through bitmapPool, so it must be non-null. arrayPool may be null.
 */
public final class BitmapPoolAdapter implements z2.GifDecoder.BitmapProvider {
    private final d3.BitmapPool bitmapPool;
    private final d3.ArrayPool arrayPool;

    public BitmapPoolAdapter(d3.BitmapPool bitmapPool, d3.ArrayPool arrayPool) {
        this.bitmapPool = bitmapPool;
        this.arrayPool = arrayPool;
    }

    @Override
    public Bitmap obtain(int width, int height, Bitmap.Config config) {
        return bitmapPool.e(width, height, config);
    }

    @Override
    public void release(Bitmap bitmap) {
        bitmapPool.put(bitmap);
    }

    @Override
    public byte[] e(int size) {
        // Without an arrayPool each call allocates a new array. The matching release then does
        // nothing and leaves the array to the garbage collector.
        if (arrayPool == null) {
            return new byte[size];
        }
        return arrayPool.d(size, byte[].class);
    }

    @Override
    public void release(byte[] bytes) {
        if (arrayPool == null) {
            return;
        }
        arrayPool.put(bytes);
    }

    @Override
    public int[] b(int size) {
        if (arrayPool == null) {
            return new int[size];
        }
        return arrayPool.d(size, int[].class);
    }

    @Override
    public void release(int[] bytes) {
        if (arrayPool == null) {
            return;
        }
        arrayPool.put(bytes);
    }
}
