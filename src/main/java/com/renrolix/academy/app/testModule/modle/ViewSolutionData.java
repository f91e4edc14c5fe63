package com.renrolix.academy.app.testModule.modle;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public class ViewSolutionData implements Serializable {
    public List<ViewSolutionResult> result;
    @SerializedName("user_info")
    public Data.UserInfo userInfo;

    public List<ViewSolutionResult> getResult() {
        return result;
    }

    public Data.UserInfo getUserInfo() {
        return userInfo;
    }
}
