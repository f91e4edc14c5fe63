package com.renrolix.academy.app.testModule.modle;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public class ViewSolutionData implements Serializable {
    public ArrayList<ViewSolutionResult> result;
    @SerializedName("user_info")
    public Data.UserInfo userInfo;

    public ArrayList<ViewSolutionResult> getResult() {
        return result;
    }

    public Data.UserInfo getUserInfo() {
        return userInfo;
    }
}
