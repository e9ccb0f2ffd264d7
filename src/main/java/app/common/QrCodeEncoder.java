/*
 * Encodes text into a ZXing bit matrix, paints each module into an ARGB bitmap and can draw a logo
 * square over the centre. All three public methods do the same work. Bad input gives null rather
 * than an exception, so callers must check the result.
 */
package app.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Black-on-white QR code bitmaps. A logo, when given, covers the middle fifth; the high error
 * correction level keeps the code readable under it.
 */
public class QrCodeEncoder {

    /**
     * Returns null when the content is empty or cannot be encoded.
     */
    public static Bitmap createQrCode(String content, int width, int height, Bitmap logo) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets non-ASCII text such as Chinese encode correctly.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A quiet zone of one module instead of ZXing's default four leaves more of the bitmap for
        // the code itself.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        // The matrix is at least as large as the code needs, so it may exceed width x height.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        // One int per pixel in row order, with pixel (x, y) at y * w + x: a 300 x 300 matrix needs
        // 90,000 ints.
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        if (logo != null) {
            // The logo side is a fifth of the shorter edge: a 300 x 300 code gives 60, drawn from
            // (120, 120) to (180, 180). The logo is stretched to that square whatever its own
            // shape.
            int side = Math.min(w, h) / 5;
            int left = (w - side) / 2;
            int top = (h - side) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + side, top + side), null);
        }
        return bitmap;
    }

    public static Bitmap createQrCodeWithLogo(String content, int width, int height, Bitmap logo) {
        return createQrCode(content, width, height, logo);
    }

    public static Bitmap encode(String content, int width, int height, Bitmap logo) {
        return createQrCode(content, width, height, logo);
    }
}
