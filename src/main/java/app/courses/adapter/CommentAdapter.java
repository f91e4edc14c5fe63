/*
 * Shows the comments of one post as rows in a list and lets the viewer open profiles, open
 * replies, and edit or delete a comment in place. The adapter must be built from a PostActivity
 * whose fragment container holds a CommonFragment; both are cast wherever they are used. Each row
 * holder binds one comment and acts as the callback for its own ApiRequester. When the options
 * icon is clicked, the holder stores the comment in its field; a popup then leads to confirmDelete
 * or enterEditMode. Editing swaps the display layout for an editor with removable tag chips, and
 * saveComment works out which tag ids were added and removed before sending the update. The
 * requester then calls createCall to build the request and onResponseParsed to apply the result to
 * the shared list.
 */
package app.courses.adapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;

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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Feeds.Activity.FeedsActivity;
import com.renrolix.academy.app.Feeds.Activity.PostActivity;
import com.renrolix.academy.app.Model.Comment;
import com.renrolix.academy.app.Model.People;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.nex3z.flowlayout.FlowLayout;
import com.google.gson.Gson;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.AppUtils2;
import app.feeds.CommonFragment;
import app.feeds.PeopleTagDialog;
import app.anim.DialogUtils;
import app.network.endpoints.ApiRequester;
import app.ui.helpers.ViewUtils;
import com.amulyakhare.textdrawable.TextDrawable;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * The list reference is kept as given, not copied, so the item count and every position lookup
 * read the caller's list directly.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    /**
     * Looked up once in the constructor and cast to CommonFragment at each use, so a fragment
     * replaced in the container later is not seen here.
     */
    public Fragment fragment;
    public ArrayList<Comment> comments;
    public Activity activity;
    /**
     * Holder whose options menu was opened last, taken from the tag of the clicked icon.
     */
    public CommentViewHolder selectedHolder;


    /**
     * The activity must be a PostActivity, or the cast throws ClassCastException before the
     * fragment lookup runs.
     */
    public CommentAdapter(ArrayList<Comment> comments, Activity activity) {
        this.comments = comments;
        this.activity = activity;
        PostActivity postActivity = (PostActivity) activity;
        fragment = postActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches row views itself.
        View child = AppUtils.inflate(parent, R.layout.single_row_comment, parent, false);
        return new CommentViewHolder(child);
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, int position) {
        // The position indexes the shared comments list directly, so that list and the adapter's
        // notify calls must stay in step.
        holder.bindComment(comments.get(position));
    }

    @Override
    public int getItemCount() {
        return this.comments.size();
    }

    /**
     * commentHelper is built with this holder as its callback, so each row has its own requester
     * and its requests come back to this holder's createCall and onResponseParsed.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder implements ApiRequester.ApiCallback {
        /**
         * Set only when the options icon is clicked and after a successful update; bindComment
         * works on its parameter instead, so edit and delete act on the comment captured when the
         * menu opened.
         */
        public Comment comment;
        public TextView nameTv, dateTv, commentTv, commentcountTV, replyTV;
        public ApiRequester commentHelper = new ApiRequester(this, activity);
        public ImageView image, moreoptionIV, postcommentIBtn, ImageIvText;
        public LinearLayout replyLL, llshowComment, llWriteComment, taggedpeopleclistLL, addusertagcommentlistLL;
        public FlowLayout taggedpeopleclistFL, taggedpeoplecommentlistFL;
        public EditText writecomment;
        public RelativeLayout rlImage, rlCommentCount;
        /**
         * Editor text read in saveComment and passed to the update call by createCall.
         */
        public String editedComment;
        /**
         * Ids tagged when edit mode began; compared against addedTagIds in saveComment to find
         * removals.
         */
        public ArrayList<String> existingTagIds;
        /**
         * Ids of every chip in the editor, including the existing ones that enterEditMode adds
         * through addTag; kept parallel to taggedPeople and the chip views.
         */
        public ArrayList<String> addedTagIds;
        public ArrayList<People> taggedPeople;

        /**
         * Both CSV strings are reset on entering edit mode, filled by saveComment and sent by
         * createCall.
         */
        public String addedTagsCsv;
        public String removedTagsCsv;

        public CommentViewHolder(View view) {
            super(view);
            replyTV = view.findViewById(R.id.replyTV);
            commentcountTV = view.findViewById(R.id.commentcountTV);
            nameTv = view.findViewById(R.id.nameTV);
            dateTv = view.findViewById(R.id.dateTV);
            commentTv = view.findViewById(R.id.commentTV);
            image = view.findViewById(R.id.imageIV);
            ImageIvText = view.findViewById(R.id.ImageIVText);
            moreoptionIV = view.findViewById(R.id.moreoptionIV);
            postcommentIBtn = view.findViewById(R.id.postcommentIBtn);
            replyLL = view.findViewById(R.id.reply_ll);
            llshowComment = view.findViewById(R.id.showcommentLL);
            llWriteComment = view.findViewById(R.id.writecommentLL);
            taggedpeopleclistLL = view.findViewById(R.id.taggedpeopleclistLL);
            addusertagcommentlistLL = view.findViewById(R.id.addusertagcommentlistLL);
            taggedpeopleclistFL = view.findViewById(R.id.taggedpeopleclistFL);
            taggedpeoplecommentlistFL = view.findViewById(R.id.taggedpeoplecommentlistFL);
            rlImage = view.findViewById(R.id.imageRL);
            rlCommentCount = view.findViewById(R.id.commentcountRL);

            writecomment = view.findViewById(R.id.writecommentET);
            AppUtils2.setupEditText(writecomment);
            addusertagcommentlistLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog receives the current chip list so it can show who is already
                    // tagged; the list is null until a chip has been added.
                    PeopleTagDialog peopleTagDialog = (PeopleTagDialog) PeopleTagDialog.instantiate(activity, PeopleTagDialog.class.getName());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("already_tagged_people", taggedPeople);
                    peopleTagDialog.setArguments(bundle);
                    peopleTagDialog.show(((PostActivity) activity).getSupportFragmentManager(), "dialog");
                }
            });
            nameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the user id from the list at the row's current position rather than
                    // the holder's comment field, so it follows whatever the row is bound to now.
                    AppUtils2.openProfile(activity, getCommentAdapter().comments.get(getAdapterPosition()).getUser_id(), false);
                }
            });

            rlImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils2.openProfile(activity, getCommentAdapter().comments.get(getAdapterPosition()).getUser_id(), false);
                }
            });
            replyTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guests only get a toast. Other users open a new PostActivity in comment_list
                    // mode, given the fragment's post, this comment's id and its post id.
                    if (!AppUtils.isGuest("0")) {
                        Intent intent = new Intent(activity, PostActivity.class);
                        intent.putExtra("frag_type", "comment_list");
                        intent.putExtra("post", ((CommonFragment) fragment).post);
                        intent.putExtra("comment_id", getCommentAdapter().comments.get(getAdapterPosition()).getId());
                        intent.putExtra("post_id", getCommentAdapter().comments.get(getAdapterPosition()).getPost_id());
                        activity.startActivity(intent);

                    } else {
                        AppUtils.showToast(activity, R.string.guest_login_toast, activity, Toast.LENGTH_SHORT);
                    }
                }
            });
            commentcountTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same navigation as the reply link, so tapping the reply count opens the same
                    // reply list.
                    if (!AppUtils.isGuest("0")) {
                        Intent intent = new Intent(activity, PostActivity.class);
                        intent.putExtra("frag_type", "comment_list");
                        intent.putExtra("post", ((CommonFragment) fragment).post);
                        intent.putExtra("comment_id", getCommentAdapter().comments.get(getAdapterPosition()).getId());
                        intent.putExtra("post_id", getCommentAdapter().comments.get(getAdapterPosition()).getPost_id());
                        activity.startActivity(intent);
                    } else {
                        AppUtils.showToast(activity, R.string.guest_login_toast, activity, Toast.LENGTH_SHORT);
                    }
                }
            });
        }

        /**
         * Builds a read-only chip for the display list: the delete icon is hidden and a tap opens
         * that person's profile. It adds to taggedpeopleclistFL, not the editor's chip list.
         */
        public void addTagView(final People people) {
            final View child = View.inflate(CommentAdapter.this.activity, R.layout.single_textview_people_tag, null);
            TextView nameTV = child.findViewById(R.id.nameTV);
            final ImageView deleteIM = child.findViewById(R.id.deleteIV);
            deleteIM.setVisibility(View.GONE);
            nameTV.setText(people.getName());
            child.setTag(people);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils2.openProfile(CommentAdapter.this.activity, people.getId(), false);

                }
            });
            CommentViewHolder.this.taggedpeopleclistFL.addView(child);
        }

        /**
         * Hides the fragment's own write-comment bar and sets the activity's people-selection
         * flag, which a successful update clears again. Existing tags go through addTag, so a
         * comment tagged A and B starts with existingTagIds [A, B] and addedTagIds [A, B].
         */
        public void enterEditMode() {
            // This clears the editable tags so re-entering edit mode does not duplicate chips. The
            // id lists and CSV strings are reset each time edit mode is entered.
            taggedPeople = null;
            taggedpeoplecommentlistFL.removeAllViews();
            ((CommonFragment) fragment).writeCommentLayout.setVisibility(View.GONE);
            ((PostActivity) CommentAdapter.this.activity).isPeopleSelectionMode = true;
            existingTagIds = new ArrayList<>();
            addedTagIds = new ArrayList<>();

            addedTagsCsv = "";

            removedTagsCsv = "";
            // A null or empty tag list leaves both id lists empty.
            if (comment.getTagged_people() != null && comment.getTagged_people().size() > 0) {
                for (People people : comment.getTagged_people()) {
                    existingTagIds.add(people.getId());
                    addTag(people);

                }
            }
            // Display widgets are hidden and the editor shown; bindComment and a successful update
            // restore them.
            moreoptionIV.setVisibility(View.GONE);
            llWriteComment.setVisibility(View.VISIBLE);
            llshowComment.setVisibility(View.GONE);
            rlImage.setVisibility(View.GONE);
            writecomment.setText(comment.getComment());
            // Puts the cursor after the last character, e.g. position 5 for the text "hello".
            writecomment.setSelection(comment.getComment().length());
            // The listener is set again on each entry into edit mode, replacing the earlier one.
            postcommentIBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CommentViewHolder.this.saveComment();

                }
            });
        }

        public void confirmDelete() {
            // Only "yes" sends anything; the cancel callback does nothing and the comment stays as
            // it is.
            DialogUtils.showConfirmDialog(CommentAdapter.this.activity, CommentAdapter.this.activity.getResources().getString(R.string.delete), CommentAdapter.this.activity.getResources().getString(R.string.do_you_really_want_to_delete), CommentAdapter.this.activity.getResources().getString(android.R.string.yes), CommentAdapter.this.activity.getResources().getString(android.R.string.no), true, new DialogUtils.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    // The delete request carries an empty label; createCall builds it from the
                    // comment captured when the menu opened.
                    CommentViewHolder.this.commentHelper.sendRequest("https://app.example/index.php/data_model/user/post_comment/delete_comment", "", true);
                }
            }, new DialogUtils.CancelCallback() {
                @Override
                public void onCancel() {
                }
            });
        }


        @Override
        public void onResponseParsed(JSONObject response, String endPoint, String label, boolean isFresh) throws JSONException {
            // 65535 is the largest char value and matches neither case, so responses from any
            // other endpoint reach default and are ignored.
            char c = 65535;
            if (endPoint.equals("https://app.example/index.php/data_model/user/post_comment/delete_comment")) {
                c = 1;
            } else if (endPoint.equals("https://app.example/index.php/data_model/user/post_comment/update_comment")) {
                c = 0;
            }
            switch (c) {
                case 0:
                    if (response.optString("status").equals("true")) {

                        // The position is looked up before the field is replaced, because the
                        // newly parsed object would not be found in the list.
                        int position = CommentAdapter.this.comments.indexOf(CommentViewHolder.this.comment);
                        CommentViewHolder.this.comment = AppUtils.parseObject(response, "data", new Gson(), Comment.class);
                        CommentAdapter.this.comments.set(position, CommentViewHolder.this.comment);
                        // The change notice makes the row rebind, and bindComment switches it back
                        // from the editor to the display layout.
                        CommentAdapter.this.notifyItemChanged(position, CommentViewHolder.this.comment);
                        // Restores the avatar hidden by enterEditMode.
                        CommentViewHolder.this.rlImage.setVisibility(View.VISIBLE);
                        CommentViewHolder.this.commentTv.setText(CommentViewHolder.this.comment.getComment());
                        ((CommonFragment) fragment).writeCommentLayout.setVisibility(View.VISIBLE);
                        ((PostActivity) CommentAdapter.this.activity).isPeopleSelectionMode = false;

                        return;
                    }
                    // On failure the editor stays open with the user's text, so the save can be
                    // tried again.
                    DialogUtils.showErrorDialog(CommentAdapter.this.activity, response.optString("auth_code"), response.optString("message"), false);
                    return;
                case 1:
                    if (response.optString("status").equals("true")) {
                        ((CommonFragment) fragment).updateCommentCount(0);
                        // Static flag on FeedsActivity, set on each successful delete.
                        FeedsActivity.pendingPostLike = true;
                        // The index is taken before the removal below, since it is needed for
                        // notifyItemRemoved.
                        int position = CommentAdapter.this.comments.indexOf(CommentViewHolder.this.comment);


                        // Stores the fragment's post in preferences after the comment count is
                        // updated.
                        AppPreferences.getInstance().setPost(((CommonFragment) fragment).post);
                        CommentAdapter.this.comments.remove(position);
                        // When the last comment is gone, the fragment clears its search query and
                        // resets its list instead of animating one removal.
                        if (CommentAdapter.this.comments.size() == 0) {
                            ((CommonFragment) fragment).searchQuery = "";
                            ((CommonFragment) fragment).resetList();
                        } else {
                            CommentAdapter.this.notifyItemRemoved(position);
                        }

                        // Reuses the toast for the server's success message; getString throws
                        // JSONException if "message" is absent, which this method passes on.
                        CommentViewHolder.this.showErrorMessage(response.getString("message"), endPoint, label);
                        return;

                    }
                    DialogUtils.showErrorDialog(CommentAdapter.this.activity, response.optString("auth_code"), response.optString("message"), false);
                    return;
                default:
                    return;
            }

        }

        @Override
        public void showErrorMessage(String message, String endPoint, String label) {
            Toast.makeText(CommentAdapter.this.activity, message, Toast.LENGTH_SHORT).show();
        }

        public void bindComment(final Comment comment) {
            // Forced back to display mode first, since a recycled holder may still show another
            // row's editor.
            llWriteComment.setVisibility(View.GONE);
            llshowComment.setVisibility(View.VISIBLE);

            // The formatted name is written back into the comment object, so the list entry itself
            // changes.
            comment.setName(AppUtils2.formatName(comment.getName()));
            nameTv.setText(Html.fromHtml(AppUtils.newBuilder("<b>").append(comment.getName()).append("</b>").toString()));
            commentTv.setText(comment.getComment());
            String replytext;


            // The time string must parse as a long, or NumberFormatException is thrown; a
            // formatted value of "0 minutes ago" is shown as "Just Now".
            if (ViewUtils.formatDefaultDate(Long.valueOf(Long.parseLong(comment.getTime()))).equals("0 minutes ago")) {
                replytext = "Just Now";
            } else {
                replytext = ViewUtils.formatDefaultDate(Long.valueOf(Long.parseLong(comment.getTime())));
            }
            dateTv.setText(replytext);
            String countComment = comment.getSub_comment_count();
            // The reply count is hidden on the user's own comments; otherwise it shows unless
            // empty or "0", e.g. "1" gives "See 1 previous reply" and "3" gives "See 3 previous
            // replies".
            if (AppPreferences.getInstance().getUser().getId().equalsIgnoreCase(comment.getUser_id())) {
                rlCommentCount.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(countComment) && !countComment.equals("0")) {
                    rlCommentCount.setVisibility(View.VISIBLE);
                    if (countComment.equals("1")) {
                        commentcountTV.setText("See " + countComment + " previous reply");
                    } else {
                        commentcountTV.setText("See " + countComment + " previous replies");
                    }
                } else {
                    rlCommentCount.setVisibility(View.GONE);
                }
            }

            // The reply link shows only on another user's comment whose parent id is "0".
            if (AppUtils.getUserId().equalsIgnoreCase(comment.getUser_id())) {
                replyTV.setVisibility(View.GONE);
            } else {
                if (comment.getParent_id().equals("0")) {
                    replyTV.setVisibility(View.VISIBLE);
                } else {
                    replyTV.setVisibility(View.GONE);
                }
            }

            // A picture URL is loaded with the default picture as the placeholder; without one, a
            // letter avatar is used, and if that is null the default picture is set.
            if (!TextUtils.isEmpty(comment.getProfile_picture())) {
                image.setVisibility(View.VISIBLE);
                ImageIvText.setVisibility(View.GONE);
                Context context = image.getContext();
                AppUtils2.loadImage(context, comment.getProfile_picture(), activity.getResources().getDrawable(R.mipmap.default_pic), image);
            } else {
                String name = comment.getName();
                String userId = comment.getUser_id();
                TextDrawable letterAvatarDrawable = AppUtils2.createLetterAvatar(name, activity, userId);
                if (letterAvatarDrawable != null) {
                    image.setVisibility(View.GONE);
                    ImageIvText.setVisibility(View.VISIBLE);
                    ImageIvText.setImageDrawable(letterAvatarDrawable);
                } else {
                    image.setVisibility(View.VISIBLE);
                    ImageIvText.setVisibility(View.GONE);
                    image.setImageResource(R.mipmap.default_pic);
                }
            }

            if (comment.getTagged_people() == null || comment.getTagged_people().size() <= 0) {
                taggedpeopleclistLL.setVisibility(View.GONE);
            } else {
                taggedpeopleclistLL.setVisibility(View.VISIBLE);
                // Old chips are cleared first because recycled rows keep the chips of the comment
                // they showed before.
                if (taggedpeopleclistFL.getChildCount() > 0) {
                    taggedpeopleclistFL.removeAllViews();
                }
                // With an empty token in the user's preferences, people with id "72" are left out,
                // and if nobody is left the section is hidden; e.g. tags ["72"] give count 0.
                if (TextUtils.isEmpty(AppPreferences.getInstance().getUser().getDams_tokken())) {
                    int count = 0;
                    for (People people : comment.getTagged_people()) {
                        if (!people.getId().equals("72")) {
                            addTagView(people);
                            count++;
                        }
                    }
                    if (count == 0) {
                        taggedpeopleclistLL.setVisibility(View.GONE);
                    }
                } else {
                    for (People people : comment.getTagged_people()) {
                        addTagView(people);
                    }
                }
            }

            boolean isCurrentUser = AppUtils.isCurrentUser(comment.getUser_id());

            if (!isCurrentUser) {
                // The moderator flag is compared ignoring case here but exactly in the click
                // handler below.
                if (!TextUtils.isEmpty(AppPreferences.getInstance().getUser().getIs_moderate()) && AppPreferences.getInstance().getUser().getIs_moderate().equalsIgnoreCase("1")) {
                    moreoptionIV.setVisibility(View.VISIBLE);
                } else {
                    moreoptionIV.setVisibility(View.GONE);
                }


            } else {
                moreoptionIV.setVisibility(View.VISIBLE);
            }
            // The holder is stored on the icon so the click handler can read it back as
            // selectedHolder.
            moreoptionIV.setTag(this);
            moreoptionIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (!AppUtils.isGuest("0")) {
                        // Captures this row's comment into the field that edit, delete and
                        // createCall read later.
                        CommentViewHolder.this.comment = comment;
                        CommentViewHolder.this.getCommentAdapter().selectedHolder = (CommentViewHolder) v.getTag();
                        boolean isCurrentUser = AppUtils.isCurrentUser(comment.getUser_id());
                        // 1 = own comment, +2 = current user is a moderator
                        int i = (isCurrentUser ? 1 : 0) + 0;
                        if (!TextUtils.isEmpty(AppPreferences.getInstance().getUser().getIs_moderate()) && AppPreferences.getInstance().getUser().getIs_moderate().equals("1")) {
                            // Gives 1 for an own comment, 2 for a moderator on another's comment,
                            // and 3 for a moderator's own comment.
                            i += 2;
                        }
                        CommentViewHolder.this.showMenu(v, i);
                        return;
                    }
                    AppUtils.showToast(activity, R.string.guest_login_toast, activity, Toast.LENGTH_SHORT);
                }
            });
        }

        public void showMenu(View v, int type) {
            // Edit and delete are both hidden only for type 0, so types 1, 2 and 3 give the same
            // menu here.
            PopupMenu popup = new PopupMenu(new ContextThemeWrapper(CommentAdapter.this.activity, R.style.MyDialog), v);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.deleteIM:
                            CommentViewHolder.this.confirmDelete();
                            return true;
                        case R.id.editIM:
                            CommentViewHolder.this.enterEditMode();
                            return true;
                        default:
                            return false;
                    }
                }
            });
            popup.inflate(R.menu.comment_menu);
            Menu menu = popup.getMenu();
            menu.findItem(R.id.editIM).setVisible(type != 0);
            menu.findItem(R.id.deleteIM).setVisible(type != 0);
            popup.show();
        }

        /**
         * Creates the lists on first use and adds the person to both before building the chip. The
         * person is stored on the chip and on its delete icon, so the delete listener can find the
         * entry to remove.
         */
        public void addTag(People people) {
            if (this.addedTagIds == null) {
                this.addedTagIds = new ArrayList<>();
            }
            this.addedTagIds.add(people.getId());
            if (this.taggedPeople == null) {
                this.taggedPeople = new ArrayList<>();
            }
            this.taggedPeople.add(people);
            View child = View.inflate(CommentAdapter.this.activity, R.layout.single_textview_people_tag, (ViewGroup) null);
            TextView nameTV = (TextView) child.findViewById(R.id.nameTV);
            ImageView deleteIM = (ImageView) child.findViewById(R.id.deleteIV);
            nameTV.setText(people.getName());
            child.setTag(people);
            deleteIM.setTag(people);
            deleteIM.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    People people = (People) v.getTag();
                    // The index from taggedPeople is also used for the chip view and the id list,
                    // so the three must stay in the same order; indexOf relies on People equality.
                    int index = CommentViewHolder.this.taggedPeople.indexOf(people);
                    CommentViewHolder.this.taggedPeople.remove(people);
                    CommentViewHolder.this.taggedpeoplecommentlistFL.removeViewAt(index);
                    CommentViewHolder.this.addedTagIds.remove(index);
                }
            });
            this.taggedpeoplecommentlistFL.addView(child);
        }

        @Override
        public Call<String> createCall(String endUrl, String token, APIInterface callAPI) {
            // Copies the field so both calls use the comment captured when the menu opened.
            final Comment comment = this.comment;
            char c = 65535;
            if (endUrl.equals("https://app.example/index.php/data_model/user/post_comment/delete_comment")) {
                c = 1;
            } else if (endUrl.equals("https://app.example/index.php/data_model/user/post_comment/update_comment")) {
                c = 0;
            }
            if (c == 0) {
                return callAPI.editComment(comment.getId(), comment.getUser_id(), comment.getPost_id(), editedComment, TextUtils.isEmpty(CommentViewHolder.this.addedTagsCsv) ? "" : CommentViewHolder.this.addedTagsCsv, TextUtils.isEmpty(CommentViewHolder.this.removedTagsCsv) ? "" : CommentViewHolder.this.removedTagsCsv);
            } else if (c != 1) {
                return null;
            } else {
                return callAPI.deleteComment(comment.getId(), comment.getUser_id(), comment.getPost_id());
            }
        }

        public void saveComment() {
            // Example: start with [A, B], remove B and add C; addedTagIds becomes [A, C], giving
            // addedTagsCsv "C" and removedTagsCsv "B".
            editedComment = AppUtils2.getText(writecomment);
            // collect newly added tag ids
            if (!(this.addedTagIds == null || this.addedTagIds.size() <= 0)) {
                for (String addedTagId : this.addedTagIds) {
                    // When existingTagIds is null, no id counts as newly added.
                    if (!(this.existingTagIds == null || this.existingTagIds.contains(addedTagId))) {
                        if (TextUtils.isEmpty(this.addedTagsCsv)) {
                            this.addedTagsCsv = addedTagId;
                        } else {
                            addedTagsCsv = AppUtils.concat(new StringBuilder(), this.addedTagsCsv, ",", addedTagId);
                        }
                    }
                }
            }
            // collect tag ids that were removed
            if (!(this.existingTagIds == null || this.existingTagIds.size() <= 0)) {
                for (String existingTagId : this.existingTagIds) {
                    // Any id present at the start but without a chip now counts as removed.
                    if (!this.addedTagIds.contains(existingTagId)) {
                        if (TextUtils.isEmpty(this.removedTagsCsv)) {
                            removedTagsCsv = existingTagId;
                        } else {
                            removedTagsCsv = AppUtils.concat(new StringBuilder(), removedTagsCsv, ",", existingTagId);
                        }
                    }
                }
            }
            // The comment keeps its text until the server accepts the edit, because createCall
            // reads editedComment when it builds the request.
            if (!TextUtils.isEmpty(editedComment) || AppUtils2.validateField(writecomment)) {
                // Sends when the text is non-empty or validateField accepts the field; the result
                // comes back to onResponseParsed.
                commentHelper.sendRequest("https://app.example/index.php/data_model/user/post_comment/update_comment", "", true);
            }
        }

        /**
         * Lets the anonymous listeners above reach the outer adapter and its list.
         */
        final CommentAdapter getCommentAdapter() {
            return CommentAdapter.this;
        }
    }
}
