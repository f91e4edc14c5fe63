// Stand-in for the MultiType-FilePicker library's image entry (com.vincent.filepicker.filter.entity),
// which no registry serves: one picked image, handed back by its path.
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;

public class ImageFile extends BaseFile {

    public ImageFile(String path) {
        super(path);
    }

    public static final Creator<ImageFile> CREATOR = new Creator<ImageFile>() {
        @Override
        public ImageFile createFromParcel(Parcel in) {
            return new ImageFile(in.readString());
        }

        @Override
        public ImageFile[] newArray(int size) {
            return new ImageFile[size];
        }
    };
}
