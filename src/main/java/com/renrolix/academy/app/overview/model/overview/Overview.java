/*
 * Holds the content of one overview payload, which Gson parses from the object under
 * OverviewData's data key. It carries a visibility string plus five section types: Description,
 * Advantage, Curriculum, InstructorInfo and Faq. Each type appears twice, once under its plain key
 * and once under a key ending in _2. Every section is read on its own and is null when its key is
 * absent, so each getter's result needs a null check before use.
 */
package com.renrolix.academy.app.overview.model.overview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Overview implements Serializable {

    /**
     * visibility is stored as the raw JSON string, and no values are checked or interpreted here.
     */
    @SerializedName("visibility")
    @Expose
    public String visibility;
    @SerializedName("description")
    @Expose
    public Description description;
    @SerializedName("advantage")
    @Expose
    public Advantage advantage;
    @SerializedName("curriculum")
    @Expose
    public Curriculum curriculum;
    /**
     * The Java name instructorInfo differs from the JSON key instructor_info, so the annotation,
     * not the field name, decides which key is read.
     */
    @SerializedName("instructor_info")
    @Expose
    public InstructorInfo instructorInfo;

    @SerializedName("faq")
    @Expose
    public Faq faq;

    /**
     * The _2 fields map to separate JSON keys such as description_2 and are filled apart from
     * their plain counterparts, so one can be present while the other is null.
     */
    @SerializedName("description_2")
    @Expose
    public Description description_2;
    @SerializedName("advantage_2")
    @Expose
    public Advantage advantage_2;
    @SerializedName("curriculum_2")
    @Expose
    public Curriculum curriculum_2;
    @SerializedName("instructor_info_2")
    @Expose
    public InstructorInfo instructorInfo_2;

    @SerializedName("faq_2")
    @Expose
    public Faq faq_2;

    public Advantage getAdvantage() {
        return advantage;
    }

    public Advantage getAdvantage_2() {
        return advantage_2;
    }

    public Curriculum getCurriculum() {
        return curriculum;
    }

    public Curriculum getCurriculum_2() {
        return curriculum_2;
    }

    public Description getDescription() {
        return description;
    }

    public Description getDescription_2() {
        return description_2;
    }

    public Faq getFaq() {
        return faq;
    }

    public Faq getFaq_2() {
        return faq_2;
    }

    public InstructorInfo getInstructorInfo() {
        return instructorInfo;
    }

    public InstructorInfo getInstructorInfo_2() {
        return instructorInfo_2;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setAdvantage(Advantage advantage) {
        this.advantage = advantage;
    }

    public void setAdvantage_2(Advantage advantage_2) {
        this.advantage_2 = advantage_2;
    }

    public void setCurriculum(Curriculum curriculum) {
        this.curriculum = curriculum;
    }

    public void setCurriculum_2(Curriculum curriculum_2) {
        this.curriculum_2 = curriculum_2;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setDescription_2(Description description_2) {
        this.description_2 = description_2;
    }

    public void setFaq(Faq faq) {
        this.faq = faq;
    }

    public void setFaq_2(Faq faq_2) {
        this.faq_2 = faq_2;
    }

    public void setInstructorInfo(InstructorInfo instructorInfo) {
        this.instructorInfo = instructorInfo;
    }

    public void setInstructorInfo_2(InstructorInfo instructorInfo_2) {
        this.instructorInfo_2 = instructorInfo_2;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

}
