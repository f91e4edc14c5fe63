/*
 * Shows a list of follow entries as rows, each with a name, a photo or letter avatar and a follow
 * button, and sends follow or unfollow requests when the button is tapped. Binding styles each row
 * from its entry. A button tap stores the row index in clickedPosition and the row's holder in
 * requestHolders, disables the button, and sends a request whose key parameter is that index.
 * createCall builds the follow or unfollow call for the entry at clickedPosition. onResponseParsed
 * reads the index back from the key, re-enables the stored holder's button and, on a "true"
 * status, restyles it and updates the entry through setFollowState.
 */
package app.courses.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Feeds.Activity.ProfileActivity;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.FollowResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.network.endpoints.ApiRequester;
import app.anim.AppUtils2;
import app.anim.DialogUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Also acts as the callback for its own ApiRequester, so request building and reply handling run
 * on this adapter and share its fields.
 */
public class PeopleFollowAdapter extends RecyclerView.Adapter<PeopleFollowAdapter.ViewHolder> implements ApiRequester.ApiCallback {
    public Activity activity;
    public ArrayList<FollowResponse> followList;
    public ApiRequester followRequest;
    public int initialPosition = 0;
    /**
     * Row index of the entry being followed or unfollowed; set on tap and set again from the
     * reply's key parameter before setFollowState uses it.
     */
    public int clickedPosition;
    /**
     * Holder whose button setFollowState restyles; set on tap and replaced in onResponseParsed by
     * the holder stored for the reply's row.
     */
    public ViewHolder holder;
    /**
     * The holder each follow request was sent from, by row. The request carries its row, so its
     * reply restores that row and holder even when another row was tapped in the meantime.
     */
    public SparseArray<ViewHolder> requestHolders = new SparseArray<>();

    /**
     * Keeps the given list reference itself, so the row count and bindings follow later changes to
     * that list; the requester is created with this adapter as its callback.
     */
    public PeopleFollowAdapter(ArrayList<FollowResponse> followerList, Activity activity) {
        this.followList = followerList;
        this.activity = activity;
        followRequest = new ApiRequester(this, activity);

        // debug message, built but never used
        AppUtils.newBuilder("PeopleFollowRVAdapter: ").append(this.followList.size()).toString();
    }

    @Override
    public PeopleFollowAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = AppUtils.inflate(viewGroup, R.layout.single_row_people, viewGroup, false);
        return new PeopleFollowAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return followList.size();
    }

    @Override
    public void onBindViewHolder(final PeopleFollowAdapter.ViewHolder viewHolder, final int position) {

        FollowResponse rowItem = followList.get(position);

        // A row with no user still counts in getItemCount but is collapsed to GONE, so adapter
        // positions keep matching list indices.
        if (rowItem.getViewable_user() == null) {
            viewHolder.itemView.setVisibility(View.GONE); // Hide the row when there is no user
        } else {
            viewHolder.itemView.setVisibility(View.VISIBLE); // Show the row when there is a user

            if (rowItem.getViewable_user() != null) {
                String usrName = rowItem.getViewable_user().getName();
                // The formatted name replaces the stored one in the entry, so the name text and
                // the letter avatar below both use the formatted form.
                rowItem.getViewable_user().setName(AppUtils2.formatName(usrName));
            }

            if (rowItem.getViewable_user() != null) {
                viewHolder.nameText.setText(rowItem.getViewable_user().getName());
            }

            // A non-empty picture path shows the loaded photo, with the default picture as
            // placeholder; otherwise a letter avatar built from the name and id is shown. Both
            // branches set the visibility of all five views because a recycled holder keeps the
            // state of the row it showed before.
            if ((rowItem.getViewable_user() != null) && (!rowItem.getViewable_user().getProfile_picture().equals("")) && (!rowItem.getViewable_user().getProfile_picture().isEmpty())) {
                viewHolder.profileLayout.setVisibility(View.VISIBLE);
                viewHolder.profileImage.setVisibility(View.VISIBLE);
                viewHolder.profileImageText.setVisibility(View.GONE);
                viewHolder.checkIcon.setVisibility(View.GONE);
                viewHolder.checkIconAlphabet.setVisibility(View.GONE);

                AppUtils2.loadImage(activity, rowItem.getViewable_user().getProfile_picture(), activity.getResources().getDrawable(R.mipmap.default_pic), viewHolder.profileImage);
            } else {
                viewHolder.profileLayout.setVisibility(View.GONE);
                viewHolder.profileImage.setVisibility(View.GONE);
                viewHolder.profileImageText.setVisibility(View.VISIBLE);
                viewHolder.checkIcon.setVisibility(View.GONE);
                viewHolder.checkIconAlphabet.setVisibility(View.GONE);

                if (rowItem.getViewable_user() != null) {
                    viewHolder.profileImageText.setImageDrawable(AppUtils2.createLetterAvatar(rowItem.getViewable_user().getName(), activity, rowItem.getViewable_user().getId()));
                }
            }

            viewHolder.followButton.setTag(viewHolder); // setting the holder in the button tag item helps while updating views
            if (rowItem.getViewable_user() != null) {

                // The signed-in user's own row gets a plain View button with no icon instead of a
                // follow state; tapping it opens the profile rather than sending a request.
                if (AppUtils.isCurrentUser(rowItem.getViewable_user().getId())) {
                    viewHolder.followButton.setText(R.string.view);
                    viewHolder.followButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    viewHolder.followButton.setBackgroundResource(R.drawable.gray_border_bg);

                }else if (rowItem.isWatcher_following()) {
                    // updateFollowButton restyles the same Button in place and returns it, so this
                    // reassignment keeps the same view.
                    viewHolder.followButton = updateFollowButton(viewHolder.followButton, 1);
                } else {
                    viewHolder.followButton = updateFollowButton(viewHolder.followButton, 0);
                }
            }
            // The listener is built once per holder in its constructor and reads the position at
            // tap time, so a recycled holder needs no new listener.
            viewHolder.followButton.setOnClickListener(viewHolder.followClickListener);

        }

    }

    /**
     * updationType 1 gives the Following look: gradient background, white text, no icon. Any other
     * value gives the Follow look: gray border, follow text color and a left follow icon. Both
     * branches set text, background, icon and color, so nothing from the previous look remains.
     */
    public Button updateFollowButton(Button btn, int updationType) {
        btn.invalidate();

        if(updationType==1){
            btn.setText(R.string.following);
            btn.setBackgroundResource(R.drawable.follow_gradient);
            btn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            btn.setTextColor(activity.getResources().getColor(R.color.white));

        }else {
            btn.setText(R.string.follow);
            btn.setBackgroundResource(R.drawable.gray_border_bg);
            btn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.follow_gray, 0, 0, 0);
            btn.setTextColor(activity.getResources().getColor(R.color.follow_text_color));
        }

        return btn;
    }

    @Override
    public Call<String> createCall(String url, String encKeyParam, APIInterface apiService) {
        // Only the two follow URLs produce a call; any other URL returns null. The target id comes
        // from the entry at clickedPosition and the acting id from the stored user, so
        // clickedPosition must already point at the tapped row.
        Call<String> call = null;
        switch (url) {

            case "https://app.example/index.php/data_model/user/user_follow/follow_user":
                call = apiService.follow(followList.get(clickedPosition).getViewable_user().getId(), AppPreferences.getInstance().getUser().getId());
                break;
            case "https://app.example/index.php/data_model/user/user_follow/unfollow_user":
                call = apiService.unFollow(followList.get(clickedPosition).getViewable_user().getId(), AppPreferences.getInstance().getUser().getId());
                break;
        }
        return call;
    }

    @Override
    public void onResponseParsed(JSONObject strResponse, String url, String encKeyParam, boolean isEncrypted) throws JSONException {
        // encKeyParam is the row index sent with the request, e.g. "3" from a tap on row 3.
        // Parsing it points clickedPosition and holder back at that row even if a later tap
        // changed them.
        clickedPosition = Integer.parseInt(encKeyParam);
        holder = requestHolders.get(clickedPosition);
        // The button is re-enabled before the status check, so the button becomes usable again
        // whether the server reports success or not.
        holder.followButton.setEnabled(true);
        if (strResponse.optString("status").equals("true")) {
            switch (url) {
                case "https://app.example/index.php/data_model/user/user_follow/follow_user":
                    setFollowState(1);
                    break;
                case "https://app.example/index.php/data_model/user/user_follow/unfollow_user":
                    setFollowState(0);
                    break;
            }
        } else {
            // On a status other than "true" the row keeps its earlier look and entry state; only
            // the error dialog is shown.
            DialogUtils.showErrorDialog(activity, strResponse.optString("auth_code"), strResponse.optString("message"), false);
        }
    }

    @Override
    public void showErrorMessage(String error, String url, String encKeyParam) {
        // Shows the error text as a short toast; the row index in encKeyParam is not read here.
        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Marks the profile screen's refresh flag as pending, then restyles the current holder's
     * button and stores the new state in the entry, so a later rebind shows the same state.
     */
    public void setFollowState(int state) {
        ProfileActivity.activeUserRefreshPending=true;
        if (state == 1) {
            holder.followButton = updateFollowButton(holder.followButton, state);
            followList.get(clickedPosition).setWatcher_following(true);
        } else {
            holder.followButton = updateFollowButton(holder.followButton, state);
            followList.get(clickedPosition).setWatcher_following(false);
        }
    }

    /**
     * Inner class, so its listeners reach the adapter's list, activity and requester directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public Button followButton;

        public RelativeLayout profileLayout,alphabetProfileLayout,followersLayout;
        public ImageView profileImage;
        public ImageView profileImageText;
        public ImageView checkIcon,checkIconAlphabet;
        public TextView nameText;
        public View.OnClickListener followClickListener;

        public ViewHolder(View view) {
            super(view);

            followButton = view.findViewById(R.id.followBtn);

            profileLayout = view.findViewById(R.id.profile_rl);
            alphabetProfileLayout = view.findViewById(R.id.alphabat_profile_rl);
            followersLayout = view.findViewById(R.id.followers_main_rl);
            profileImage = view.findViewById(R.id.imageIV);
            profileImageText = view.findViewById(R.id.imageIVText);
            checkIcon = view.findViewById(R.id.iv_check);
            checkIconAlphabet = view.findViewById(R.id.iv_check_alphabat);
            nameText = view.findViewById(R.id.nameTV);

            // Tapping anywhere on the row opens that user's profile with false as the last
            // argument; the follow button path passes true, for the signed-in user's own row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder holder=ViewHolder.this;
                    AppUtils2.openProfile(holder.getOuterAdapter().activity, holder.getOuterAdapter().followList.get(getAdapterPosition()).getViewable_user().getId(), false);
                }
            });

            followClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guest users get a toast and no request is sent.
                    if (AppUtils.isGuest("0")) {
                        AppUtils.showToast(activity, R.string.guest_login_toast, activity,Toast.LENGTH_SHORT);
                    } else {
                        ViewHolder holder=ViewHolder.this;
                        // clickedPosition is shared adapter state. createCall reads it, so it must
                        // be set before sendRequest; the request carries it for its reply.
                        holder.getOuterAdapter().clickedPosition = getAdapterPosition();

                        // clickedPosition was set just above, so this reads the tapped row's
                        // entry.
                        if(AppUtils.isCurrentUser(followList.get(clickedPosition).getViewable_user().getId())){
                            ViewHolder holder1=ViewHolder.this;
                            AppUtils2.openProfile(holder1.getOuterAdapter().activity, holder1.getOuterAdapter().followList.get(getAdapterPosition()).getViewable_user().getId(), true);
                        }else {

                            // The tag is the row's ViewHolder, set on the button during bind, so
                            // the response handler later restyles and re-enables this same row's
                            // button through the holder kept for this row.
                            PeopleFollowAdapter.this.holder = (ViewHolder) v.getTag();    // the clicked button needs to be disabled till the response is received, in order to keep a check of button state
                            PeopleFollowAdapter.this.holder.followButton.setEnabled(false);
                            requestHolders.put(clickedPosition, PeopleFollowAdapter.this.holder);

                            // The stored state picks the call: a followed entry sends unfollow,
                            // otherwise follow. The row index goes as the key parameter so the
                            // reply can find this row and its holder.
                            if (followList.get(clickedPosition).isWatcher_following()) {
                                followRequest.sendRequest("https://app.example/index.php/data_model/user/user_follow/unfollow_user", String.valueOf(clickedPosition), false);
                            } else {
                                followRequest.sendRequest("https://app.example/index.php/data_model/user/user_follow/follow_user", String.valueOf(clickedPosition), false);
                            }
                        }
                    }
                }
            };
        }

        /**
         * Gives the listeners the enclosing adapter and its activity and list.
         */
        final PeopleFollowAdapter getOuterAdapter() {
            return PeopleFollowAdapter.this;
        }
    }
}
