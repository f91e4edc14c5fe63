/*
 * Gson model of a menu payload holding three lists of Menu, mapped from bottom_menu, left_menu and
 * top_menu; a list stays null when its key is absent from the JSON.
 */
package com.renrolix.academy.app.Common.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {


    @SerializedName("bottom_menu")
    @Expose
    public List<Menu> bottomMenu;
    @SerializedName("left_menu")
    @Expose
    public List<Menu> leftMenu;
    @SerializedName("top_menu")
    @Expose
    public List<Menu> topMenu;

    public List<Menu> getBottomMenu() {
        return bottomMenu;
    }



    public List<Menu> getLeftMenu() {
        return leftMenu;
    }



    public List<Menu> getTopMenu() {
        return topMenu;
    }

}
