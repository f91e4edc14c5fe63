// Stand-in for the MultiType-FilePicker library's file entry (com.vincent.filepicker.filter.entity),
// which no registry serves: one picked document, handed back by its path.
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;

public class NormalFile extends BaseFile {

    public NormalFile(String path) {
        super(path);
    }

    public static final Creator<NormalFile> CREATOR = new Creator<NormalFile>() {
        @Override
        public NormalFile createFromParcel(Parcel in) {
            return new NormalFile(in.readString());
        }

        @Override
        public NormalFile[] newArray(int size) {
            return new NormalFile[size];
        }
    };
}
