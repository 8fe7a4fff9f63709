/*
 * Gson target keeping only the message from saving the board and class; every pair compares equal.
 */
package com.jalnorel.icsesamplepaper.wsmodel;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of saving the board and class.
 */
public class SelectClassBoardModel implements WebResponse<SelectClassBoardModel> {

    @Override
    public int compareTo(SelectClassBoardModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    /**
     * Gson ignores any other keys in that answer.
     */
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
