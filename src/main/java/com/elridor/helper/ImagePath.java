/*
 * Adds no logic of its own; image callers get FilePath's results, null included.
 */
package com.elridor.helper;

import android.content.Context;
import android.net.Uri;

/**
 * The file path behind a picked image's Uri; the same lookup as FilePath.
 */
public class ImagePath {

    public static String getPath(Context context, Uri uri) {
        return FilePath.getPath(context, uri);
    }
}
