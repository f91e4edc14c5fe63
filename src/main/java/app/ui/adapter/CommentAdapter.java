/*
 * Shows a list of video comments in a RecyclerView and lets the author or a moderator edit or
 * delete each one in place. The adapter creates one CommentViewHolder per row, and bind fills it
 * from a Comment. Tapping the options icon stores that comment on the holder and opens a popup
 * menu. Edit swaps the row into an input box, and delete asks for confirmation first. Both actions
 * go through the holder's ApiRequester, which calls back into createCall to build the request and
 * into onResponseParsed to update the shared comments list and refresh the row.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Feeds.Activity.PostActivity;
import com.renrolix.academy.app.Model.Comment;
import com.renrolix.academy.app.Model.People;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.renrolix.academy.app.video.Activity.Video_Detail_IBT;
import com.google.gson.Gson;
import com.nex3z.flowlayout.FlowLayout;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.AppUtils2;
import app.network.endpoints.ApiRequester;
import app.feeds.PeopleTagDialog;
import app.ui.helpers.ViewUtils;
import app.video.decoration.VideoListFragment;
import app.anim.DialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import com.amulyakhare.textdrawable.TextDrawable;

/**
 * Rows are backed directly by the caller's list, so removals and replacements made after a server
 * response also change that caller's list.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    public Activity activity;
    public List<Comment> comments;
    public Video video;
    public Fragment fragment;
    /**
     * Shared across all rows and set to whichever holder last opened its options menu, read from
     * the icon's view tag.
     */
    public CommentViewHolder selectedHolder;

    /**
     * The video supplies the id sent with every edit or delete request and is passed on to the
     * reply screens.
     */
    public CommentAdapter(List<Comment> comments, Activity activity, Video data) {
        this.comments = comments;
        this.activity = activity;
        this.video = data;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View commentitem;
        // Each row uses the single_row_comment layout; only one view type exists, so viewType is
        // ignored.
        commentitem = AppUtils.inflate(parent, R.layout.single_row_comment, parent, false);
        return new CommentViewHolder(commentitem);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        Comment comment = comments.get(position);
        holder.bind(comment);
    }

    /**
     * Acts as the ApiRequester callback for its own row, so a request started from a row is
     * answered in that same holder.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder implements ApiRequester.ApiCallback {
        public TextView nameView, dateView, commentView, replyView, seeRepliesView;
        public ImageView profileImage, letterImage, moreOptionsIcon, postIcon;
        public LinearLayout showCommentLayout, writeCommentLayout;
        public LinearLayout taggedPeopleLayout, addTagLayout;
        public FlowLayout taggedPeopleFlow, taggedPeopleCommentFlow;
        public RelativeLayout imageLayout, commentCountLayout;
        public EditText writeCommentEdit;
        /**
         * addedTags and removedTags build comma-joined strings from the differences between
         * currentTags and originalTags when the comment is submitted.
         */
        public String addedTags;
        public String removedTags;
        public String editedText;
        public ArrayList<String> currentTags;
        public ArrayList<People> taggedPeople;
        public ArrayList<String> originalTags;

        /**
         * All click listeners are wired once here rather than in bind, so they read the row's
         * current adapter position or fields at click time instead of capturing a comment.
         */
        public CommentViewHolder(View commentView) {
            super(commentView);
            nameView = (TextView) commentView.findViewById(R.id.nameTV);
            dateView = (TextView) commentView.findViewById(R.id.dateTV);
            this.commentView = (TextView) commentView.findViewById(R.id.commentTV);
            replyView = (TextView) commentView.findViewById(R.id.replyTV);
            seeRepliesView = (TextView) commentView.findViewById(R.id.commentcountTV);
            profileImage = (ImageView) commentView.findViewById(R.id.imageIV);
            letterImage = (ImageView) commentView.findViewById(R.id.ImageIVText);
            moreOptionsIcon = (ImageView) commentView.findViewById(R.id.moreoptionIV);
            postIcon = (ImageView) commentView.findViewById(R.id.postcommentIBtn);
            showCommentLayout = (LinearLayout) commentView.findViewById(R.id.showcommentLL);
            writeCommentLayout = (LinearLayout) commentView.findViewById(R.id.writecommentLL);
            taggedPeopleLayout = (LinearLayout) commentView.findViewById(R.id.taggedpeopleclistLL);
            addTagLayout = (LinearLayout) commentView.findViewById(R.id.addusertagcommentlistLL);
            taggedPeopleFlow = (FlowLayout) commentView.findViewById(R.id.taggedpeopleclistFL);
            taggedPeopleCommentFlow = (FlowLayout) commentView.findViewById(R.id.taggedpeoplecommentlistFL);
            imageLayout = (RelativeLayout) commentView.findViewById(R.id.imageRL);
            commentCountLayout = (RelativeLayout) commentView.findViewById(R.id.commentcountRL);
            writeCommentEdit = (EditText) commentView.findViewById(R.id.writecommentET);
            AppUtils2.setupEditText(writeCommentEdit);
            addTagLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This cast assumes the hosting activity is a PostActivity; any other host
                    // makes the cast throw ClassCastException when the tag row is tapped.
                    PeopleTagDialog fragment = (PeopleTagDialog) Fragment.instantiate(activity, PeopleTagDialog.class.getName());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("already_tagged_people", taggedPeople);
                    fragment.setArguments(bundle);
                    fragment.show(((PostActivity) activity).getSupportFragmentManager(), "dialog");
                }
            });
            // Tapping the name or the avatar area opens the commenter's profile by user id.
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils2.openProfile(activity, comments.get(getAdapterPosition()).getUser_id(), false);
                }
            });
            imageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils2.openProfile(activity, comments.get(getAdapterPosition()).getUser_id(), false);
                }
            });
            replyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the comment-list screen for this video with the tapped comment as
                    // parent, so the new screen shows that comment's thread.
                    Intent intent = new Intent(activity, Video_Detail_IBT.class);
                    intent.putExtra("type", "comment_list");
                    intent.putExtra("video_id", video.getId());
                    intent.putExtra("data", video);
                    intent.putExtra("parent_id", comments.get(getAdapterPosition()).getId());
                    activity.startActivity(intent);
                }
            });

            seeRepliesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, Video_Detail_IBT.class);
                    intent.putExtra("type", "comment_list");
                    intent.putExtra("video_id", video.getId());
                    intent.putExtra("data", video);
                    intent.putExtra("parent_id", comments.get(getAdapterPosition()).getId());
                    activity.startActivity(intent);
                    // Unlike the reply link, this also finishes the current activity, so Back does
                    // not return to this list.
                    activity.finish();
                }
            });
        }

        /**
         * Set only when the options icon is tapped, not in bind, so startEdit, confirmDelete and
         * createCall act on the comment whose menu was last opened.
         */
        public Comment comment;

        /**
         * Resets the row to display mode first, because a recycled holder may still show the edit
         * box from an earlier edit.
         */
        public void bind(final Comment comment) {
            writeCommentLayout.setVisibility(View.GONE);
            showCommentLayout.setVisibility(View.VISIBLE);
            // Writes the formatted name back into the model, so the letter avatar below is also
            // built from the formatted name.
            comment.setName(AppUtils2.formatName(comment.getName()));
            nameView.setText(Html.fromHtml(AppUtils.newBuilder("<b>").append(comment.getName()).append("</b>").toString()));
            this.commentView.setText(comment.getComment());

            // comment.getTime() must be a numeric string, or parseLong throws; an elapsed-time
            // label of exactly "0 minutes ago" is shown as "Just Now", and any other label is
            // shown as is.
            String date = ViewUtils.formatDefaultDate(Long.parseLong(comment.getTime())).equals("0 minutes ago") ? "Just Now" : ViewUtils.formatDefaultDate(Long.parseLong(comment.getTime()));
            dateView.setText(date);

            String sub_comment_count = comment.getSub_comment_count();


            // Only comments whose parent id is the string "0" get a reply link, so replies cannot
            // themselves be replied to from this row.
            if (comment.getParent_id().equals("0")) {
                replyView.setVisibility(View.VISIBLE);
            } else {
                replyView.setVisibility(View.GONE);
            }


            // The count is kept as a string: empty or "0" hides the row, "1" gives "See 1 previous
            // reply" and, for example, "3" gives "See 3 previous replies".
            if (!TextUtils.isEmpty(sub_comment_count) && !sub_comment_count.equals("0")) {
                commentCountLayout.setVisibility(View.VISIBLE);
                if (sub_comment_count.equals("1")) {
                    seeRepliesView.setText("See " + sub_comment_count + " previous reply");

                } else {
                    seeRepliesView.setText("See " + sub_comment_count + " previous replies");

                }
            } else {
                commentCountLayout.setVisibility(View.GONE);
            }
            // A non-empty picture URL is loaded with default_pic as placeholder; otherwise a
            // letter avatar is tried, and if none can be built, default_pic is shown directly.
            if (!TextUtils.isEmpty(comment.getProfile_picture())) {
                profileImage.setVisibility(View.VISIBLE);
                letterImage.setVisibility(View.GONE);
                AppUtils2.loadImage(activity, comment.getProfile_picture(), activity.getDrawable(R.mipmap.default_pic), profileImage);
            } else {
                TextDrawable letterAvatarDrawable = AppUtils2.createLetterAvatar(comment.getName(), activity, comment.getUser_id());
                if (letterAvatarDrawable != null) {
                    profileImage.setVisibility(View.GONE);
                    letterImage.setVisibility(View.VISIBLE);
                    letterImage.setImageDrawable(letterAvatarDrawable);
                } else {
                    profileImage.setVisibility(View.VISIBLE);
                    letterImage.setVisibility(View.GONE);
                    profileImage.setImageResource(R.mipmap.default_pic);
                }
            }
            // Clears any tag views left in the flow by an earlier bind of this recycled holder,
            // but does not add new ones here.
            if (comment.getTagged_people() != null && comment.getTagged_people().size() > 0) {
                taggedPeopleLayout.setVisibility(View.VISIBLE);
                if (taggedPeopleFlow.getChildCount() > 0) {
                    taggedPeopleFlow.removeAllViews();
                }
            } else {
                taggedPeopleLayout.setVisibility(View.GONE);
            }
            // The options icon is shown to the comment's author or to a user whose moderator flag
            // is "1" (case-insensitive here).
            if (AppUtils.isCurrentUser(comment.getUser_id()) || (!TextUtils.isEmpty(AppPreferences.getInstance().getUser().getIs_moderate()) && AppPreferences.getInstance().getUser().getIs_moderate().equalsIgnoreCase("1"))) {
                moreOptionsIcon.setVisibility(View.VISIBLE);
            } else {
                moreOptionsIcon.setVisibility(View.GONE);
            }
            // Tagging the icon with its own holder lets the click handler find which row opened
            // the menu.
            moreOptionsIcon.setTag(this);
            moreOptionsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the comment captured by this bind call, so the holder acts on the
                    // comment the row currently shows.
                    CommentViewHolder.this.comment = comment;
                    // 1 = own comment, +2 = moderator
                    int type = 0;
                    selectedHolder = (CommentViewHolder) v.getTag();
                    if (AppUtils.isCurrentUser(comment.getUser_id())) {
                        type++;
                    }
                    if (!TextUtils.isEmpty(AppPreferences.getInstance().getUser().getIs_moderate()) && AppPreferences.getInstance().getUser().getIs_moderate().equals("1")) {
                        type += 2;
                    }
                    showPopupMenu(v, type);
                }

            });
        }

        /**
         * Assumes the host is a Video_Detail_IBT: it hides that screen's bottom comment bar and
         * marks it expanded while this row is being edited.
         */
        public void startEdit() {
            // Clearing taggedPeople and the tag flow starts the edit with no tag selections
            // carried over from an earlier edit.
            taggedPeople = null;
            taggedPeopleCommentFlow.removeAllViews();
            ((Video_Detail_IBT) activity).writeCommentLL.setVisibility(View.GONE);
            ((Video_Detail_IBT) activity).expanded = true;
            moreOptionsIcon.setVisibility(View.GONE);
            this.writeCommentLayout.setVisibility(View.VISIBLE);
            this.showCommentLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.GONE);
            addTagLayout.setVisibility(View.GONE);
            this.writeCommentEdit.setText(comment.getComment());
            // Places the cursor at the end of the existing text.
            this.writeCommentEdit.setSelection(comment.getComment().length());
            // The post button is rewired on each edit; with no network only a toast is shown and
            // nothing is sent.
            postIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils2.isNetworkAvailable(activity)) {
                        submitComment();
                    } else {
                        Toast.makeText(activity, R.string.internet_error_message, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        /**
         * Computes tag differences, then sends the update request, whose body createCall builds
         * from this.editedText.
         */
        public void submitComment() {
                this.editedText = AppUtils2.getText(this.writeCommentEdit);
                // A tag counts as added when it is in currentTags but not in originalTags; for
                // example, current [a, b] against original [b] gives addedTags "a".
                if (this.currentTags != null && this.currentTags.size() > 0) {
                    for (int i = 0; i < this.currentTags.size(); i++) {
                        if (!this.originalTags.contains(this.currentTags.get(i))) {
                            if (TextUtils.isEmpty(this.addedTags)) {
                                this.addedTags = this.currentTags.get(i);
                            } else {
                                this.addedTags = AppUtils.concat(new StringBuilder(), this.addedTags, ",", this.currentTags.get(i));
                            }
                        }
                    }
                }
                // Reverse pass: a tag counts as removed when it is in originalTags but not in
                // currentTags, appended comma-separated to removedTags.
                if (this.originalTags != null && this.originalTags.size() > 0) {
                    for (int j = 0; j < this.originalTags.size(); j++) {
                        if (!this.currentTags.contains(this.originalTags.get(j))) {
                            if (TextUtils.isEmpty(this.removedTags)) {
                                this.removedTags = this.originalTags.get(j);
                            } else {
                                this.removedTags = AppUtils.concat(new StringBuilder(), this.removedTags, ",", this.originalTags.get(j));
                            }
                        }
                    }
                }
                // The update is sent only when the edited text is non-empty. The model keeps its
                // text until the server accepts it, because createCall reads this.editedText.
                if (!TextUtils.isEmpty(this.editedText) || AppUtils2.validateField(this.writeCommentEdit)) {
                    // The request also goes out when the text is empty if validateField accepts
                    // the field; the trailing true is passed through to ApiRequester unchanged.
                    commentUploader.sendRequest("https://app.example/index.php/data_model/video/video_comment/update_comment", "", true);
                }


        }


        public void showPopupMenu(final View v, int accessType) {
            // The theme wrapper makes the popup use the MyDialog style instead of the activity's
            // own theme.
            Context wrapper = new ContextThemeWrapper(activity, R.style.MyDialog);
            final PopupMenu popup = new PopupMenu(wrapper, v);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.editIM:
                            CommentViewHolder.this.startEdit();
                            return true;
                        case R.id.deleteIM:
                            confirmDelete();
                            return true;
                        default:
                            return false;
                    }
                }
            });
            popup.inflate(R.menu.comment_menu);
            Menu menu = popup.getMenu();
            // Both items share one rule, so authors and moderators see exactly the same menu.
            menu.findItem(R.id.editIM).setVisible(accessType != 0);
            menu.findItem(R.id.deleteIM).setVisible(accessType != 0);
            popup.show();
        }


        /**
         * Nothing is sent unless the user confirms; the cancel callback does nothing.
         */
        public void confirmDelete() {

            DialogUtils.showConfirmDialog(activity, activity.getResources().getString(R.string.delete), activity.getString(R.string.do_you_really_want_to_delete), activity.getResources().getString(android.R.string.yes), activity.getResources().getString(android.R.string.no), true, new DialogUtils.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    // Deletes the comment stored on this holder by the last options-menu tap.
                    commentUploader.sendRequest("https://app.example/index.php/data_model/video/video_comment/delete_comment", "", true);
                }
            }, new DialogUtils.CancelCallback() {
                @Override
                public void onCancel() {
                }
            });
        }

        /**
         * Built when the holder is created, with this holder as callback, so every request it
         * sends is answered in createCall and onResponseParsed below.
         */
        public ApiRequester commentUploader = new ApiRequester(this, activity);

        /**
         * Maps the request URL back to an API call; an unknown URL yields null.
         */
        @Override
        public Call<String> createCall(String url, String uniqueId, APIInterface APIClient) {
            switch (url) {
                case "https://app.example/index.php/data_model/video/video_comment/update_comment":
                    // Sends the edited text with the comment and video ids; the model's own text
                    // stays unchanged until the response is parsed.
                    return APIClient.editVideoComment(comment.getId(), comment.getUser_id(), video.getId(), this.editedText);
                case "https://app.example/index.php/data_model/video/video_comment/delete_comment":
                    return APIClient.deleteVideoComment(comment.getId(), comment.getUser_id(), video.getId());
                default:
                    return null;
            }
        }

        /**
         * Only the update and delete URLs are handled; a response whose status is anything other
         * than "true" is ignored on delete and passed to showErrorMessage on update.
         */
        @Override
        public void onResponseParsed(JSONObject response, String url, String uniqueId, boolean fromCache) throws JSONException {
            switch (url) {
                case "https://app.example/index.php/data_model/video/video_comment/update_comment":
                    if (response.optString("status").equals("true")) {
                        // The index is looked up before this.comment is replaced, because the
                        // lookup has to find the object that is still in the list.
                        int index = CommentAdapter.this.comments.indexOf(comment);
                        // The server's returned comment replaces both the holder's reference and
                        // the list entry.
                        this.comment = AppUtils.parseObject(response, "data", new Gson(), Comment.class);
                        comments.set(index, comment);
                        // Passing the comment as payload rebinds the row, which also closes the
                        // edit box through bind.
                        notifyItemChanged(index, comment);
                        ((Video_Detail_IBT) activity).writeCommentLL.setVisibility(View.VISIBLE);
                        // Restores the avatar area that startEdit hid; bind does not change its
                        // visibility.
                        imageLayout.setVisibility(View.VISIBLE);
                        commentView.setText(comment.getComment());
                    } else {
                        showErrorMessage(response.getString("message"), url, uniqueId);
                        return;
                    }
                    break;
                case "https://app.example/index.php/data_model/video/video_comment/delete_comment":
                    if (response.optString("status").equals("true")) {
                        // Removes the list entry first so that getItemCount already reflects the
                        // deletion when the removal is announced.
                        int index = comments.indexOf(comment);
                        comments.remove(index);

                        // When the last comment is gone, the video is stored in preferences and
                        // the screen is told to refresh its video and reload comments before the
                        // removal is announced.
                        if (comments.size() == 0) {
                            AppPreferences.getInstance().setComment(video);
                            ((Video_Detail_IBT) activity).onVideoChanged();
                            ((Video_Detail_IBT) activity).loadCommentsIfAny();
                            notifyItemRemoved(index);

                        } else {
                            notifyItemRemoved(index);
                        }
                        // The server message is also passed on after a successful delete;
                        // showErrorMessage has an empty body in this class.
                        showErrorMessage(response.getString("message"), url, uniqueId);
                        // If the screen was opened as a comment list, the video list is flagged so
                        // it reloads its page when shown again.
                        if (((Video_Detail_IBT) activity).launchType.equalsIgnoreCase("comment_list")) {
                            VideoListFragment.sPageLoadPending = true;
                        }
                    }
                    break;
            }
        }

        /**
         * Empty here, so failure messages passed to it are not shown to the user.
         */
        @Override
        public void showErrorMessage(String message, String url, String uniqueId) {
        }

    }

}
