/*
 * Asks for permission to write external storage, using the runtime permission calls available from
 * API 23.
 */
package com.jalnorel.icsesamplepaper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class Utility {

    /**
     * The result reaches the activity's onRequestPermissionsResult under this code.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 123;

    /**
     * True when the papers may be written. Otherwise the permission is asked for and false is
     * returned, so the user taps again once it is granted.
     */
    public static boolean checkPermission(Context context) {
        // When the permission is not granted, the context must be an Activity for the request
        // below, or the cast throws.
        if (context.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ((Activity) context).requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        return false;
    }
}
