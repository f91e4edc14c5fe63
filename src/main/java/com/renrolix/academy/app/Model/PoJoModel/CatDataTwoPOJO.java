/*
 * Holds only the sub category and study type, two of the four values AllCatDataExamPOJO carries,
 * as one Serializable value.
 */
package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

public class CatDataTwoPOJO implements Serializable {

    public String sub_cat,study_type;

    /**
     * Both strings are stored as passed, nulls included.
     */
    public CatDataTwoPOJO(String sub_cat,String study_type) {
        this.sub_cat = sub_cat;
        this.study_type=study_type;
    }

    public String getStudy_type() {
        return study_type;
    }

    public String getSub_cat() {
        return sub_cat;
    }

    public void setStudy_type(String study_type) {
        this.study_type = study_type;
    }

    public void setSub_cat(String sub_cat) {
        this.sub_cat = sub_cat;
    }
}
