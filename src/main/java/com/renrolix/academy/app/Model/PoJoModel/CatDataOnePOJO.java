package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

/**
 * Request body: callers serialize it with Gson and encrypt it. The field names are the JSON keys;
 * the argument order is the one the callers use.
 */
public class CatDataOnePOJO implements Serializable {
    public String main_cat;

    public CatDataOnePOJO(String main_cat) {
        this.main_cat = main_cat;
    }
}
