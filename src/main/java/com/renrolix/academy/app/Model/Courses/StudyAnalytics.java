package com.renrolix.academy.app.Model.Courses;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class StudyAnalytics implements Serializable {
    @SerializedName("graph_data")
    public ArrayList<GraphDatum> graphData;
    @SerializedName("study_doc")
    public ArrayList<StudyDoc> studyDoc;

    public static class StudyDoc implements Serializable {
        @SerializedName("pdf_data")
        public ArrayList<PdfData> pdfData;

        public ArrayList<PdfData> getPdfData() {
            return pdfData;
        }
    }

    public static class PdfData implements Serializable {
        @SerializedName("schedule_url")
        public String scheduleUrl;
        @SerializedName("syllabus_url")
        public String syllabusUrl;

        public String getScheduleUrl() {
            return scheduleUrl;
        }

        public String getSyllabusUrl() {
            return syllabusUrl;
        }
    }

    public ArrayList<GraphDatum> getGraphData() {
        return graphData;
    }

    public ArrayList<StudyDoc> getStudyDoc() {
        return studyDoc;
    }
}
