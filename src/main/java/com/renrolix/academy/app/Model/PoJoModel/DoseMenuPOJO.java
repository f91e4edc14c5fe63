package com.renrolix.academy.app.Model.PoJoModel;

import java.io.Serializable;

public class DoseMenuPOJO implements Serializable {
    public String menu_id;

    public DoseMenuPOJO(String menu_id) {
        this.menu_id = menu_id;
    }
}
