/*
 * Gson target holding only the status of an OTP request; all instances compare equal.
 */
package com.jalnorel.icsesamplepaper.wsmodel;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the sign-up and forgot-password OTP services: whether the code was sent by SMS.
 */
public class OtpModel implements WebResponse<OtpModel> {

    @Override
    public int compareTo(OtpModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    /**
     * Null when the answer carries no status key.
     */
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
