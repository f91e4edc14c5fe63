package com.renrolix.academy.app.Response.ParentResponse;

import com.renrolix.academy.app.Model.OwnerInfo;
import java.io.Serializable;

/**
 * The fields every post row has; PostResponse adds the rest of a post.
 */
public class PostParentResponse implements Serializable {
    public OwnerInfo post_owner_info;
    public String hlslink;
    public String id;
    public String post_type;

    public String getId() {
        return id;
    }

    public String getHlslink() {
        return hlslink;
    }

    public String getPost_type() {
        return post_type;
    }

    public OwnerInfo getPost_owner_info() {
        return post_owner_info;
    }

    public void setHlslink(String hlslink) {
        this.hlslink = hlslink;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPost_owner_info(OwnerInfo post_owner_info) {
        this.post_owner_info = post_owner_info;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }
}
