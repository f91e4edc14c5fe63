package com.renrolix.academy.app.Study.Model;

import com.renrolix.academy.app.Model.Video;

import d.n.e.y.a_2;
import d.n.e.y.c_2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Groups the four content lists of a study response. Each list is null until set, so an absent
 * section is null rather than empty. pdf entries reuse the Video type.
 */
public class DataStudy implements Serializable {
    @a_2

    @c_2("video")
    public ArrayList<Video> video = null;
    @a_2

    @c_2("pdf")
    public ArrayList<Video> pdf = null;
    @a_2

    @c_2("concept")
    public ArrayList<ConceptStudy> concept = null;
    @a_2

    @c_2("quiz")
    public ArrayList<QuizStudy> quiz = null;

    /**
     * Getters hand back the stored lists themselves, not copies.
     */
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
