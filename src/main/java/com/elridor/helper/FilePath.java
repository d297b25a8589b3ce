/*
 * Resolves a Uri to a path in steps. File Uris carry the path themselves. Document Uris from the
 * two known providers are mapped through their type:id document id. Anything else under content:
 * is queried for its data column. Every miss, including a query that throws, ends as null rather
 * than an exception.
 */
package com.elridor.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file-system path behind a file: or content: Uri, from the external storage and media
 * document providers or a provider's _data column; null when the Uri names no local file.
 */
public class FilePath {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids look like type:id, for example primary:Download/a.pdf, which maps to
            // the storage root plus /Download/a.pdf; an id without exactly one colon skips both
            // branches.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if (split.length == 2 && "com.android.externalstorage.documents".equals(uri.getAuthority())
                    && "primary".equalsIgnoreCase(split[0])) {
                // Only the primary volume is mapped here; other volumes fall through to the
                // generic query.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            if (split.length == 2 && "com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Images are looked up in the images table, and every other media type in the
                // general files table.
                Uri media = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Files.getContentUri("external");
                return getDataColumn(context, media, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
        }
        // This is also reached by document Uris that neither branch above handled.
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        // try-with-resources closes the cursor on every path, including the early return.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(column) >= 0) {
                return cursor.getString(cursor.getColumnIndex(column));
            }
        } catch (RuntimeException e) {
            // a provider without a _data column names no local file
        }
        return null;
    }
}
