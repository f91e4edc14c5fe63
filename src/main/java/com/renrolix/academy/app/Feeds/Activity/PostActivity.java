package com.renrolix.academy.app.Feeds.Activity;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.renrolix.academy.app.Common.BaseABNoNavActivity;
import com.renrolix.academy.app.Model.Course_subject_master;
import com.renrolix.academy.app.Model.People;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.PostResponse;
import com.renrolix.academy.app.Response.Registration.StreamResponse;

import app.anim.AppPreferences;
import app.feeds.CommonFragment;
import app.feeds.CongratulationFragment;
import app.feeds.FollowExpertFragment;
import app.feeds.MentorEligibilityFragment;
import app.feeds.NewPostFragment;
import app.feeds.RegistrationFragment;
import app.feeds.SuggestedPostFragment;

import java.util.ArrayList;

/**
 * Host of the post screens, chosen by the extra frag_type: a post with its comments, a comment's
 * replies, likes, notifications, reward transactions, people lists, writing a post and the screens
 * around it. The new-post screen keeps its attachment state and request codes here.
 */
public class PostActivity extends BaseABNoNavActivity {
    /** People picked in TagSelection's three lists (experts, following, mentors). */
    public static ArrayList<People> selectedPeople = new ArrayList<>(), taggedPeople = new ArrayList<>(), followingPeople = new ArrayList<>();

    public final int tagRequestCode = 1201, mediaRequestCode = 1202, peopleRequestCode = 1203;
    /** The first attachment of the post being written: images, a video, a document, a YouTube link. */
    public boolean isPostLoaded, isExpertMode, isLoaded, isRefreshing;
    /** A comment is being edited, so people picked in PeopleTagDialog go to that comment. */
    public boolean isPeopleSelectionMode;
    /** Experts followed, counted on the follow-the-experts screen. */
    public int expertFollowing;
    /** Ids of the files removed from an edited post, comma separated. */
    public String tagIds = "";
    public String fragType = "";

    @Override
    public void initContent() {
        if (getIntent().getExtras() != null) {
            fragType = getIntent().getExtras().getString("frag_type", "");
            pageType = getIntent().getExtras().getString("type", "");
        }
        searchView.setVisibility(android.view.View.GONE);
    }

    @Override
    public Fragment createDefaultFragment() {
        Intent intent = getIntent();
        PostResponse post = (PostResponse) intent.getSerializableExtra("post");
        String postId = intent.getStringExtra("post_id");
        switch (fragType) {
            case "post_frag":
                setToolbarTitle(getString(R.string.feeds_write_post));
                return intent.hasExtra("new_post_type") ? NewPostFragment.newInstanceWithType(post, intent.getIntExtra("new_post_type", 0))
                        : NewPostFragment.newInstance(post);
            case "post_mentor":
                setToolbarTitle(getString(R.string.feeds_mentor));
                return MentorEligibilityFragment.newInstance();
            case "suggested_post":
                setToolbarTitle(getString(R.string.feeds_suggested_posts));
                return SuggestedPostFragment.newInstance(getString(R.string.feeds_suggested_posts),
                        (ArrayList<PostResponse>) intent.getSerializableExtra("suggested_arraylist"));
            case "congratulations":
                return CongratulationFragment.newInstance((StreamResponse) intent.getSerializableExtra("stream"),
                        (Course_subject_master) intent.getSerializableExtra("subject"), intent.getIntExtra("new_post_type", 0), post);
            case "follow_the_expert_first":
                setToolbarTitle(getString(R.string.feeds_follow_experts));
                expertFollowing = AppPreferences.getInstance().getUser().getExpert_following();
                return FollowExpertFragment.newInstance();
            case "registration":
                return RegistrationFragment.newInstance(pageType);
            case "comment":
                // From a notification only the comment's id may be known; the post comes with it.
                String commentId = intent.getStringExtra("comment_id");
                return post == null && TextUtils.isEmpty(postId) && !TextUtils.isEmpty(commentId)
                        ? CommonFragment.newCommentInstance(null, fragType, commentId, null)
                        : CommonFragment.newPostInstance(post, fragType, postId != null ? postId : post == null ? null : post.getId());
            case "comment_list":
                setToolbarTitle(getString(R.string.feeds_replies));
                return CommonFragment.newCommentInstance(post, fragType, intent.getStringExtra("comment_id"), postId);
            case "like_list":
                setToolbarTitle(getString(R.string.feeds_likes));
                return CommonFragment.newPostInstance(null, fragType, postId);
            case "notification":
                setToolbarTitle(getString(R.string.feeds_notifications));
                return CommonFragment.newInstance(fragType);
            case "reward_transaction_fragment":
                setToolbarTitle(getString(R.string.feeds_reward_transactions));
                return CommonFragment.newInstance(fragType);
            case "list_view_all":
            case "list_expert_view_all":
                setToolbarTitle(getString(fragType.equals("list_view_all") ? R.string.feeds_people : R.string.feeds_experts));
                return CommonFragment.newPeopleInstance(fragType, intent.getIntExtra("common_people_type", 0),
                        (ArrayList<People>) intent.getSerializableExtra("people_list_common"));
            default:
                return null;
        }
    }

    /** The fragments start their pickers from this activity; their results go back to the fragment shown. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Keeps the id of a file taken off the post being edited. */
    public void addTagId(String id) {
        tagIds = TextUtils.isEmpty(tagIds) ? id : tagIds + "," + id;
    }

    @Override
    public boolean isBackNavigationEnabled() {
        return true;
    }
}
