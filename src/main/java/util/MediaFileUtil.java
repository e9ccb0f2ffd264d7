/*
 * Names and places camera media files in the app's external files folders and asks the media
 * scanner to index them by broadcast. createFile only builds a path for a recording, and saveVideo
 * announces that file once it is written.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Pictures and recordings of the camera player, saved under the public pictures and movies folders
 * and announced to the gallery.
 */
public class MediaFileUtil {

    /**
     * A new file named by time in the folder (default: the app's movies folder).
     */
    public static File createFile(Context context, String dir, String prefix) {
        File folder = dir != null ? new File(dir) : context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // Missing folders are made first so that writing to the returned path can succeed.
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        // Names follow prefix_yyyyMMdd_HHmmss.mp4 with Locale.US digits, so two calls in the same
        // second get the same name.
        String name = prefix + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        return new File(folder, name);
    }

    public static void saveVideo(Context context, File file) {
        // A null or missing file is skipped. Nothing is copied; the file is only scanned.
        if (file != null && file.exists()) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }

    public static void saveImage(Context context, Bitmap bitmap) throws IOException {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, "capture_" + System.currentTimeMillis() + ".jpg");
        // The stream is closed even when compress fails, and an IOException stops the method
        // before the scan is sent. JPEG quality is 90.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
