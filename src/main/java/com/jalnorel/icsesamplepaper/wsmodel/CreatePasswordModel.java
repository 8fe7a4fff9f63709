/*
 * Gson target holding only the status string of the create password answer; every pair compares
 * equal.
 */
package com.jalnorel.icsesamplepaper.wsmodel;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the create password service.
 */
public class CreatePasswordModel implements WebResponse<CreatePasswordModel> {

    @Override
    public int compareTo(CreatePasswordModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    /**
     * Null when the answer lacks a status key.
     */
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
