// Stand-in for the MultiType-FilePicker library's base entry (com.vincent.filepicker.filter.entity),
// which no registry serves: a picked file, known by its path.
package com.vincent.filepicker.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseFile implements Parcelable {

    private final String path;

    protected BaseFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }
}
