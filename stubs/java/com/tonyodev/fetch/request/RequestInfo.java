// Stand-in for RequestInfo of the Fetch 1.x download library (com.tonyodev.fetch), which no
// package registry reached here serves: the state of one download that Fetch keeps.
package com.tonyodev.fetch.request;

import java.io.Serializable;

public class RequestInfo implements Serializable {
    public final long id;
    public final String url;
    public final String filePath;
    public int status;
    public long downloadedBytes;
    public long fileSize = -1;

    public RequestInfo(long id, String url, String filePath, int status) {
        this.id = id;
        this.url = url;
        this.filePath = filePath;
        this.status = status;
    }

    public long getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Percent of the file downloaded, 0 while the size is unknown; 100 once done.
     */
    public int getProgress() {
        if (status == com.tonyodev.fetch.Fetch.STATUS_DONE) {
            return 100;
        }
        return fileSize > 0 ? (int) (downloadedBytes * 100 / fileSize) : 0;
    }
}
