package com.renrolix.academy.app.Model;

import android.graphics.Bitmap;
import java.io.Serializable;

public class MediaFile implements Serializable {
    public String file;
    public String file_name;
    public String file_type;
    public String id;
    public transient Bitmap image;

    public String getFile() {
        return file;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile_type() {
        return file_type;
    }

    public String getId() {
        return id;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setId(String id) {
        this.id = id;
    }
}
