/*
 * Empty Gson target: the track progress answer is parsed, but every key is ignored.
 */
package com.jalnorel.icsesamplepaper.wsmodel;

import com.android.volley.extensions.WebResponse;

/**
 * Answer of the track progress service, which the screen does not read.
 */
public class TrackProgressModel implements WebResponse<TrackProgressModel> {

    @Override
    public int compareTo(TrackProgressModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }
}
