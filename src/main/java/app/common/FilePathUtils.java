/*
 * Resolves a content or file Uri to a filesystem path string. Document Uris from the media and
 * downloads providers are first turned into a MediaStore or public downloads Uri. Every content
 * query goes through getDataColumn, which reads the DATA column of the first row. File Uris return
 * their path directly. Anything else, including document Uris from other providers, gives null.
 */
package app.common;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class FilePathUtils {

    public static String getFilePath(Context context, Uri uri) {
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            final String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media document ids look like "image:42". The part after the colon is used as the
                // _ID, and the part before it selects the table to query.
                final String[] split = docId.split(":");
                // Any type other than video or audio, image included, queries the images table.
                Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                if ("video".equals(split[0])) {
                    mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                // The _ID column name is the same _id in all three media tables, so the images
                // constant serves video and audio too.
                final String selection = MediaStore.Images.Media._ID + "=" + split[1];
                path = getDataColumn(context, mediaUri, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // The document id is parsed as a long, so a non-numeric id leaves the path
                // null.
                try {
                    final Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    path = getDataColumn(context, contentUri, null);
                } catch (NumberFormatException e) {
                    path = null;
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A plain content Uri is queried with no selection, so the first row it returns
            // supplies the path.
            path = getDataColumn(context, uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            path = uri.getPath();
        }
        return path;
    }

    @SuppressLint("Range")
    private static String getDataColumn(Context context, Uri uri, String selection) {
        String path = null;
        String projection = MediaStore.Images.Media.DATA;
        // A null projection asks for all columns; DATA is looked up by name afterwards. A null
        // cursor or an empty result leaves path null, and a non-null cursor is closed either way.
        Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(projection);
                path = cursor.getString(index);
            }
            cursor.close();
        }
        return path;
    }
}
