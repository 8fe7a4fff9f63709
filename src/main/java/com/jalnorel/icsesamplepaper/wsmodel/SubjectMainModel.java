/*
 * Maps a JSON subject listing into Java objects through Gson's @SerializedName keys: an outer list
 * sits under "subject". Each entry has an id, a name, an integer active flag and a boolean telling
 * whether sub-subjects exist. Fields are public and also reachable through getters and setters, so
 * both routes read the same values. Comparison treats all instances as equal and returns null as
 * the compare field.
 */
package com.jalnorel.icsesamplepaper.wsmodel;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubjectMainModel implements WebResponse<SubjectMainModel>{

    @Override
    public int compareTo(SubjectMainModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public ArrayList<SubjResponseModel> getSubjects() {
        return subjects;
    }

    public void setSubjects(ArrayList<SubjResponseModel> subjects) {
        this.subjects = subjects;
    }

    @SerializedName("subject")
    public ArrayList<SubjResponseModel> subjects;
    public class SubjResponseModel implements WebResponse<SubjResponseModel>{

        public int getActive() {
            return active;
        }

        public void setActive(int active) {
            this.active = active;
        }

        @Override
        public int compareTo(SubjResponseModel another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        /**
         * Stored as an int, not a boolean; a missing key leaves it at 0.
         */
        @SerializedName("active")
        public int active;

        @SerializedName("subject_name")
        public String subjectName;

        @SerializedName("id")
        public String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        /**
         * Only a flag: the sub-subject entries themselves are not part of this model, and a
         * missing key leaves it false.
         */
        @SerializedName("has_sub_subject")
        public boolean hasSubSubject;

        public boolean isHasSubSubject() {
            return hasSubSubject;
        }

        public void setHasSubSubject(boolean hasSubSubject) {
            this.hasSubSubject = hasSubSubject;
        }
    }
}
