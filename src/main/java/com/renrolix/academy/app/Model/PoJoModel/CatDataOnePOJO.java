package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

public class CatDataOnePOJO implements Serializable {
    public String main_cat;

    public CatDataOnePOJO(String main_cat) {
        this.main_cat = main_cat;
    }
}
