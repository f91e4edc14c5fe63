/*
 * Shows a list of People in a RecyclerView and lets the user follow or unfollow each person from
 * their row. onCreateViewHolder picks one of two row layouts from feedType. bindPeople then fills
 * the row with the name, a photo or letter avatar, a follower count or relative time, and a follow
 * button styled by styleFollowButton. A follow click records the row position in both the adapter
 * and the holder, and the holder's ApiRequester sends the follow or unfollow request; createCall
 * maps that URL to the matching client call. When a reply with status "true" comes back,
 * applyFollowState updates the People item, tells FeedsActivity and rebinds the row.
 */
package app.courses.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import com.amulyakhare.textdrawable.TextDrawable;
import app.network.endpoints.ApiRequester;
import app.anim.AppUtils2;
import app.ui.helpers.ViewUtils;
import app.anim.DialogUtils;

import com.renrolix.academy.app.Feeds.Activity.FeedsActivity;
import com.renrolix.academy.app.Feeds.Activity.PostActivity;
import com.renrolix.academy.app.Model.People;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class PeopleAdapter extends RecyclerView.Adapter<PeopleAdapter.PeopleViewHolder> {
    public static final String TAG = "PeopleRVAdapter";

    /**
     * Row of the most recent follow click. Each holder also keeps its own copy of the position,
     * which its createCall and applyFollowState read back.
     */
    public int clickedPosition;
    /**
     * Decides the view type in getItemViewType and whether the check icons show in bindPeople.
     * getItemViewType compares it with equals, so it must not be null.
     */
    public String feedType;
    /**
     * When 1, a row click does not open the profile and bindPeople fills followersView; any other
     * value lets row clicks open the profile.
     */
    public int displayMode;
    public Activity activity;
    public ArrayList<People> people;
    /**
     * May be null or empty. The values "list_expert_view_all" and "list_view_all" hide the
     * specialisation line, and after a follow change they choose which FeedsActivity update is
     * called.
     */
    public String listType;

    public PeopleAdapter(ArrayList<People> people, Activity activity, String
            feedType, String listType,
                         int displayMode) {
        this.people = people;
        this.activity = activity;
        this.feedType = feedType;
        this.listType = listType;
        this.displayMode = displayMode;
    }

    @Override
    public PeopleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns 1 only for "people_list_feed"; types 0 and 2 share the
        // single_row_people layout.
        if (viewType == 1) {
            View v = AppUtils.inflate(parent, R.layout.single_row_expert_follower, parent, false);
            return new PeopleViewHolder(v);
        } else {
            View v = AppUtils.inflate(parent, R.layout.single_row_people, parent, false);
            return new PeopleViewHolder(v);
        }
    }

    @Override
    public int getItemCount() {
        return people.size();
    }

    @Override
    public void onBindViewHolder(final PeopleViewHolder holder, int position) {
        // The local shadows the list field; it holds the item at this adapter position.
        People people = this.people.get(position);
        AppUtils.newBuilder("onBindViewHolder: ").append(feedType).toString();
        // The view type passed in decides, in bindPeople, whether user_id is overwritten with id
        // and whether the time line is shown.
        holder.bindPeople(feedType, people, getItemViewType(position));
    }

    @Override
    public int getItemViewType(int position) {
        // feedType is the same for the whole adapter, so every row gets the same type; for example
        // "people_list_feed" gives 1 at every position.
        if (feedType.equals("people_list_feed")) {
            return 1;
        } else if (feedType.equals("people_list_feeds_common")) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Value 1 styles the button as Following, with the gradient background, white text and no
     * icon. Any other value styles it as Follow, with the gray icon, gray border and follow text
     * colour. Both listType branches apply the same styling. The same button instance is returned,
     * so callers can assign it back.
     */
    public Button styleFollowButton(Button followBtn, int apiCallValue) {
        followBtn.invalidate();
        if (!TextUtils.isEmpty(listType) && (listType.equals("list_expert_view_all") || listType.equals("list_view_all"))) {
            if (apiCallValue == 1) {//follow
                followBtn.setText(R.string.following);
                followBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                followBtn.setBackgroundResource(R.drawable.follow_gradient);
                followBtn.setTextColor(activity.getResources().getColor(R.color.white));
            } else {
                followBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.follow_gray, 0, 0, 0);
                followBtn.setBackgroundResource(R.drawable.gray_border_bg);
                followBtn.setText(R.string.follow);
                followBtn.setTextColor(activity.getResources().getColor(R.color.follow_text_color));
            }
        } else {
            if (apiCallValue == 1) {//follow
                followBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                followBtn.setText(R.string.following);
                followBtn.setBackgroundResource(R.drawable.follow_gradient);
                followBtn.setTextColor(activity.getResources().getColor(R.color.white));
            } else {
                followBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.follow_gray, 0, 0, 0);
                followBtn.setBackgroundResource(R.drawable.gray_border_bg);
                followBtn.setText(R.string.follow);
                followBtn.setTextColor(activity.getResources().getColor(R.color.follow_text_color));
            }
        }


        return followBtn;
    }

    /**
     * Each holder owns its own ApiRequester, so replies come back to the holder that sent the
     * request. The row it changes is taken from the holder's own clickedPosition.
     */
    public class PeopleViewHolder extends RecyclerView.ViewHolder implements ApiRequester.ApiCallback {
        /**
         * Created with each holder, with this holder as its callback and the adapter's activity
         * for context.
         */
        public ApiRequester followPresenter = new ApiRequester(this, activity);
        private int clickedPosition;

        public Button followButton;
        public TextView nameView;
        public TextView dateView;
        public TextView specialisationView;
        public TextView followersView;
        public ImageView profileImage;
        public ImageView checkIcon;
        public ImageView initialsImage;
        public ImageView alphabetCheckIcon;
        public RelativeLayout profileLayout;
        public RelativeLayout alphabetProfileLayout;



        public PeopleViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.nameTV);
            dateView = itemView.findViewById(R.id.dateTV);
            specialisationView = itemView.findViewById(R.id.specialisationTV);
            followersView = itemView.findViewById(R.id.followersTV);
            profileImage = itemView.findViewById(R.id.imageIV);
            checkIcon = itemView.findViewById(R.id.iv_check);
            alphabetCheckIcon = itemView.findViewById(R.id.iv_check_alphabat);
            initialsImage = itemView.findViewById(R.id.imageIVText);
            followButton = itemView.findViewById(R.id.followBtn);
            profileLayout = itemView.findViewById(R.id.profile_rl);
            alphabetProfileLayout = itemView.findViewById(R.id.alphabat_profile_rl);


            // Uses the holder's current adapter position at click time, not the position it was
            // bound at, to pick the user_id to open.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PeopleAdapter adapter = getAdapter();
                    if (adapter.displayMode != 1) {
                        AppUtils2.openProfile(activity, adapter.people.get(getAdapterPosition()).getUser_id(), false);
                    }
                }
            });
        }

        /**
         * Changes the People item as well as the views. On every bind the name is replaced by its
         * formatted form, and for view types 1 and 2 user_id is overwritten with id, so later
         * follow calls and profile opens use that id.
         */
        public void bindPeople(String feedType, People people, int type) {
            people.setName(AppUtils2.formatName(people.getName()));
            if (type != 0) {
                people.setUser_id(people.getId());
            }
            nameView.setText(people.getName());
            // Reset first so that a recycled row does not keep the previous person's picture while
            // the new one loads.
            profileImage.setImageResource(R.mipmap.default_pic);
            if (feedType.equalsIgnoreCase("people_list_feed")) {
                checkIcon.setVisibility(View.VISIBLE);
                alphabetCheckIcon.setVisibility(View.VISIBLE);
            } else {
                checkIcon.setVisibility(View.GONE);
                alphabetCheckIcon.setVisibility(View.GONE);
            }

            // A non-empty profile picture shows the photo layout. Otherwise a letter avatar built
            // from the name and id is tried, and if that returns null the default picture is shown
            // in the photo layout.
            if (!TextUtils.isEmpty(people.getProfile_picture())) {
                profileImage.setVisibility(View.VISIBLE);
                profileLayout.setVisibility(View.VISIBLE);
                alphabetProfileLayout.setVisibility(View.GONE);
                initialsImage.setVisibility(View.GONE);
                AppUtils2.loadImage(activity, people.getProfile_picture(), activity.getResources().getDrawable(R.mipmap.default_pic), profileImage);
            } else {
                TextDrawable letterAvatarDrawable = AppUtils2.createLetterAvatar(people.getName(), activity, people.getId());
                if (letterAvatarDrawable != null) {
                    alphabetProfileLayout.setVisibility(View.VISIBLE);
                    profileLayout.setVisibility(View.GONE);
                    profileImage.setVisibility(View.GONE);
                    initialsImage.setVisibility(View.VISIBLE);
                    initialsImage.setImageDrawable(letterAvatarDrawable);
                } else {
                    profileImage.setVisibility(View.VISIBLE);
                    profileLayout.setVisibility(View.VISIBLE);
                    alphabetProfileLayout.setVisibility(View.GONE);
                    initialsImage.setVisibility(View.GONE);
                    profileImage.setImageResource(R.mipmap.default_pic);
                }
            }

            // The two view-all list types hide this line. Otherwise it shows the follower count
            // followed by the localised followers word, for example "12 followers".
            if (!TextUtils.isEmpty(listType) && (listType.equals("list_expert_view_all") || listType.equals("list_view_all"))) {
                specialisationView.setVisibility(View.GONE);
            } else {
                String followersCount = String.format("%s %s", people.getFollowers_count(), activity.getResources().getString(R.string.followers));
                specialisationView.setText(followersCount);
            }

            // Only view type 0 touches dateView. getTime must be a numeric string, because
            // Long.parseLong throws on anything else.
            if (type == 0) {
                if (!TextUtils.isEmpty(people.getTime())) {
                    dateView.setVisibility(View.VISIBLE);
                    String time = ViewUtils.formatDefaultDate(Long.parseLong
                            (people.getTime()));
                    // A formatted result of exactly "0 minutes ago" is shown as "Just Now". Any
                    // other result is formatted again the same way and shown.
                    if (time.equals("0 minutes ago")) //this is fix for just should be displayed insted 0 minut ago
                        time = "Just Now";
                    else
                        time = ViewUtils.formatDefaultDate(Long.parseLong(people.getTime()));
                    dateView.setText(time);
                } else {
                    dateView.setVisibility(View.GONE);
                }
            }


            // followersView changes only when displayMode is 1; in other modes it keeps whatever
            // the layout or an earlier bind set.
            if (displayMode == 1) {
                if (!TextUtils.isEmpty(people.getFollowers_count())) {
                    followersView.setVisibility(View.VISIBLE);
                    followersView.setText(String.format("%s %s", people.getFollowers_count(),
                            activity.getResources()
                                    .getString(R.string.followers)));
                } else {
                    followersView.setVisibility(View.GONE);
                }
            }

            // The signed-in user's own row shows View with no icon. A row counts as followed if
            // watcher_following is true or is_follow is "1". getIs_follow is only read when
            // watcher_following is false, and it is called without a null check, so it must be set
            // then.
            if (!TextUtils.isEmpty(people.getUser_id()) && AppUtils.isCurrentUser(people.getUser_id())) {
                followButton.setText(R.string.view);
                followButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                followButton.setBackgroundResource(R.drawable.gray_border_bg);
            } else if (people.isWatcher_following() ||
                    people.getIs_follow().equals("1")) {
                // Assigned back so that followButton stays the instance that was styled.
                followButton = styleFollowButton(followButton, 1);
            } else {
                followButton = styleFollowButton(followButton, 0);
            }
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A guest gets a toast, and no request is sent and no position is recorded.
                    if (AppUtils.isGuest("0"))
                    {
                        AppUtils.showToast(activity,R.string.guest_login_toast,activity,Toast.LENGTH_SHORT);

                    }else {
                    PeopleAdapter adapter = getAdapter();
                    // Both the adapter field and the holder copy are set before the request goes
                    // out, because createCall and applyFollowState read the holder copy later.
                    adapter.clickedPosition = clickedPosition = getAdapterPosition();
                    // A tap on the user's own row opens their profile. For anyone else the current
                    // follow state picks the request: a followed person gets unfollow, anyone else
                    // gets follow, with an empty extra parameter in both cases.
                    if (!AppUtils.isCurrentUser(adapter.people.get(adapter.clickedPosition).getUser_id())) {
                        if (adapter.people.get(adapter.clickedPosition).isWatcher_following() || adapter.people.get(adapter.clickedPosition).getIs_follow().equals("1")) {
                            followPresenter.sendRequest("https://app.example/index.php/data_model/user/user_follow/unfollow_user", "", false);
                        } else {
                            followPresenter.sendRequest("https://app.example/index.php/data_model/user/user_follow/follow_user", "", false);
                        }
                    } else {
                        AppUtils2.openProfile(activity, adapter.people.get(adapter.clickedPosition).getUser_id(), false);
                    }
                } }
            });
        }

        /**
         * Lets the listeners reach the adapter's shared fields (people, displayMode,
         * clickedPosition) through the enclosing instance.
         */
        final PeopleAdapter getAdapter() {
            return PeopleAdapter.this;
        }

        /**
         * Runs only after a successful reply. If followers_count is present, watcher_following is
         * toggled and the count moves by one, for example "12" becomes "13". The count must parse
         * as an int. If there is no count, only is_follow is set; an unfollow always clears
         * is_follow. Then FeedsActivity is told and
         * the row is rebound.
         */
        public void applyFollowState(int apiCallValue) {
            if (apiCallValue == 1) {//follow
                followButton = styleFollowButton(followButton, apiCallValue);
                if (people.get(clickedPosition).getFollowers_count() != null) {
                    people.get(clickedPosition).setWatcher_following(true);
                    people.get(clickedPosition).setFollowers_count(String.valueOf(Integer.parseInt(people.get(clickedPosition).getFollowers_count()) + 1));
                } else {
                    people.get(clickedPosition).setIs_follow("1");
                }

                // The comparison ignores case. Only "list_view_all" reports a people change;
                // "list_expert_view_all" and any other or empty value report an expert change.
                if (!TextUtils.isEmpty(listType) && listType.equalsIgnoreCase("list_expert_view_all")) {
                    FeedsActivity.updateExpertFollowState(people.get(clickedPosition), 1);
                } else if(!TextUtils.isEmpty(listType) && listType.equalsIgnoreCase("list_view_all")){
                    FeedsActivity.updatePeopleFollowState(people.get(clickedPosition), 1);
                } else {
                    FeedsActivity.updateExpertFollowState(people.get(clickedPosition), 1);
                }

                // Rebinding runs bindPeople again, which restyles the button from the updated
                // flags and shows the new count.
                notifyItemChanged(clickedPosition);
            } else {
                followButton = styleFollowButton(followButton, apiCallValue);
                if (people.get(clickedPosition).getFollowers_count() != null) {
                    // Unlike the follow branch, which sets only watcher_following when a count
                    // exists, this branch clears both watcher_following and is_follow.
                    people.get(clickedPosition).setWatcher_following(false);
                    people.get(clickedPosition).setIs_follow("0");
                    people.get(clickedPosition).setFollowers_count(String.valueOf(Integer.parseInt(people.get(clickedPosition).getFollowers_count()) - 1));
                } else {
                    people.get(clickedPosition).setIs_follow("0");
                }

                if (!TextUtils.isEmpty(listType) && listType.equalsIgnoreCase("list_expert_view_all")) {
                    FeedsActivity.updateExpertFollowState(people.get(clickedPosition), 0);
                } else if(!TextUtils.isEmpty(listType) && listType.equalsIgnoreCase("list_view_all")){
                    FeedsActivity.updatePeopleFollowState(people.get(clickedPosition), 0);
                } else {
                    FeedsActivity.updateExpertFollowState(people.get(clickedPosition), 0);
                }

                notifyItemChanged(clickedPosition);
            }
        }


        @Override
        public Call<String> createCall(String url, String otherParam, APIInterface client) {
            // The request URL picks the client call; both calls send the clicked person's user_id
            // and the signed-in user's id. Any other URL returns null.
            switch (url) {
                case "https://app.example/index.php/data_model/user/user_follow/follow_user":
                    return client.follow(people.get(clickedPosition).getUser_id(), AppPreferences.getInstance().getUser().getId());
                case "https://app.example/index.php/data_model/user/user_follow/unfollow_user":
                    return client.unFollow(people.get(clickedPosition).getUser_id(), AppPreferences.getInstance().getUser().getId());

                default:
                    return null;
            }
        }

        @Override
        public void onResponseParsed(JSONObject object, String tag, String
                requestBody, boolean isCachedResponse) throws JSONException {

            boolean statusValueGot = false;
            // A missing status, or any value other than the text "true", takes the error path
            // below.
            String statusStr = object.optString("status");
            if (statusStr.equals("true"))
                statusValueGot = true;
            if (statusValueGot) {
                // The tag is matched against the same follow and unfollow URLs that the click
                // listener passes to sendRequest.
                switch (tag) {
                    case "https://app.example/index.php/data_model/user/user_follow/follow_user":
                        // When the list is inside PostActivity, its expertFollowing counter moves
                        // with the change; an unfollow never takes it below zero.
                        if (activity instanceof PostActivity) {
                            ((PostActivity) activity).expertFollowing++;
                        }
                        applyFollowState(1);
                        break;
                    case "https://app.example/index.php/data_model/user/user_follow/unfollow_user":
                        if (activity instanceof PostActivity) {
                            if (((PostActivity) activity).expertFollowing > 0)
                                ((PostActivity) activity).expertFollowing--;
                        }
                        applyFollowState(0);

                        break;
                }
            } else {
                // On failure, auth_code and message are passed to the error dialog, and the item
                // and button are left unchanged.
                String authCode = object.optString("auth_code");
                String authMessage = object.optString("message");
                DialogUtils.showErrorDialog(activity, authCode, authMessage, false);
            }
        }


        @Override
        public void showErrorMessage(String errorMessage, String tag, String
                response) {
            // Request errors only show a toast; the People item and the button keep their current
            // state.
            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
