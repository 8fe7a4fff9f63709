/*
 * Gson target for class lists: a classes array of items with an id and a name, read by
 * ClassListAdapter for the spinners. Every pair compares equal, so no ordering is imposed.
 */
package com.jalnorel.icsesamplepaper.wsmodel;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Classes of a board, or the classes having sample papers.
 */
public class GetClassModel implements WebResponse<GetClassModel> {

    @Override
    public int compareTo(GetClassModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    /**
     * Null when the answer has no classes key.
     */
    @SerializedName("classes")
    private ArrayList<ClassResponseModel> classes;

    public ArrayList<ClassResponseModel> getClasses() {
        return classes;
    }

    public class ClassResponseModel implements WebResponse<ClassResponseModel> {

        @Override
        public int compareTo(ClassResponseModel another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        /**
         * The id is kept as a string, as the server sends it; getName is what the spinners show.
         */
        @SerializedName("id")
        private String id;

        public String getId() {
            return id;
        }

        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }
    }
}
