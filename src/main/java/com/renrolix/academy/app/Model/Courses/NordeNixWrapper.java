package com.renrolix.academy.app.Model.Courses;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class NordeNixWrapper implements Serializable {
    @SerializedName("dose_menu")
    public ArrayList<NordeNixMenu> doseMenu;
    public String name;

    public ArrayList<NordeNixMenu> getDoseMenu() {
        return doseMenu;
    }

    public String getName() {
        return name;
    }
}
