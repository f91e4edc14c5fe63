/*
 * Groups the four lists of a study listing, video, pdf, concept and quiz, as Gson maps them from
 * the JSON keys of the same names.
 */
package com.renrolix.academy.app.Study.Model;

import com.renrolix.academy.app.Model.Video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DataStudy implements Serializable {
    /**
     * video and pdf both hold Video elements. Each list is null rather than empty when its key is
     * missing, so callers check for null before calling size or iterating.
     */
    @Expose

    @SerializedName("video")
    public ArrayList<Video> video = null;
    @Expose

    @SerializedName("pdf")
    public ArrayList<Video> pdf = null;
    @Expose

    @SerializedName("concept")
    public ArrayList<ConceptStudy> concept = null;
    @Expose

    @SerializedName("quiz")
    public ArrayList<QuizStudy> quiz = null;

    public ArrayList<ConceptStudy> getConcept() {
        return concept;
    }

    public ArrayList<Video> getPdf() {
        return pdf;
    }

    public ArrayList<QuizStudy> getQuiz() {
        return quiz;
    }

    public ArrayList<Video> getVideo() {
        return video;
    }

    public void setConcept(ArrayList<ConceptStudy> concept) {
        this.concept = concept;
    }

    public void setPdf(ArrayList<Video> pdf) {
        this.pdf = pdf;
    }

    public void setQuiz(ArrayList<QuizStudy> quiz) {
        this.quiz = quiz;
    }

    public void setVideo(ArrayList<Video> video) {
        this.video = video;
    }
}
