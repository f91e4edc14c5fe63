package com.renrolix.academy.app.Model;

import com.tonyodev.fetch.request.RequestInfo;
import java.io.Serializable;

/**
 * A saved download: its download id, the local file link and the download request it belongs to.
 */
public class offlineData implements Serializable {
    public long downloadid;
    public String link;
    public RequestInfo requestInfo;

    public long getDownloadid() {
        return downloadid;
    }

    public String getLink() {
        return link;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public void setRequestInfo(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }
}
