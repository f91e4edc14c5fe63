/*
 * Shows one of several screens inside the host activity, chosen by the frag_type argument: one
 * post with its comments, a comment list fetched by post and comment id, users who liked a post, a
 * people list passed in, notifications, or reward transactions. The factory methods put the type
 * and data in the arguments, onCreate reads them back, and onViewCreated sets which views are
 * visible and starts the first load. createCall builds each request by matching the endpoint
 * string, and onResponseParsed fills the list for that endpoint, then calls the matching update
 * method to bind or refresh an adapter. Paging keeps one cursor per list, holding the id of the
 * last loaded item; an empty cursor, or "0" for likes, asks for the first page, whose reply
 * replaces the list instead of appending to it.
 */
package app.feeds;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Common.BaseABNoNavActivity;
import com.renrolix.academy.app.Feeds.Activity.FeedsActivity;
import com.renrolix.academy.app.Feeds.Activity.PostActivity;
import com.renrolix.academy.app.Model.Comment;
import com.renrolix.academy.app.Model.People;
import com.renrolix.academy.app.Model.PoJoModel.UpdateMobilePOJO;
import com.renrolix.academy.app.Model.RewardTransaction;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.NotificationResponse;
import com.renrolix.academy.app.Response.PostResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.nex3z.flowlayout.FlowLayout;
import com.rilixtech.CountryCodePicker;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.anim.AppUtils2;
import app.ui.helpers.AppConstants;
import app.ui.helpers.BaseNetworkFragment;
import app.course.curriculum.FeedPostView;
import app.courses.adapter.CommentAdapter;
import app.courses.adapter.NotificationAdapter;
import app.courses.adapter.PeopleAdapter;
import app.courses.adapter.RewardTransactionAdapter;

import me.leolin.shortcutbadger.ShortcutBadger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * A simple {@link Fragment} subclass.
 */
public class CommonFragment extends BaseNetworkFragment implements FeedPostView.PostDeleteListener
{
    public static final String TAG = "CommonFragment";

    /**
     * Created anew by each bindPostView call and null before the first one, which is why
     * updateCommentCount and the add-comment reply check it before use.
     */
    public FeedPostView feedPostView;
    /**
     * fragType selects the mode and is compared in nearly every method without a null check; each
     * factory method below puts it in the arguments. commentId is stored with putSerializable in
     * newCommentInstance but, being a String, is read back with getString.
     */
    public String fragType, postId, commentId;
    /**
     * The post on screen; replaced by the single-post reply, by the add-comment reply and, on
     * resume, by the copy kept in AppPreferences.
     */
    public PostResponse post;
    public Comment singleComment;
    /**
     * Shared by reference with CommentAdapter: later pages append to this list and only notify the
     * adapter, while a first page creates a new list, so updateComments must build a new adapter
     * in that case.
     */
    public ArrayList<Comment> comments;
    public ArrayList<NotificationResponse> notifications;
    /**
     * Holds either the people list passed to newPeopleInstance or the pages of the like list;
     * showPeople binds it in both cases.
     */
    public ArrayList<People> likedPeople;
    /**
     * Kept in the same order as the chip views in taggedPeopleFlow, so a person's index in this
     * list is also the index of its chip.
     */
    public ArrayList<People> taggedPeople;
    public ArrayList<RewardTransaction> rewardTransactions;
    /**
     * Paging cursors: the id of the last loaded row for each list, sent with the next request.
     * lastLikeId marks the first page with "0", while the other three use the empty string.
     */
    public String lastNotificationId;
    public String lastCommentId;
    public String lastLikeId = "0";
    public String lastRewardId;
    /**
     * errorTextView sits under the post in comment mode; outerErrorTextView takes the place of the
     * outer list in every other mode.
     */
    public TextView errorTextView, outerErrorTextView;
    public EditText commentEditText;
    public ImageButton postCommentButton;
    /**
     * Filled by submitComment just before the add-comment call, because createCall reads them when
     * it builds that request.
     */
    public String commentText, taggedIds;
    public FlowLayout taggedPeopleFlow;
    public LinearLayout addUserTagLayout, feedsSingleRow, writeCommentLayout,
            feedsSingleRowAlt;
    public CommentAdapter commentAdapter;
    public NotificationAdapter notificationAdapter;
    public RewardTransactionAdapter rewardAdapter;
    public PeopleAdapter peopleAdapter;
    /**
     * Read with getInt, so it is 0 unless newPeopleInstance passed a value; 1 makes showPeople
     * rebuild the adapter from the passed list each time, any other value follows the like-list
     * paging rule.
     */
    public int commonPeopleType = 0;
    public NestedScrollView nestedScrollView;
    public RecyclerView commentRecycler, outerRecycler;
    /**
     * Set once the post is known; in comment mode updateComments shows the comment list only when
     * this is true.
     */
    public boolean showComments = false;
    /**
     * The same instance that the AppPreferences.getInstance() calls elsewhere in this class
     * return.
     */
    public AppPreferences appPreferences = AppPreferences.getInstance();
    /**
     * Kept so bindPostView can be run again later from onResume or from a network reply, after
     * onViewCreated has returned.
     */
    public View rootView;
    /**
     * Set by the mobile-number dialog before the update request; createCall sends them and the
     * reply copies them into the stored user.
     */
    private String mobileNumber;
    private String countryCode;
    /**
     * Set by showErrorMessage only when a first page fails; the update methods show it when the
     * list is empty.
     */
    public String errorMessage, extraText;
    /** Comment search text; the comment list has no search box, so it stays empty. */
    public String searchQuery = "";

    /**
     * One manager, attached either to outerRecycler or to commentRecycler depending on the mode,
     * since a layout manager can belong to only one RecyclerView; both scroll listeners read
     * positions from it.
     */
    public LinearLayoutManager linearLayoutManager;
    /**
     * Positions read in the scroll listeners; the add-comment reply sets them back to 0 together
     * with previousLastVisible.
     */
    public int firstVisiblePosition, lastVisiblePosition, totalItemCount;
    /**
     * Starts true, so the first downward scroll with a last visible row above previousLastVisible
     * (0 at start) opens the gate before any page is requested.
     */
    private boolean loading = true;
    public int previousLastVisible;
    /**
     * How many rows from the end of the list the last visible row may be before the next page is
     * requested.
     */
    private int visibleThreshold = 2;
    /**
     * Captured in onCreate; it is cast to BaseABNoNavActivity for the toolbar and notification
     * views, and to PostActivity when the tag dialog opens, so the host must be of those types in
     * those modes.
     */
    public Activity hostActivity;

    public CommonFragment()
    {
        // Required empty public constructor
    }

    /**
     * Passes values through the arguments Bundle rather than fields, so they are still there when
     * the system recreates the fragment through the empty constructor. Used for modes that need
     * only the type.
     */
    public static CommonFragment newInstance(String fragType)
    {
        CommonFragment fragment = new CommonFragment();

        Bundle bundle = new Bundle();
        bundle.putString("frag_type", fragType);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * The post may be null with only postId given; comment mode then fetches the post by id before
     * showing it.
     */
    public static CommonFragment newPostInstance(PostResponse post, String fragType, String postId)
    {
        CommonFragment fragment = new CommonFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("post", post);
        bundle.putString("frag_type", fragType);
        bundle.putString("post_id", postId);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * The list is serialized into the arguments and becomes likedPeople in onCreate.
     */
    public static Fragment newPeopleInstance(String fragType, int commonPeopleType,
                                                    ArrayList<People> peopleList)
    {
        Fragment fragment = new CommonFragment();

        Bundle bundle = new Bundle();
        bundle.putString("frag_type", fragType);
        bundle.putInt("common_people_type", commonPeopleType);
        bundle.putSerializable("people_list_common", peopleList);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * post and postId may be null; comment mode then looks up the comment by commentId to learn
     * its post id.
     */
    public static Fragment newCommentInstance(PostResponse post, String fragType,
                                                     String commentId, String postId)
    {
        Fragment fragment = new CommonFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("post", post);
        bundle.putString("frag_type", fragType);
        bundle.putSerializable("comment_id", commentId);
        bundle.putString("post_id", postId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Created before the arguments are read, so showPeople and the like-list reply never meet
        // a null list.
        likedPeople = new ArrayList<>();

        if (getArguments() != null)
        {
            // post is null when the factory did not supply one; the comment case in onViewCreated
            // tests for that.
            post = (PostResponse) getArguments().getSerializable("post");
            fragType = getArguments().getString("frag_type");
            postId = getArguments().getString("post_id");
            // Replaces the empty list created above when a people list was passed. Otherwise the
            // empty list stays until like_list's first response, where the cursor is "0",
            // creates a new one.
            if (getArguments().getSerializable("people_list_common") != null)
                likedPeople = (ArrayList<People>) getArguments().getSerializable("people_list_common");
            commonPeopleType = getArguments().getInt("common_people_type");
            commentId = getArguments().getString("comment_id");
        }

        // Stored once here; the view callbacks and network replies use this reference rather than
        // calling getActivity again.
        hostActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_common, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // A global string flag other code can read to learn that this screen is in the foreground.
        AppConstants.feedVisibleFlag = "true";

        // Raised elsewhere; the stored post replaces the one on screen and is rebound, then the
        // flag is cleared so this happens on one resume only.
        if (FeedsActivity.pendingPostRefresh)
        {
            if (AppPreferences.getInstance().getPost() != null)
            {
                post = AppPreferences.getInstance().getPost();
                // bindPostView also reloads the comments when the post's count is not "0".
                bindPostView(rootView);
            }

            FeedsActivity.pendingPostRefresh = false;
        }

        // comment_list is excluded. pendingPostLike is not cleared here, so every resume rebinds while
        // it stays set. Clearing lastCommentId makes the comment reload start from the first page.
        if (FeedsActivity.pendingPostLike && !fragType.equalsIgnoreCase("comment_list"))
        {
            if (AppPreferences.getInstance().getPost() != null)
            {
                post = AppPreferences.getInstance().getPost();
                lastCommentId = "";
                bindPostView(rootView);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        // Lets the host route menu items through onOptionsItemSelected.
        setHasOptionsMenu(true);

        // Lists and cursors start at their first-page state each time the view is created, so the
        // first reply replaces rather than appends.
        comments = new ArrayList<>();
        rewardTransactions = new ArrayList<>();
        notifications = new ArrayList<>();
        lastRewardId = "";
        lastNotificationId = "";
        lastCommentId = "";
        rootView = view;

        // The post row stays hidden until the mode below decides whether to show it.
        feedsSingleRow = (LinearLayout) view.findViewById(R.id.feeds_single_row_CV);
        feedsSingleRow.setVisibility(View.GONE);

        errorTextView = (TextView) view.findViewById(R.id.errorTV);
        outerErrorTextView = (TextView) view.findViewById(R.id.outerrorTV);
        commentEditText = (EditText) view.findViewById(R.id.writecommentET);
        postCommentButton = (ImageButton) view.findViewById(R.id.postcommentIBtn);
        taggedPeopleFlow = (FlowLayout) view.findViewById(R.id.taggedpeoplecommentFL);
        addUserTagLayout = (LinearLayout) view.findViewById(R.id.addusertagLL);
        nestedScrollView = (NestedScrollView) view.findViewById(R.id.nestedScrollV);
        commentRecycler = (RecyclerView) view.findViewById(R.id.commonRV);
        outerRecycler = (RecyclerView) view.findViewById(R.id.outercommonRV);
        writeCommentLayout = (LinearLayout) view.findViewById(R.id.writecommentLL);
        // Looked up with the same id as feedsSingleRow, so both fields refer to one view and the
        // last visibility call on either one wins; in comment mode the row is shown again only
        // after the post is bound.
        feedsSingleRowAlt = (LinearLayout) view.findViewById(R.id.feeds_single_row_CV);

        // In notification mode the host's notificationText acts as a mark-all-read control; other
        // modes hide it.
        if (fragType.equalsIgnoreCase("notification"))
        {
            ((BaseABNoNavActivity) hostActivity).notificationText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // An empty list means nothing was loaded, so no request is made.
                    if (notifications.size() <= 0)
                    {
                        Toast.makeText(hostActivity, "No notification to read!",
                                Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // With the cursor empty, the mark-all-read reply's updateNotifications
                        // builds a new adapter over the updated list instead of only notifying the
                        // old one.
                        lastNotificationId = "";
                        callApi("https://api.learningportal.example/index.php/data_model/notification_genrator/Activity_logger/set_all_read", "", true, false, false);
                    }
                }
            });
        }
        else
        {
            ((BaseABNoNavActivity) hostActivity).notificationText.setVisibility(View.GONE);
        }

        linearLayoutManager = new LinearLayoutManager(hostActivity,
                LinearLayoutManager.VERTICAL, false);

        // comment_list shows the comments in the outer list with the comment box, without the post
        // row.
        if (fragType.equals("comment_list"))
        {
            outerRecycler.setLayoutManager(linearLayoutManager);
            writeCommentLayout.setVisibility(View.VISIBLE);
            feedsSingleRow.setVisibility(View.GONE);
            nestedScrollView.setVisibility(View.GONE);
            outerErrorTextView.setVisibility(View.GONE);
        }
        else if (!fragType.equals("comment"))
        {
            outerRecycler.setLayoutManager(linearLayoutManager);
            writeCommentLayout.setVisibility(View.GONE);
            feedsSingleRow.setVisibility(View.GONE);
            nestedScrollView.setVisibility(View.GONE);
        }
        else
        {
            commentRecycler.setLayoutManager(linearLayoutManager);
            writeCommentLayout.setVisibility(View.VISIBLE);
            feedsSingleRowAlt.setVisibility(View.GONE);
            feedsSingleRow.setVisibility(View.VISIBLE);
            nestedScrollView.setVisibility(View.VISIBLE);
            outerErrorTextView.setVisibility(View.GONE);
            outerRecycler.setVisibility(View.GONE);
        }

        try
        {
            // paging for the outer list: the last loaded item's id is the cursor of the next request
            outerRecycler.addOnScrollListener(new RecyclerView.OnScrollListener()
            {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy)
                {
                    // Only downward scrolls can request a page.
                    if (dy > 0)
                    {
                        firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                        lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                        totalItemCount = linearLayoutManager.getItemCount();

                        // The loading gate: after a page is requested, no further request is made
                        // until the last visible row moves past the last row loaded at the time
                        // of that request.
                        if (loading)
                        {
                            if (lastVisiblePosition > previousLastVisible)
                            {
                                loading = false;
                                previousLastVisible = lastVisiblePosition;
                            }
                        }

                        if (!loading)
                        {
                            // Example: last visible 18, 20 items gives 20 - 18 <= 2, so the
                            // cursor is taken and the next page is requested.
                            if ((totalItemCount - lastVisiblePosition) <= getVisibleThreshold())
                            {
                                // The cursor is the id of the last item loaded, so the next page
                                // starts after it.
                                if (fragType.equals("notification"))
                                    lastNotificationId = notifications.get(totalItemCount - 1).getId();
                                else if (fragType.equals("reward_transaction_fragment"))
                                    lastRewardId = rewardTransactions.get(totalItemCount - 1).getId();
                                else if (fragType.equals("like_list"))
                                    lastLikeId = likedPeople.get(totalItemCount - 1).getId();
                                else if (fragType.equals("comment_list"))
                                    lastCommentId = comments.get(totalItemCount - 1).getId();

                                // Later pages pass false for the flag that the first load passes
                                // as true.
                                loadPage(false);
                                loading = true;
                                // Example: with 20 rows this stores 19, so the gate stays shut
                                // until a new page makes a row past index 19 visible.
                                previousLastVisible = totalItemCount - 1;
                            }
                        }
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Unlike the outer listener, this one runs on scrolls in either direction.
        commentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                totalItemCount = linearLayoutManager.getItemCount();

                if (loading)
                {
                    if (lastVisiblePosition > previousLastVisible)
                    {
                        loading = false;
                        previousLastVisible = lastVisiblePosition;
                    }
                }

                if (!loading)
                {
                    if ((totalItemCount - lastVisiblePosition) <= getVisibleThreshold())
                    {
                        // only the last loaded comment's id is taken as the paging cursor
                        for (int i = 0; i < lastVisiblePosition; i++)
                        {
                            // With i at 0 the index is totalItemCount - 1, e.g. 9 for 10 comments.
                            // When the last visible position is 0 the loop body does not run and
                            // the cursor keeps its value.
                            if (fragType.equals("comment"))
                                lastCommentId = comments.get(totalItemCount - i - 1).getId();
                            break;
                        }

                        loadPage(false);
                        // previousLastVisible is not moved here, so the gate reopens on the next
                        // scroll that shows a row past the value it already holds.
                        loading = true;
                    }
                }
            }
        });

        // Opens the tag dialog with the people already tagged; addTaggedPerson is the method in
        // this class that adds a chip.
        addUserTagLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                PeopleTagDialog tagDialog = (PeopleTagDialog)
                        Fragment.instantiate(hostActivity, PeopleTagDialog.class.getName());
                Bundle args = new Bundle();
                args.putSerializable("already_tagged_people", taggedPeople);
                tagDialog.setArguments(args);
                // The dialog is shown through the host's support fragment manager, which requires
                // the host to be a PostActivity.
                tagDialog.show(((PostActivity) hostActivity).getSupportFragmentManager(), "dialog");
            }
        });

        // Starts the first load of each mode; the people modes bind the list already passed in and
        // make no request.
        switch (fragType)
        {
            case "reward_transaction_fragment":
                loadPage(true);
                break;

            case "notification":
                loadPage(true);
                break;

            case "like_list":
                loadPage(true);
                break;

            case "comment_list":
                writeCommentLayout.setVisibility(View.VISIBLE);
                feedsSingleRowAlt.setVisibility(View.GONE);
                loadPage(true);
                break;

            case "list_view_all":
                showPeople();
                break;

            case "list_expert_view_all":
                showPeople();
                break;

            case "comment":
                writeCommentLayout.setVisibility(View.VISIBLE);
                feedsSingleRowAlt.setVisibility(View.GONE);

                // Three ways to reach the post: with only a post id it is fetched; with only a
                // comment id the comment is fetched, its reply supplies the post id and then the
                // post is fetched; with a post it is bound at once. Each path ends in
                // bindPostView, which loads the comments.
                if (post == null && postId != null)
                {
                    callApi("https://api.learningportal.example/index.php/data_model/fanwall/fan_wall/get_single_post_data_for_user", "", true, false, false);
                    break;
                }

                else if (post == null && postId == null && commentId != null)
                {
                    callApi("https://api.learningportal.example/index.php/data_model/user/post_comment/get_single_comment_data", "", true, false, false);
                    break;
                }
                else
                {
                    showComments = true;
                    feedsSingleRow.setVisibility(View.VISIBLE);
                    // postId is taken from the post itself, so the comment requests match the post
                    // on screen.
                    postId = post.getId();
                    bindPostView(rootView);
                    break;
                }

        }

        commentEditText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // a user without a mobile number is asked for one first
                if (TextUtils.isEmpty(AppPreferences.getInstance().getUser().getMobile().toString().trim()))
                {
                    final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
                    dialog.setContentView(R.layout.dialog_change_mobile_number);
                    final EditText mobileEditText = (EditText) dialog.findViewById(R.id.mobileET);
                    Button verifyBtn = (Button) dialog.findViewById(R.id.verifyBtn);
                    Button cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);
                    final CountryCodePicker countryCodePicker = (CountryCodePicker) dialog.findViewById(R.id.ccp);
                    verifyBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The number must be exactly 10 characters; for example "98765" has 5
                            // and only shows the toast.
                            if (TextUtils.isEmpty(mobileEditText.getText()) || mobileEditText.getText().toString().length() != 10) {
                                AppUtils.showToast(hostActivity, R.string.mobileverification_verificationmessage, hostActivity, Toast.LENGTH_SHORT);
                            } else {
                                // The fields are set before callApi because createCall reads them
                                // when it builds the mobile-update request.
                                setCountryCode(countryCodePicker.getSelectedCountryCode());
                                assignMobile(mobileEditText.getText().toString());
                                callApi("https://api.learningportal.example/index.php/data_model/user/User_mobile_change/update_mobile_number", "", true, false, false);
                                dialog.dismiss();
                            }
                        }
                    });


                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });


                    dialog.show();
                }
            }
        });

        AppUtils2.setupEditText(commentEditText);

        postCommentButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The keyboard is hidden before the check, so it also closes for a guest.
                AppUtils2.hideKeyboard(getActivity());

                // A stored user id of "0" gets the guest-login toast and no request.
                if (AppPreferences.getInstance().getUser().getId().equalsIgnoreCase("0"))
                {
                    AppUtils.showToast(hostActivity, R.string.guest_login_toast,
                            hostActivity, Toast.LENGTH_SHORT);
                }
                else
                {
                    submitComment();
                }
            }
        });
    }

    /**
     * Maps the mode to its list endpoint and forwards the flag. comment and comment_list share one
     * endpoint, and createCall picks its arguments by fragType; the two people modes have no
     * branch and send nothing.
     */
    public void loadPage(boolean isCache)
    {
        if (fragType.equals("comment"))
        {
            callApi("https://api.learningportal.example/index.php/data_model/user/post_comment/get_post_comment", "", isCache, false, false);
        }
        else if (fragType.equals("comment_list"))
        {
            callApi("https://api.learningportal.example/index.php/data_model/user/post_comment/get_post_comment", "", isCache, false, false);
        }
        else if (fragType.equals("like_list"))
        {
            callApi("https://api.learningportal.example/index.php/data_model/user/post_like/get_post_like_users", "", isCache, false, false);
        }
        else if (fragType.equals("notification"))
        {
            callApi("https://api.learningportal.example/index.php/data_model/notification_genrator/activity_logger/get_user_activities", "", isCache, false, false);
        }
        else if (fragType.equals("reward_transaction_fragment"))
        {
            callApi("https://api.learningportal.example/index.php/data_model/user/user_reward/get_reward_transaction", "", isCache, false, false);
        }
    }

    /**
     * commonPeopleType 1 builds a new adapter from likedPeople each time. Otherwise a lastLikeId
     * of "0" means the first page, so a new adapter is built, while a later page was appended to
     * the same list object the adapter holds and only needs a notify.
     */
    private void showPeople()
    {
        if (commonPeopleType == 1)
        {
            if (likedPeople.size() > 0)
            {
                peopleAdapter = new PeopleAdapter(likedPeople, hostActivity,
                        "people_list_feeds_common", fragType, 0);
                outerRecycler.setAdapter(peopleAdapter);

                outerErrorTextView.setVisibility(View.GONE);
                outerRecycler.setVisibility(View.VISIBLE);
            }
            else
            {
                // errorMessage is the text stored by showErrorMessage for a failed first page.
                outerErrorTextView.setText(errorMessage);
                outerErrorTextView.setVisibility(View.VISIBLE);
                outerRecycler.setVisibility(View.GONE);
            }
        }
        else
        {
            if (lastLikeId.equals("0"))
            {
                if (likedPeople.size() > 0)
                {
                    peopleAdapter = new PeopleAdapter(likedPeople, hostActivity,
                            "people_list_common", null, 0);
                    outerRecycler.setAdapter(peopleAdapter);

                    outerErrorTextView.setVisibility(View.GONE);
                    outerRecycler.setVisibility(View.VISIBLE);
                }
                else
                {
                    outerErrorTextView.setText(errorMessage);
                    outerErrorTextView.setVisibility(View.VISIBLE);
                    outerRecycler.setVisibility(View.GONE);
                }
            }
            else
            {
                peopleAdapter.notifyDataSetChanged();
            }
        }
    }

    public void submitComment()
    {
        commentText = AppUtils2.getText(commentEditText);

        //START - pick tagged person ids
        taggedIds = "";
        if (taggedPeople != null && taggedPeople.size() > 0)
        {
            for (People people : taggedPeople)
            {
                if (TextUtils.isEmpty(taggedIds))
                    taggedIds = people.getId();
                else taggedIds = taggedIds + "," + people.getId();
            }
        }
        //END - pick tagged person ids

        if (!TextUtils.isEmpty(commentText) || AppUtils2.validateField(commentEditText))
        {
            // The button stays disabled until the reply: a successful add-comment reply turns it
            // back on, and a failed one does so through showErrorMessage.
            postCommentButton.setEnabled(false);
            callApi("https://api.learningportal.example/index.php/data_model/user/post_comment/add_comment", "", true, false, false);
        }
    }

    /**
     * An empty lastCommentId means the comment-list reply built a new list, so a new adapter is
     * made; otherwise the reply appended to the list the adapter already holds and a notify is
     * enough. comment mode uses the inner list and also needs showComments; comment_list uses the
     * outer list.
     */
    public void updateComments()
    {
        if (fragType.equals("comment"))
        {
            if (TextUtils.isEmpty(lastCommentId))
            {
                if (comments.size() > 0 && showComments)
                {
                    commentAdapter = new CommentAdapter(comments, hostActivity);
                    commentRecycler.setAdapter(commentAdapter);

                    errorTextView.setVisibility(View.GONE);
                    commentRecycler.setVisibility(View.VISIBLE);
                }
                else
                {
                    errorTextView.setText(errorMessage);
                    errorTextView.setVisibility(View.VISIBLE);
                    commentRecycler.setVisibility(View.GONE);
                }

            }
            else
            {
                commentAdapter.notifyDataSetChanged();
            }
        }
        else if (fragType.equals("comment_list"))
        {
            if (TextUtils.isEmpty(lastCommentId))
            {
                if (comments.size() > 0)
                {
                    commentAdapter = new CommentAdapter(comments, hostActivity);
                    outerRecycler.setAdapter(commentAdapter);

                    outerErrorTextView.setVisibility(View.GONE);
                    outerRecycler.setVisibility(View.VISIBLE);
                }
                else
                {
                    outerErrorTextView.setText(errorMessage);
                    outerErrorTextView.setVisibility(View.VISIBLE);
                    outerRecycler.setVisibility(View.GONE);
                }
            }
            else
            {
                commentAdapter.notifyDataSetChanged();
            }
        }

    }

    /** After the last comment is deleted: the first page is asked for again. */
    public void resetList()
    {
        // With the cursor cleared, the comment-list reply replaces the list and updateComments
        // builds a new adapter.
        lastCommentId = "";
        loadPage(false);
    }

    public void focusCommentInput()
    {
        // The keyboard is shown before focus is moved to the comment box.
        AppUtils2.showKeyboard(hostActivity);
        commentEditText.requestFocus();
    }

    /**
     * Loads comments unless the count is "0", maps the post type to the number FeedPostView
     * expects (1 mcq, 2 normal, 13 quiz, 0 for any other type), sets the toolbar title and binds a
     * fresh FeedPostView to the given view.
     */
    public void bindPostView(View v)
    {
        int postType = 0;
        // getComments is a string count, so "0" stands for no comments; in that case the empty
        // message is shown without a request.
        if (!post.getComments().equals("0"))
        {
            loadPage(true);
        }
        else
        {
            errorTextView.setVisibility(View.VISIBLE);
            commentRecycler.setVisibility(View.GONE);
            errorTextView.setText(hostActivity.getString(R.string.no_comments_found));
        }

        if (post.getPost_type().equals("user_post_type_mcq"))
            postType = 1;
        else if (post.getPost_type().equals("user_post_type_normal"))
            postType = 2;
        else if (post.getPost_type().equals("user_post_type_quiz"))
            postType = 13;

        // "Your post" for the current user's own post, otherwise the owner's name followed by "'s
        // post"; Html.fromHtml parses the tags out of the text.
        String title = AppUtils.isCurrentUser(post.getUser_id()) ? String.valueOf(Html.fromHtml("<b>Your</b>"
                + " post")) : String.valueOf(Html.fromHtml(AppUtils.newBuilder("<b>")
                .append(post.getPost_owner_info().getName())
                .append("'s</b> post")
                .toString()));

        ((BaseABNoNavActivity) hostActivity).setToolbarTitle(title);

        // This fragment is passed in and implements the post-delete listener, so a delete from the
        // post view ends in onPostDeleted.
        feedPostView = new FeedPostView(hostActivity, this);
        feedPostView.initViews(v);
        feedPostView.bindPost(post, postType);
    }

    /**
     * tag 1 adds one to the count and tag 0 takes one away; any other value leaves it unchanged.
     * Example: "5" with tag 1 becomes "6". The count string must hold an integer, since
     * Integer.valueOf throws NumberFormatException otherwise.
     */
    public void updateCommentCount(int tag)
    {
        String commentCount = post.getComments();
        if (tag == 1)
        {
            commentCount = String.valueOf(Integer.valueOf(commentCount) + 1);
        }
        else if (tag == 0)
        {
            commentCount = String.valueOf(Integer.valueOf(commentCount) - 1);
        }

        post.setComments(commentCount);

        if (feedPostView != null)
            feedPostView.updateComments(post);
    }

    /**
     * Adds the person to taggedPeople and appends a chip to taggedPeopleFlow, keeping list and
     * views in the same order. The list is created on first use; the add-comment reply replaces it
     * and clears the chips.
     */
    public void addTaggedPerson(People person)
    {

        if (taggedPeople == null)
        {
            taggedPeople = new ArrayList<>();
        }

        taggedPeople.add(person);

        View peopleLayout = View.inflate(hostActivity, R.layout.single_textview_people_tag, null);
        TextView nameTV = (TextView) peopleLayout.findViewById(R.id.nameTV);
        ImageView dismiss = (ImageView) peopleLayout.findViewById(R.id.deleteIV);

        nameTV.setText(person.getName());
        // The person is stored as the tag of both the chip and its delete icon, so the click
        // handler finds it without a captured variable.
        peopleLayout.setTag(person);
        dismiss.setTag(person);

        dismiss.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                People person = (People) view.getTag();
                // indexOf and remove both act on the first equal entry, so if a person is tagged
                // twice the first chip is the one removed, keeping views and list in step.
                int index = taggedPeople.indexOf(person);
                taggedPeople.remove(person);
                taggedPeopleFlow.removeViewAt(index);
            }
        });

        taggedPeopleFlow.addView(peopleLayout);
    }

    /**
     * Raises the flag the host feed reads, stores the deleted post for it and closes the host
     * activity.
     */
    @Override
    public void onPostDeleted(PostResponse deletedPost)
    {
        FeedsActivity.pendingPostRemove = true;
        appPreferences.setPost(deletedPost);
        hostActivity.finish();
    }

    /**
     * Builds the Retrofit call for the endpoint string passed to callApi, reading the fragment's
     * current fields (cursors, ids, comment text, tags, mobile data). It returns null for an
     * endpoint string it does not list.
     */
    @Override
    public Call<String> createCall(String url, String requestTag, APIInterface apiInterface)
    {
        switch (url)
        {
            case "https://api.learningportal.example/index.php/data_model/user/post_comment/add_comment" :

                // comment posts to the post; comment_list also sends commentId as the first
                // argument.
                if (fragType.equals("comment"))
                    return apiInterface.addComment(AppUtils.getUserId(), postId,
                        commentText, !TextUtils.isEmpty(taggedIds) ? taggedIds : "");
                else if (fragType.equals("comment_list"))
                    return apiInterface.addComment(commentId, AppUtils.getUserId(),
                            postId, commentText, !TextUtils.isEmpty(taggedIds) ? taggedIds : "");

                break;
            case "https://api.learningportal.example/index.php/data_model/user/post_comment/get_post_comment" :
                // comment pages by post id alone; comment_list also passes commentId.
                if (fragType.equals("comment"))
                    return apiInterface.getCommentList(postId, lastCommentId);
                else if (fragType.equals("comment_list"))
                    return apiInterface.getCommentList(postId, commentId, lastCommentId);

                break;
            case "https://api.learningportal.example/index.php/data_model/notification_genrator/activity_logger/get_user_activities" :
                return apiInterface.getUserNotification(AppUtils.getUserId(), lastNotificationId);

            case "https://api.learningportal.example/index.php/data_model/user/post_comment/get_single_comment_data" :
                return apiInterface.singleCommentData(commentId);

            case "https://api.learningportal.example/index.php/data_model/fanwall/fan_wall/get_single_post_data_for_user" :
                return apiInterface.getSinglePostForUser(AppUtils.getUserId(), postId);

            case "https://api.learningportal.example/index.php/data_model/user/user_reward/get_reward_transaction" :
                return apiInterface.getRewardTransaction(AppUtils.getUserId(), lastRewardId);

            case "https://api.learningportal.example/index.php/data_model/notification_genrator/Activity_logger/set_all_read" :
                return apiInterface.getAllNotificationRead(AppPreferences.getInstance().getUser().getId());

            case "https://api.learningportal.example/index.php/data_model/user/post_like/get_post_like_users" :
                // A full URL is passed with the current user's id appended as the is_watcher query
                // value.
                return apiInterface.likeCountListUrl(AppUtils.newBuilder("https://api.learningportal.example/index.php/data_model/user/post_like/get_post_like_users?is_watcher=")
                        .append(AppPreferences.getInstance().getUser()
                        .getId()).toString(), postId, lastLikeId);

            case "https://api.learningportal.example/index.php/data_model/user/User_mobile_change/update_mobile_number":
                // The mobile data is turned into JSON with Gson and encrypted by CryptoUtils
                // before it is sent.
                UpdateMobilePOJO updateMobilePOJO = new UpdateMobilePOJO(mobileNumber, countryCode);
                String encryptJson = CryptoUtils.encrypt(new Gson().toJson(updateMobilePOJO));
                return apiInterface.updateMobileNumber(encryptJson);

            default:
                return null;
        }

        // comment requests for any other fragment type end up here
        return apiInterface.getUserNotification(AppUtils.getUserId(), lastNotificationId);
    }

    @Override
    public void onResponseParsed(JSONObject jsonObject, String url, String requestTag, boolean isHDShown) throws JSONException
    {

        Gson parser = new Gson();
        // optBoolean gives false when status is missing or not a boolean-like value.
        boolean status = jsonObject.optBoolean("status");

        if (status)
            AppUtils2.reportApiStatus(null, hostActivity, 0, 0);

        switch (url)
        {
            // On success the comment gives the post id and the single-post request follows; on
            // failure the comment box and post row are hidden and the server message is shown.
            case "https://api.learningportal.example/index.php/data_model/user/post_comment/get_single_comment_data" :
                if (jsonObject.optString("status").equals("true"))
                {
                    singleComment = AppUtils.parseObject(jsonObject,
                            "data", parser, Comment.class);
                    postId = singleComment.getPost_id();
                    callApi("https://api.learningportal.example/index.php/data_model/fanwall/fan_wall/get_single_post_data_for_user", "", true, false, false);
                }
                else
                {
                    errorTextView.setVisibility(View.VISIBLE);
                    commentRecycler.setVisibility(View.GONE);
                    writeCommentLayout.setVisibility(View.GONE);
                    feedsSingleRowAlt.setVisibility(View.GONE);
                    errorTextView.setText(jsonObject.optString("message"));
                    showErrorMessage(jsonObject.optString("message"), url, requestTag);
                }
                break;
            case "https://api.learningportal.example/index.php/data_model/fanwall/fan_wall/get_single_post_data_for_user" :
                // When the stored "postId" preference is present, it is cleared and the feed is
                // marked for reload.
                if (!AppUtils.isPrefMissing("postId"))
                {
                    AppPreferences.getInstance().setString("postId", "");
                    FeedsActivity.reloadFeeds = true;
                }

                if (jsonObject.optString("status").equals("true"))
                {
                    // The parsed post replaces any held one; bindPostView then starts the comment
                    // load.
                    post = AppUtils.parseObject(jsonObject,
                            "data", parser, PostResponse.class);
                    feedsSingleRow.setVisibility(View.VISIBLE);
                    bindPostView(rootView);
                    showComments = true;
                }
                else
                {
                    errorTextView.setVisibility(View.VISIBLE);
                    commentRecycler.setVisibility(View.GONE);
                    writeCommentLayout.setVisibility(View.GONE);
                    feedsSingleRowAlt.setVisibility(View.GONE);
                    errorTextView.setText(jsonObject.optString("message"));
                    showErrorMessage(jsonObject.optString("message"), url, requestTag);
                }
                break;

            case "https://api.learningportal.example/index.php/data_model/user/post_comment/add_comment":
                // A failed add is passed to showErrorMessage, which shows a toast and turns the
                // send button back on.
                if (!jsonObject.optString("status").equals("true"))
                {
                    showErrorMessage(jsonObject.optString("message"), url, requestTag);
                    break;
                }
                // Tags, cursor, scroll positions and text are reset, so the next comment-list
                // reply is treated as a first page.
                taggedPeople = new ArrayList<>();
                taggedPeopleFlow.removeAllViews();
                taggedIds = "";
                lastCommentId = "";
                totalItemCount = 0;
                previousLastVisible = 0;
                firstVisiblePosition = 0;
                commentEditText.setText("");

                postCommentButton.setEnabled(true);
                // The reply's data is the updated post, whose comment count decides below whether
                // to reload the comments.
                post = parser.fromJson(jsonObject.getJSONObject("data").toString(),
                        PostResponse.class);
                commentRecycler.smoothScrollToPosition(0);

                if (feedPostView != null)
                    feedPostView.updateComments(post);

                // An empty or "0" count shows the no-comments text in the error view for the
                // current mode.
                if (!TextUtils.isEmpty(post.getComments()) && !post.getComments().equals("0"))
                {
                    loadPage(true);
                }
                else
                {
                    if (fragType.equals("comment"))
                    {
                        errorTextView.setVisibility(View.VISIBLE);
                        commentRecycler.setVisibility(View.GONE);
                        errorTextView.setText(hostActivity.getString(R.string.no_comments_found));
                    }

                    else if (fragType.equals("comment_list"))
                    {
                        outerErrorTextView.setVisibility(View.VISIBLE);
                        outerRecycler.setVisibility(View.GONE);
                        outerErrorTextView.setText(hostActivity.getString(R.string.no_comments_found));
                    }
                }

                break;

            case "https://api.learningportal.example/index.php/data_model/user/post_comment/get_post_comment" :

                if (jsonObject.optString("status").equals("true"))
                {
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    Comment comment;

                    // An empty cursor means a first page, so the list is replaced; a later page
                    // appends. updateComments runs even after a failure so the empty state shows.
                    if (TextUtils.isEmpty(lastCommentId))
                    {
                        comments = new ArrayList<>();
                    }

                    if (dataArray.length() > 0)
                    {
                        for (int i = 0; i < dataArray.length(); i++)
                        {
                            comment = AppUtils.parseArrayItem(dataArray, i, parser, Comment.class);
                            comments.add(comment);
                        }
                    }
                }
                else
                {
                    showErrorMessage(jsonObject.optString("message"), url, requestTag);
                }

                updateComments();
                break;

            case "https://api.learningportal.example/index.php/data_model/notification_genrator/activity_logger/get_user_activities":

                if (jsonObject.optString("status").equals("true"))
                {
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    NotificationResponse notification;

                    // Same first-page rule as comments, keyed on lastNotificationId.
                    if (TextUtils.isEmpty(lastNotificationId))
                    {
                        notifications = new ArrayList<>();
                    }

                    if (dataArray.length() > 0)
                    {
                        for (int i = 0; i < dataArray.length(); i++)
                        {
                            notification = AppUtils.parseArrayItem(dataArray, i, parser, NotificationResponse.class);
                            notifications.add(notification);
                        }
                    }

                    // notificationText is shown if any notification has a view_state other than 1
                    // and hidden when the list is empty. When all have 1, its current visibility
                    // is left as is.
                    if (notifications != null && notifications.size() > 0)
                    {
                        for (NotificationResponse notification1 : notifications)
                        {
                            if (notification1.getView_state() != 1)
                            {
                                ((BaseABNoNavActivity) hostActivity).notificationText.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    else ((BaseABNoNavActivity) hostActivity).notificationText.setVisibility(View.GONE);
                }
                else
                {
                    showErrorMessage(jsonObject.optString("message"), url, requestTag);
                }

                updateNotifications();
                break;

            case "https://api.learningportal.example/index.php/data_model/notification_genrator/Activity_logger/set_all_read":

                if (jsonObject.optString("status").equals("true"))
                {
                    // Together with the cleared cursor, updateNotifications builds a new adapter
                    // over the loaded notifications, now all marked with view_state 1.
                    lastNotificationId = "";

                    if (notifications.size() > 0)
                    {
                        for (NotificationResponse notification : notifications)
                        {
                            notification.setView_state(1);
                        }
                    }

                    // The stored count is set to 0 and the launcher icon badge is removed through
                    // ShortcutBadger.
                    AppPreferences.getInstance().setInt("notification_count", 0);
                    ShortcutBadger.removeCount(hostActivity.getApplicationContext());
                }
                else showErrorMessage(jsonObject.optString("message"), url, requestTag);

                updateNotifications();
                break;

            case "https://api.learningportal.example/index.php/data_model/user/user_reward/get_reward_transaction":

                if (jsonObject.optString("status").equals("true"))
                {
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    RewardTransaction transaction;

                    // Same first-page rule, keyed on lastRewardId.
                    if (TextUtils.isEmpty(lastRewardId))
                    {
                        rewardTransactions = new ArrayList<>();
                    }

                    if (dataArray.length() > 0)
                    {
                        for (int i = 0; i < dataArray.length(); i++)
                        {
                            transaction = AppUtils.parseArrayItem(dataArray, i, parser, RewardTransaction.class);
                            rewardTransactions.add(transaction);
                        }
                    }
                }
                else showErrorMessage(jsonObject.optString("message"), url, requestTag);

                updateRewards();
                break;

            case "https://api.learningportal.example/index.php/data_model/user/post_like/get_post_like_users":

                if (jsonObject.optString("status").equals("true"))
                {
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    People person;

                    // For likes "0", not the empty string, marks the first page, matching the
                    // field's start value.
                    if (lastLikeId.equals("0"))
                    {
                        likedPeople = new ArrayList<>();
                    }

                    if (dataArray.length() > 0)
                    {
                        for (int i = 0; i < dataArray.length(); i++)
                        {
                            person = AppUtils.parseArrayItem(dataArray, i, parser, People.class);
                            likedPeople.add(person);
                        }
                    }
                }
                else
                {
                    showErrorMessage(jsonObject.getString("message"), url, requestTag);
                }

                showPeople();
                break;

            case "https://api.learningportal.example/index.php/data_model/user/User_mobile_change/update_mobile_number":
                // The server message is shown whether or not the update succeeded; only on success
                // are the new code and number saved into the stored user.
                Toast.makeText(hostActivity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                if (jsonObject.optBoolean("status"))
                {
                    User user = AppPreferences.getInstance().getUser();
                    user.setC_code(countryCode);
                    user.setMobile(mobileNumber);
                    AppPreferences.getInstance().setUser(user);
                }
                break;
        }

        // Every response except the notification list, comment pages and the single post stores
        // the current post and raises pendingPostLike, so onResume rebinds from the stored copy.
        if (!url.equals("https://api.learningportal.example/index.php/data_model/notification_genrator/activity_logger/get_user_activities") &&
                !url.equals("https://api.learningportal.example/index.php/data_model/user/post_comment/get_post_comment") &&
                !url.equals("https://api.learningportal.example/index.php/data_model/fanwall/fan_wall/get_single_post_data_for_user"))
        {
            FeedsActivity.pendingPostLike = true;
            appPreferences.setPost(post);
        }
    }

    /**
     * Called from the mobile dialog just before the update request; createCall and the reply both
     * read the field.
     */
    private void setCountryCode(String countryCode)
    {
        this.countryCode = countryCode;
    }

    /**
     * Paired with setCountryCode; both are set before callApi in the dialog.
     */
    private void assignMobile(String mobile)
    {
        mobileNumber = mobile;
    }

    /**
     * Maps the endpoint to a group: 0 to 3 for list loads, 4 for adding a comment, -1 for any
     * other. List failures are shown only on a first page, add-comment failures as a toast, and
     * certain error texts are also reported through AppUtils2.
     */
    @Override
    public void showErrorMessage(String error, String url, String requestTag)
    {
        int urlID = -1;

        switch (url)
        {
            case "https://api.learningportal.example/index.php/data_model/notification_genrator/activity_logger/get_user_activities":
                urlID = 2;
                break;

            case "https://api.learningportal.example/index.php/data_model/user/post_comment/get_post_comment":
                urlID = 1;
                break;

            case "https://api.learningportal.example/index.php/data_model/user/user_reward/get_reward_transaction":
                urlID = 0;
                break;

            case "https://api.learningportal.example/index.php/data_model/user/post_comment/add_comment":
                urlID = 4;
                break;

            case "https://api.learningportal.example/index.php/data_model/user/post_like/get_post_like_users" :
                urlID = 3;
                break;
        }

        switch (urlID)
        {

            case 0:
            case 1:
            case 2:
            case 3:
                // All four cursors must be at their first-page values; since the scroll listeners
                // set only the cursor for the current fragType, the others keep their start
                // values. For comment_list the message is only stored, and updateComments shows
                // it.
                if (TextUtils.isEmpty(lastNotificationId) && TextUtils.isEmpty(lastCommentId) &&
                        lastLikeId.equals("0") && TextUtils.isEmpty(lastRewardId))
                {
                    errorMessage = error;

                    if (!"comment_list".equals(fragType))
                        showEmptyState();

                    // An error containing this text is also reported through reportApiStatus with
                    // the arguments 1 and 2.
                    if (error.contains("Something went wrong"))
                    {
                        AppUtils2.reportApiStatus(url, hostActivity, 1, 2);
                    }
                }

                break;

            case 4:
                // The toast replaces any empty-state change, and the send button disabled in
                // submitComment is turned back on.
                Toast.makeText(hostActivity, error, Toast.LENGTH_SHORT).show();
                postCommentButton.setEnabled(true);
                break;

            default:
                if (error.contains("Something went wrong"))
                    AppUtils2.reportApiStatus(url, hostActivity, 1, 2);
        }


        // getResources throws IllegalStateException when the fragment is not attached, so the
        // check is wrapped and such failures are only logged.
        try
        {
            if (error.equalsIgnoreCase(getResources().getString(R.string.internet_error_message)))
            {
                AppUtils2.reportApiStatus(url, hostActivity, 1, 1);
            }
        } catch (Exception e)
        {AppUtils.logError(e, AppUtils.newBuilder("ErrorCallBack: "));}
    }

    /**
     * An empty lastRewardId means a first page: a new adapter is built, or the stored error text
     * is shown if the list is empty. A later page only notifies the existing adapter.
     */
    public void updateRewards()
    {
        if (TextUtils.isEmpty(lastRewardId))
        {
            if (rewardTransactions.size() > 0)
            {
                rewardAdapter = new RewardTransactionAdapter(rewardTransactions);
                outerRecycler.setAdapter(rewardAdapter);

                outerErrorTextView.setVisibility(View.GONE);
                outerRecycler.setVisibility(View.VISIBLE);
            }
            else
            {
                outerErrorTextView.setText(errorMessage);
                outerErrorTextView.setVisibility(View.VISIBLE);
                outerRecycler.setVisibility(View.GONE);
            }
        }
        else
        {
            rewardAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Same first-page rule as updateRewards, but the empty-state text comes from a string
     * resource, chosen by AppConstants.isAnnouncementMode, instead of errorMessage.
     */
    public void updateNotifications()
    {

        if (TextUtils.isEmpty(lastNotificationId))
        {
            if (notifications.size() > 0)
            {
                notificationAdapter = new NotificationAdapter(notifications, hostActivity, this);
                outerRecycler.setAdapter(notificationAdapter);

                outerErrorTextView.setVisibility(View.GONE);
                outerRecycler.setVisibility(View.VISIBLE);
            }
            else
            {
                if (AppConstants.isAnnouncementMode)
                {
                    outerErrorTextView.setText(R.string.no_announcement_found);
                }
                else
                {
                    outerErrorTextView.setText(R.string.no_notification_found);
                }
                outerErrorTextView.setVisibility(View.VISIBLE);
                outerRecycler.setVisibility(View.GONE);
            }
        }
        else
        {
            notificationAdapter.notifyDataSetChanged();
        }

    }

    /**
     * comment mode shows the message in the inner error view under the post; every other mode uses
     * the outer one.
     */
    public void showEmptyState()
    {
        if (fragType.equalsIgnoreCase("comment"))
        {
            errorTextView.setVisibility(View.VISIBLE);
            commentRecycler.setVisibility(View.GONE);
            errorTextView.setText(errorMessage);
        }
        else
        {
            outerErrorTextView.setVisibility(View.VISIBLE);
            outerRecycler.setVisibility(View.GONE);
            outerErrorTextView.setText(errorMessage);
        }
    }

    /**
     * Read by both scroll listeners.
     */
    private int getVisibleThreshold()
    {
        return visibleThreshold;
    }
}
