/*
 * Gson target for the register answer: status, message and the new user's id. Every instance
 * compares equal.
 */
package com.jalnorel.icsesamplepaper.wsmodel;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the register service.
 */
public class SignUpModel implements WebResponse<SignUpModel> {

    @Override
    public int compareTo(SignUpModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    /**
     * Status and message stay null when their keys are missing.
     */
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    /**
     * The JSON user_id maps onto userID; if absent, it stays null.
     */
    @SerializedName("user_id")
    private String userID;

    public String getUserID() {
        return userID;
    }
}
