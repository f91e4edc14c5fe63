package com.renrolix.academy.app.Common.model.topperDeskData;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

public class ToppersDeskData implements Parcelable {
    public String author;
    public String created;
    public String description;
    @SerializedName("image_url")
    public String imageUrl;
    public String title;
    public String type;

    public ToppersDeskData() {
    }

    public ToppersDeskData(Parcel in) {
        author = in.readString();
        created = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        title = in.readString();
        type = in.readString();
    }

    public static final Creator<ToppersDeskData> CREATOR = new Creator<ToppersDeskData>() {
        @Override
        public ToppersDeskData createFromParcel(Parcel in) {
            return new ToppersDeskData(in);
        }

        @Override
        public ToppersDeskData[] newArray(int size) {
            return new ToppersDeskData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(author);
        dest.writeString(created);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeString(title);
        dest.writeString(type);
    }

    public String getAuthor() {
        return author;
    }

    public String getCreated() {
        return created;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
