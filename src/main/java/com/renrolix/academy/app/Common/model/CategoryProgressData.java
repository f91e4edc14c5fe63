package com.renrolix.academy.app.Common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryProgressData implements Parcelable {
    public String id;
    public String name;
    public String progress;
    public CategoryData categoryData;

    public CategoryProgressData(String id, String name, String progress, CategoryData categoryData) {
        this.id = id;
        this.name = name;
        this.progress = progress;
        this.categoryData = categoryData;
    }

    public static final Creator<CategoryProgressData> CREATOR = new Creator<CategoryProgressData>() {
        @Override
        public CategoryProgressData createFromParcel(Parcel in) {
            return new CategoryProgressData(in.readString(), in.readString(), in.readString(), (CategoryData) in.readSerializable());
        }

        @Override
        public CategoryProgressData[] newArray(int size) {
            return new CategoryProgressData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(progress);
        dest.writeSerializable(categoryData);
    }

    public CategoryData getCategoryData() {
        return categoryData;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProgress() {
        return progress;
    }
}
