/*
 * Thin wrapper asking Validation whether the active network is connected.
 */
package com.jalnorel.icsesamplepaper.utils;

import android.content.Context;

import com.android.utilities.Validation;

public class NetworkUtils {

    public static boolean isOnline(Context context) {
        return Validation.Network.isConnected(context);
    }
}
