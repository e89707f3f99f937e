// Stand-in for the FileUtils of the video-trimmer library com.video_trim, which is not served
// anywhere: only getPath, the one member that MainActivity calls.
package com.video_trim.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class FileUtils {
    /**
     * The file path behind a file Uri, or the MediaStore "_data" column of a content Uri's row; a
     * media document Uri from the system picker ("video:ID") is read as its MediaStore video row.
     * Null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
            String id = DocumentsContract.getDocumentId(uri);
            uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    Long.parseLong(id.substring(id.indexOf(':') + 1)));
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
