/*
 * Writes a Bitmap as a JPEG into a "photo_album" folder under external storage, then asks the
 * media scanner to index it. Returns the compression result, or false on any IOException.
 */
package media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {

    //为图片指定路径
    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap) {
        final String saveImagePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "photo_album";
        //对路径下的文件处理
        File imgPath = new File(saveImagePath);
        if (!imgPath.exists()) {
            imgPath.mkdir();
        }
        // The name is the current time in milliseconds plus ".jpg", so two saves in the same
        // millisecond target the same file.
        Long currentTime = System.currentTimeMillis();
        String imageFileName = currentTime + ".jpg";
        File file = new File(imgPath, imageFileName);

        boolean success;

        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality is 60 on JPEG's 0–100 scale. compress's boolean becomes the result unless an
            // IOException follows.
            success = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();
            //这个广播的目的就是更新图库，发了这个广播会在图库的目录下显示该图片
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return success ? true : false;
    }
}
