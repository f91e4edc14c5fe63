package com.renrolix.academy.app.Response;

import com.renrolix.academy.app.Common.model.myNotesData.NoteTags;
import com.renrolix.academy.app.Model.People;
import com.renrolix.academy.app.Model.PostFile;
import com.renrolix.academy.app.Response.ParentResponse.PostParentResponse;
import java.io.Serializable;
import java.util.ArrayList;

public class PostResponse extends PostParentResponse {
    public String coins_for_post;
    public String comments;
    public String creation_time;
    public String description;
    public String display_picture;
    public String likes;
    public String location;
    public String pinned_post;
    public PostData post_data;
    public String post_headline;
    public String post_tag;
    public String post_tag_id;
    public String q_id;
    public String question;
    public String quiz_id;
    public String quiz_no_of_questions;
    public String quiz_time;
    public String report_id;
    public String segment_type;
    public String state;
    public String sub_title;
    public ArrayList<People> tagged_people;
    public String test_segment_id;
    public String title;
    public String user_id;
    public String video_id;
    public boolean liked;
    public boolean is_bookmarked;
    public String report_abuse;

    public static class PostData implements Serializable {
        public String answer_five;
        public String answer_four;
        public String answer_given_by_user;
        public String answer_one;
        public String answer_three;
        public String answer_two;
        public String id;
        public String mcq_attempt;
        public String mcq_coins;
        public McqVoting mcq_voting;
        public ArrayList<PostFile> post_file;
        public String post_id;
        public String post_text_type;
        public String question;
        public String right_answer;
        public ArrayList<NoteTags> tag;
        public String text;

        public String getAnswer_five() {
            return answer_five;
        }

        public String getAnswer_four() {
            return answer_four;
        }

        public String getAnswer_given_by_user() {
            return answer_given_by_user;
        }

        public String getAnswer_one() {
            return answer_one;
        }

        public String getAnswer_three() {
            return answer_three;
        }

        public String getAnswer_two() {
            return answer_two;
        }

        public String getId() {
            return id;
        }

        public String getMcq_attempt() {
            return mcq_attempt;
        }

        public String getMcq_coins() {
            return mcq_coins;
        }

        public McqVoting getMcq_voting() {
            return mcq_voting;
        }

        public ArrayList<PostFile> getPost_file() {
            return post_file;
        }

        public String getPost_id() {
            return post_id;
        }

        public String getPost_text_type() {
            return post_text_type;
        }

        public String getQuestion() {
            return question;
        }

        public String getRight_answer() {
            return right_answer;
        }

        public ArrayList<NoteTags> getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }
    }

    public static class McqVoting implements Serializable {
        public String answer_five;
        public String answer_four;
        public String answer_one;
        public String answer_three;
        public String answer_two;

        public String getAnswer_five() {
            return answer_five;
        }

        public String getAnswer_four() {
            return answer_four;
        }

        public String getAnswer_one() {
            return answer_one;
        }

        public String getAnswer_three() {
            return answer_three;
        }

        public String getAnswer_two() {
            return answer_two;
        }
    }

    public String getCoins_for_post() {
        return coins_for_post;
    }

    public String getComments() {
        return comments;
    }

    public String getCreation_time() {
        return creation_time;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplay_picture() {
        return display_picture;
    }

    public String getLikes() {
        return likes;
    }

    public String getLocation() {
        return location;
    }

    public String getPinned_post() {
        return pinned_post;
    }

    public PostData getPost_data() {
        return post_data;
    }

    public String getPost_headline() {
        return post_headline;
    }

    public String getPost_tag() {
        return post_tag;
    }

    public String getPost_tag_id() {
        return post_tag_id;
    }

    public String getQ_id() {
        return q_id;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuiz_id() {
        return quiz_id;
    }

    public String getQuiz_no_of_questions() {
        return quiz_no_of_questions;
    }

    public String getQuiz_time() {
        return quiz_time;
    }

    public String getReport_id() {
        return report_id;
    }

    public String getSegment_type() {
        return segment_type;
    }

    public String getState() {
        return state;
    }

    public String getSub_title() {
        return sub_title;
    }

    public ArrayList<People> getTagged_people() {
        return tagged_people;
    }

    public String getTest_segment_id() {
        return test_segment_id;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean is_bookmarked() {
        return is_bookmarked;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setIs_bookmarked(boolean is_bookmarked) {
        this.is_bookmarked = is_bookmarked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setPinned_post(String pinned_post) {
        this.pinned_post = pinned_post;
    }

    public void setReport_abuse(String report_abuse) {
        this.report_abuse = report_abuse;
    }

    public void setPost_data(PostData post_data) {
        this.post_data = post_data;
    }

    public void setPost_tag(String post_tag) {
        this.post_tag = post_tag;
    }

    public void setPost_tag_id(String post_tag_id) {
        this.post_tag_id = post_tag_id;
    }

    public void setTagged_people(ArrayList<People> tagged_people) {
        this.tagged_people = tagged_people;
    }
}
