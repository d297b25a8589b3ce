/*
 * Answers one permission question without prompting the user; asking for the permission is left to
 * the caller.
 */
package com.elridor.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class Utility {

    /**
     * Whether external storage may be read, which both the camera and the gallery picks need.
     */
    public static boolean checkPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
