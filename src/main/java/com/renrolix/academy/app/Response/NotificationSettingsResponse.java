package com.renrolix.academy.app.Response;

import java.io.Serializable;

public class NotificationSettingsResponse implements Serializable {
    public String allow_tagging;
    public String comment_on_post_notification;
    public String follow_notification;
    public String other_notification;
    public String post_like_notification;
    public String tag_notification;

    public String getAllow_tagging() {
        return allow_tagging;
    }

    public String getComment_on_post_notification() {
        return comment_on_post_notification;
    }

    public String getFollow_notification() {
        return follow_notification;
    }

    public String getOther_notification() {
        return other_notification;
    }

    public String getPost_like_notification() {
        return post_like_notification;
    }

    public String getTag_notification() {
        return tag_notification;
    }
}
