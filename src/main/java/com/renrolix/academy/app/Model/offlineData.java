package com.renrolix.academy.app.Model;

import app.download.model.DownloadInfo;
import java.io.Serializable;

public class offlineData implements Serializable {
    public long downloadid;
    public String link;
    public DownloadInfo requestInfo;

    public long getDownloadid() {
        return downloadid;
    }

    public String getLink() {
        return link;
    }

    public DownloadInfo getRequestInfo() {
        return requestInfo;
    }

    public void setRequestInfo(DownloadInfo requestInfo) {
        this.requestInfo = requestInfo;
    }
}
