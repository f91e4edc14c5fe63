package com.renrolix.academy.app.CustomViews;

import java.io.Serializable;
import java.util.ArrayList;

public class SeekVideoList implements Serializable {
    public ArrayList<SeekVideo> seekVideoArrayList;

    public SeekVideoList(ArrayList<SeekVideo> seekVideoArrayList) {
        this.seekVideoArrayList = seekVideoArrayList;
    }

    public ArrayList<SeekVideo> getSeekVideoArrayList() {
        return seekVideoArrayList;
    }
}
