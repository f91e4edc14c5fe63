package com.renrolix.academy.app.CustomViews;

import java.io.Serializable;
import java.util.ArrayList;

public class VODTimeList implements Serializable {
    public ArrayList<VODTimeDB> vodTimeDBArrayList;

    public ArrayList<VODTimeDB> getVodTimeDBArrayList() {
        return vodTimeDBArrayList;
    }
}
