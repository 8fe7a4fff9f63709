/*
 * Gson target for the login answer: status and message, then the user id and the saved board,
 * class id and class name, plus a benchmark number. Every pair compares equal.
 */
package com.jalnorel.icsesamplepaper.wsmodel;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the login service: the user and the board and class chosen so far (empty until chosen).
 */
public class LoginModel implements WebResponse<LoginModel> {

    @Override
    public int compareTo(LoginModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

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
     * Fields map by their SerializedName, so renaming the Java field keeps parsing intact.
     */
    @SerializedName("user_id")
    private String userID;

    public String getUserID() {
        return userID;
    }

    @SerializedName("board")
    private String board;

    public String getBoard() {
        return board;
    }

    @SerializedName("class_id")
    private String classID;

    public String getClassID() {
        return classID;
    }

    /**
     * getClass_name keeps its underscore, so the name does not clash with Object.getClass.
     */
    @SerializedName("class_name")
    private String class_name;

    public String getClass_name() {
        return class_name;
    }

    /**
     * A primitive: a missing benchmark key leaves 0, not null.
     */
    @SerializedName("benchmark")
    private int benchmark;

    public int getBenchmark() {
        return benchmark;
    }
}
