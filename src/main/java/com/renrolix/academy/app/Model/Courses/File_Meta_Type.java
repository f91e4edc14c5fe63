package com.renrolix.academy.app.Model.Courses;

import java.io.Serializable;
import java.util.ArrayList;

public class File_Meta_Type implements Serializable {
    public ArrayList<Curriculam.File_meta> fileMetaArrayList = new ArrayList<>();
    public String filetype;

    public void addFileMetaType(Curriculam.File_meta fileMeta) {
        fileMetaArrayList.add(fileMeta);
    }

    public ArrayList<Curriculam.File_meta> getFileMetaArrayList() {
        return fileMetaArrayList;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }
}
