package com.renrolix.academy.app.Model;

import java.io.Serializable;

public class Mentor implements Serializable {
    public String get_comment;
    public String get_comment_target;
    public String get_follow;
    public String get_follow_target;
    public String get_like;
    public String get_like_target;
    public String get_queries;
    public String get_queries_target;

    public String getGet_comment() {
        return get_comment;
    }

    public String getGet_comment_target() {
        return get_comment_target;
    }

    public String getGet_follow() {
        return get_follow;
    }

    public String getGet_follow_target() {
        return get_follow_target;
    }

    public String getGet_like() {
        return get_like;
    }

    public String getGet_like_target() {
        return get_like_target;
    }

    public String getGet_queries() {
        return get_queries;
    }

    public String getGet_queries_target() {
        return get_queries_target;
    }
}
