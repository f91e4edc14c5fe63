package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

/**
 * Request body: callers serialize it with Gson and encrypt it. The field names are the JSON keys;
 * the argument order is the one the callers use.
 */
public class DoseMenuPOJO implements Serializable {
    public String menu_id;

    public DoseMenuPOJO(String menu_id) {
        this.menu_id = menu_id;
    }
}
