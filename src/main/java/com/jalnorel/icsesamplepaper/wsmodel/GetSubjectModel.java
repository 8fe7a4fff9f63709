/*
 * Holds a subject list that Gson builds from JSON, with each field mapped by the key in its
 * @SerializedName. The top level carries a list of subjects. Each subject carries an id, a name, a
 * chapter count and a nested list of sub-subjects, and each sub-subject has its own id, name and
 * chapter count. All three levels implement WebResponse by treating any two instances as equal and
 * returning null as the compare field. The nested types are non-static inner classes, so each
 * instance belongs to an instance of its enclosing class.
 */
package com.jalnorel.icsesamplepaper.wsmodel;

import com.android.volley.extensions.WebResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetSubjectModel implements WebResponse<GetSubjectModel>{
    public ArrayList<SubjectResponseModel> getSubjects() {
        return subjects;
    }

    /**
     * Every pair of instances compares equal, so this gives no ordering between responses.
     */
    @Override
    public int compareTo(GetSubjectModel another) {
        return 0;
    }

    @Override
    public String getCompareField() {
        return null;
    }

    public void setSubjects(ArrayList<SubjectResponseModel> subjects) {
        this.subjects = subjects;
    }

    /**
     * Filled only from the JSON key spelled exactly as in this annotation; a response that uses
     * any other key leaves the list null.
     */
    @SerializedName("subejcts")
    private ArrayList<SubjectResponseModel> subjects;

    public class SubjectResponseModel implements WebResponse<SubjectResponseModel>{



        @Override
        public int compareTo(SubjectResponseModel another) {
            return 0;
        }

        @Override
        public String getCompareField() {
            return null;
        }

        /**
         * Kept as text, unlike the integer sub-subject count, so callers must parse it before
         * doing arithmetic; it stays null when the key is absent.
         */
        @SerializedName("chapters_cnt")
        private String chaptersCount;

        @SerializedName("id")
        private String id;

        @SerializedName("subject_name")
        private String subjectName;

        /**
         * A missing key leaves this at Gson's default of 0 rather than null.
         */
        @SerializedName("sub_subject_cnt")
        private int subSubjCount;

        /**
         * May be null when the response omits the key, whatever subSubjCount says; nothing here
         * checks that the count and the list agree.
         */
        @SerializedName("sub_subject")
        private ArrayList<SubSubjectResponseModel> subSubjects;

        public int getSubSubjCount() {
            return subSubjCount;
        }

        public void setSubSubjCount(int subSubjCount) {
            this.subSubjCount = subSubjCount;
        }

        public String getChaptersCount() {
            return chaptersCount;
        }

        public void setChaptersCount(String chaptersCount) {
            this.chaptersCount = chaptersCount;
        }

        public ArrayList<SubSubjectResponseModel> getSubSubjects() {
            return subSubjects;
        }

        public void setSubSubjects(ArrayList<SubSubjectResponseModel> subSubjects) {
            this.subSubjects = subSubjects;
        }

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

        public class SubSubjectResponseModel implements WebResponse<SubSubjectResponseModel>{

            @Override
            public int compareTo(SubSubjectResponseModel another) {
                return 0;
            }

            @Override
            public String getCompareField() {
                return null;
            }

            /**
             * Reads the same subject_name key as the parent level but stores it under a field name
             * of its own.
             */
            @SerializedName("subject_name")
            private String subSubjectName;

            @SerializedName("chapters_cnt")
            private String chaptersCount;

            @SerializedName("id")
            private String id;

            public String getChaptersCount() {
                return chaptersCount;
            }

            public void setChaptersCount(String chaptersCount) {
                this.chaptersCount = chaptersCount;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSubSubjectName() {
                return subSubjectName;
            }

            public void setSubSubjectName(String subSubjectName) {
                this.subSubjectName = subSubjectName;
            }
        }
    }
}
