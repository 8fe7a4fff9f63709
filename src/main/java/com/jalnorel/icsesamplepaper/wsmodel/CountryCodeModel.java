/*
 * Gson target for the country code answer: a data array whose items each carry a code and a
 * country. Every pair compares equal and no compare field is given, so a stable sort keeps the
 * server's order.
 */
package com.jalnorel.icsesamplepaper.wsmodel;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The country codes that the pickers offer.
 */
public class CountryCodeModel implements WebResponse<CountryCodeModel> {

    @Override
    public int compareTo(CountryCodeModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    /**
     * Stays null when the answer has no data key.
     */
    @SerializedName("data")
    private ArrayList<CountryCodeResponseModel> data;

    public ArrayList<CountryCodeResponseModel> getData() {
        return data;
    }

    /**
     * An inner, non-static class; its getters return null for keys missing from an item.
     */
    public class CountryCodeResponseModel implements WebResponse<CountryCodeResponseModel> {

        @Override
        public int compareTo(CountryCodeResponseModel another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        @SerializedName("code")
        private String code;

        public String getCode() {
            return code;
        }

        @SerializedName("country")
        private String country;

        public String getCountry() {
            return country;
        }
    }
}
