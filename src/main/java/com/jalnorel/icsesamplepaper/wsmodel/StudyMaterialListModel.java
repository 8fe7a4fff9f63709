/*
 * Gson target for a subject's paper list: a message plus a booklist whose items each hold one
 * link. All instances compare equal, so a stable sort keeps the server's order.
 */
package com.jalnorel.icsesamplepaper.wsmodel;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The sample papers of a subject; booklist is null when none are found.
 */
public class StudyMaterialListModel implements WebResponse<StudyMaterialListModel> {

    @Override
    public int compareTo(StudyMaterialListModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    /**
     * Gson leaves this null when the key is absent, so check it before iterating.
     */
    @SerializedName("booklist")
    private ArrayList<StudyMaterialResponse> booklist;

    public ArrayList<StudyMaterialResponse> getBooklist() {
        return booklist;
    }

    public class StudyMaterialResponse implements WebResponse<StudyMaterialResponse> {

        @Override
        public int compareTo(StudyMaterialResponse another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        /**
         * The only item field; Gson skips other item keys.
         */
        @SerializedName("link")
        private String link;

        public String getLink() {
            return link;
        }
    }
}
