package com.renrolix.academy.app.Response;

import com.renrolix.academy.app.Model.People;
import java.io.Serializable;

public class FollowResponse implements Serializable {
    public String id;
    public String user_id;
    public People viewable_user;
    public boolean watcher_following;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public People getViewable_user() {
        return viewable_user;
    }

    public boolean isWatcher_following() {
        return watcher_following;
    }

    public void setWatcher_following(boolean watcher_following) {
        this.watcher_following = watcher_following;
    }
}
