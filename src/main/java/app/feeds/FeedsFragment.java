/*
 * Shows a paged feed of posts in a RecyclerView, with a banner slider and a notification count on
 * the host activity's bars. fetchFeeds picks the first request: a user reload when the stored
 * version code is older than the installed one, a master call when no paging cursor is set, or
 * otherwise the next fan wall page. A successful master reply or any live-stream reply leads on to
 * a fan wall call, and a failed master call falls back to the live stream. Replies are handled in
 * onResponseParsed and failures in showErrorMessage. Fan wall pages are parsed on a background
 * task, placeholder cards are inserted at the slots in insertPositions, and the result replaces
 * posts before updateFeedVisibility hands it to the adapter.
 */
package app.feeds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.denzcoskun.imageslider.ImageSlider;
import com.renrolix.academy.app.Common.BaseABNavActivity;
import com.renrolix.academy.app.Common.BaseABNoNavActivity;
import com.renrolix.academy.app.Common.LinearLayoutManagerWithSmoothScroller;
import com.renrolix.academy.app.Common.MenuFragActivity;
import com.renrolix.academy.app.Common.WebFragActivity;
import com.renrolix.academy.app.Common.model.Menu;
import com.renrolix.academy.app.Common.model.bannerHomeData.BannerData;
import com.renrolix.academy.app.Common.model.bannerHomeData.BannerResponse;
import com.renrolix.academy.app.Feeds.Activity.PostActivity;
import com.renrolix.academy.app.Login.Activity.ChooseCoursesActivity;
import com.renrolix.academy.app.Model.OwnerInfo;
import com.renrolix.academy.app.Model.PoJoModel.MasterHitTwoPOJO;
import com.renrolix.academy.app.Model.PoJoModel.MasterRegHitPOJO;
import com.renrolix.academy.app.Model.PoJoModel.MyQuiresPOJO;
import com.renrolix.academy.app.Model.Tags;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.MasterFeedsHitResponse;
import com.renrolix.academy.app.Response.PostResponse;
import com.renrolix.academy.app.Response.Registration.SubStreamResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.courses.adapter.FeedsAdapter;
import app.anim.AppBarStateListener;
import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.anim.PermissionHelper;
import app.ui.helpers.ViewUtils;
import app.anim.AppUtils2;
import app.ui.helpers.AppConstants;
import app.ui.helpers.BaseNetworkFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import androidx.appcompat.widget.PopupMenu;
import com.bumptech.glide.Glide;
import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

/**
 * createCall, onResponseParsed and showErrorMessage each identify their request by comparing the
 * URL with the constants below. The three use different numbers for the same URL, so each switch
 * must be read with its own mapping.
 */
public class FeedsFragment extends BaseNetworkFragment implements PopupMenu.OnMenuItemClickListener
{

	/**
	 * The six endpoint constants double as request keys: callApi is given one of them, and every
	 * switch below matches them by exact string equality.
	 */
	private static final String B2C_FANWALL = "https://app.example/index.php/data_model/fanwall/fan_wall/get_fan_wall_for_user";
	private static final String B2C_LIVESTREAM_DETAILS = "https://app.example/index.php/data_model/fanwall/live_stream/top_video_stream";
	private static final String B2C_MASTER_FEEDS_HIT = "https://app.example/index.php/data_model/fanwall/master_hit/content";
	private static final String B2C_REG_GETACTIVEUSER = "https://app.example/index.php/data_model/user/Registration/get_active_user/";
	private static final String B2C_ALL_NOTIFICATION_COUNTER = "https://app.example/index.php/data_model/notification_genrator/activity_logger/all_notification_counter";
	private static final String B2C_GET_FAN_WALL_BANNER = "https://app.example/index.php/data_model/fanwall/fan_wall_banner/get_fan_wall_banner";

	/**
	 * Shared feed list, also given to the adapter's constructor. Placeholders (create-post, live
	 * stream, cards) carry id "00" so the paging cursor skips them. The fan wall task replaces
	 * this reference rather than adding to it, and submitPosts passes the new list to the adapter.
	 */
	public ArrayList<PostResponse> posts = new ArrayList<>();
	public AppBarLayout appBarLayout;
	public CollapsingToolbarLayout collapsingToolbar;
	public RecyclerView feedRecyclerView;
	public TextView errorView;
	public LinearLayoutManager layoutManager;
	/**
	 * Filled in onScrolled with values that differ from their names: firstVisibleItem holds the
	 * attached child count, lastVisibleItem the adapter item count and totalItemCount the first
	 * visible position.
	 */
	public int firstVisibleItem, lastVisibleItem, totalItemCount;
	public FeedsAdapter feedAdapter;
	public ProgressBar loader;
	/**
	 * Counted up by submitPosts and reset to 0 in setupViews and onResume.
	 */
	public int loadCount = 0;

	public ImageSlider bannerSlider;
	/**
	 * True when no cached banner existed at setup, so the fresh banner reply is shown. When a
	 * cached banner was already shown, the reply is only stored.
	 */
	public boolean bannerPending = false;

	public ViewUtils viewHelper;
	public boolean isRefreshing;
	/**
	 * lastPostId is the paging cursor. Empty means the next request starts from the top (master
	 * call, slots reset, posts cleared); otherwise the fan wall is asked for posts after that id.
	 */
	public String errorMessage, lastRequestUrl, tagId = "", searchQuery, lastPostId;
	public boolean attached = false;
	/**
	 * Parallel lists: insertTypes[j] is the card placed at insertPositions[j]. After a card is
	 * placed its slot moves forward by pageSize, so with pageSize 30 slot 9 becomes 39 for the
	 * next page.
	 */
	public ArrayList<Integer> insertPositions;
	public ArrayList<String> insertTypes;
	public Tags tags = null;
	public SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Set to 1, 2 or 3 in createCall for the expert, mentor and following filters.
	 * showErrorMessage uses those values to choose a dedicated empty-feed message.
	 */
	public int feedFilterType = 0;
	/**
	 * setupViews replaces this with 30. It is both the step by which card slots advance and the
	 * size test that picks the insertion branch.
	 */
	public int pageSize = 20;
	public String selectedFeedType = "All", pendingText = "", placeholderText, moderatorSelectedStream;
	public Menu filterMenu;
	/**
	 * Acts as an in-flight flag for page fetches: the scroll listener only fetches while it is 0
	 * and then sets it to 1. The fan wall reply and the fan wall, live stream and user-reload
	 * error paths set it back to 0.
	 */
	public int pageRetryCount = 0;
	/**
	 * Non-null only after a successful master call; the first two branches of updateFeedVisibility
	 * require it before showing a first page.
	 */
	public MasterFeedsHitResponse masterFeedsResponse;
	public BottomSheetDialog dialog;

	public Activity hostActivity;
	/**
	 * Starts true. The scroll listener sets it to false once the item count grows past
	 * lastLoadedCount, which lets the next page be requested, and back to true right after
	 * requesting.
	 */
	public boolean loading= true;
	/**
	 * Each non-empty fan wall page overwrites this with its length minus 10: 30 posts give 20 and
	 * 6 posts give -4. A larger value makes the scroll trigger fire further from the end of the
	 * list.
	 */
	public int visibleThreshold = 5;
	public int lastLoadedCount;
	public static final String TAG = "FeedsFragment";
	/**
	 * When false, setupViews scrolls to the host's saved pendingCount instead of fetching the
	 * first page.
	 */
	public boolean isNewInstance= true;
	public Activity activityRef;
	/**
	 * Counts permission rounds that had any denial; from two on, the settings helper is shown
	 * instead of asking again.
	 */
	public int multiplePermissionCounter = 0;
	public ArrayList<PermissionHelper.PermissionType> myPermissionConstantsArrayList;
	public final int REQUEST_CODE_PERMISSION_MULTIPLE = 123;
	public static FeedsFragment newInstance()
	{
		return new FeedsFragment();
	}

	/**
	 * Reads the cached "offline_feeds" list into posts on a background thread, then shows it
	 * through showPosts in onPostExecute on the main thread.
	 */
	private void loadOfflineFeeds()
	{
		new AsyncTask<Void, Void, Void>()
		{
			@Override
			public Void doInBackground(Void... voids)
			{
				posts = (ArrayList<PostResponse>) AppUtils2.getPrefs(hostActivity).getObject("offline_feeds");
				String logMessage = "setOfflineFeedAdapter2--" + posts.size();
				return null;
			}

			@Override
			public void onPreExecute()
			{
				super.onPreExecute();
			}

			@Override
			public void onPostExecute(Void aVoid)
			{
				super.onPostExecute(aVoid);
				showPosts(FeedsFragment.this, posts);
			}

		}.execute();
	}

	/**
	 * Static accessors the scroll listener uses to read and write this fragment's threshold and
	 * loading flag; each setter returns the value it was given.
	 */
	public static int getVisibleThreshold(FeedsFragment fragment)
	{
		return fragment.visibleThreshold;
	}

	public static int setVisibleThreshold(FeedsFragment fragment, int visibleThreshold)
	{
		fragment.visibleThreshold = visibleThreshold;
		return visibleThreshold;
	}

	public static boolean isLoading(FeedsFragment fragment)
	{
		return fragment.loading;
	}

	public static boolean setLoading(FeedsFragment fragment, boolean loading)
	{
		fragment.loading = loading;
		return loading;
	}

	/**
	 * Static entry used by the offline task to hand a list to submitPosts.
	 */
	public static void showPosts(FeedsFragment fragment, ArrayList list)
	{
		fragment.submitPosts(list);
	}

	/**
	 * Every display of the feed goes through here: it counts the submission and gives the list to
	 * the adapter.
	 */
	private void submitPosts(ArrayList<PostResponse> posts)
	{
		loadCount++;
		feedAdapter.setPosts(posts);
	}

	/**
	 * Puts a create-post placeholder, built from the stored user's id, name and picture, at index
	 * 0. This happens only when allow_posting is "1" (case ignored) and posts holds at most one
	 * item. Callers run it right after clearing posts or adding the live-stream item, so the
	 * placeholder ends up ahead of the stream, and on a longer list nothing is added.
	 */
	public void addCreatePostItem()
	{
		if (AppPreferences.getInstance().getUser().getAllow_posting().equalsIgnoreCase("1"))
		{
			if (posts.size() <= 1)
			{
				PostResponse createPostPlaceHolder = new PostResponse();
				OwnerInfo ownerInfo = new OwnerInfo();
				ownerInfo.setId(AppPreferences.getInstance().getUser().getId());
				ownerInfo.setName(AppPreferences.getInstance().getUser().getName());
				ownerInfo.setProfile_picture(AppPreferences.getInstance().getUser().getProfile_picture());
				createPostPlaceHolder.setPost_owner_info(ownerInfo);
				createPostPlaceHolder.setPost_type("user_post_type_lets_talk");
				createPostPlaceHolder.setId("00");
				posts.add(0, createPostPlaceHolder);
			}
		}
	}

	/**
	 * Returns the layout manager's first visible position, not a count.
	 */
	public int getItemCount()
	{
		return layoutManager.findFirstVisibleItemPosition();
	}

	/**
	 * Wires a title tap to the feed-type popup and fills the subtitle from the stored "subtitle"
	 * JSON and "feedpreference". The text is "tag / preference", the tag alone, or the preference
	 * alone when no subtitle is stored. It also copies the stored preference into the host's
	 * feedPreference field.
	 */
	public void setupToolbar()
	{
		((BaseABNavActivity) hostActivity).titleLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The popup lists R.array.feedTypeArray under the subtitle, themed with MyDialog;
				// a pick is handled by onMenuItemClick.
				ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.MyDialog);
				PopupMenu popup = new PopupMenu(ctw, ((BaseABNavActivity) hostActivity).subtitleText, Gravity.LEFT);
				for (String item : getResources().getStringArray(R.array.feedTypeArray))
				{
					// Add an menu item
					popup.getMenu().add(item);
				}
				popup.setOnMenuItemClickListener(FeedsFragment.this);
				popup.show();

			}
		});


		if (!TextUtils.isEmpty(AppPreferences.getInstance().getString("subtitle")))
		{
			try
			{
				String str = AppPreferences.getInstance().getString("subtitle");
				((BaseABNavActivity) hostActivity).feedPreference = AppPreferences.getInstance().getString("feedpreference");
				// The stored string is parsed into a JSONObject first, so malformed JSON is caught
				// here and tags keeps whatever value it had.
				tags = new Gson().fromJson(new JSONObject(str).toString(), Tags.class);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			if (tags != null && !TextUtils.isEmpty(((BaseABNavActivity) hostActivity).feedPreference))
			{
				((BaseABNavActivity) hostActivity).subtitleText.setText(String.format("%s / %s", tags.getText(), (((BaseABNavActivity) hostActivity).feedPreference)));
			}
			else if (tags != null)
			{
				((BaseABNavActivity) hostActivity).subtitleText.setText(String.format("%s", tags.getText()));
			}
			((BaseABNavActivity) hostActivity).subtitleText.setVisibility(View.VISIBLE);
		}
		else if (!AppUtils.isPrefMissing("feedpreference"))
		{
			((BaseABNavActivity) hostActivity).subtitleText.setVisibility(View.VISIBLE);
			((BaseABNavActivity) hostActivity).subtitleText.setText(String.format("%s", (AppPreferences.getInstance().getString("feedpreference"))));
		}
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// Casting here means a host of any other type fails at attach; many lines below also cast
		// hostActivity to this type.
		hostActivity = (BaseABNavActivity) context;
		attached = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Replaces hostActivity with the base class's activity field and keeps the same reference
		// in activityRef.
		hostActivity = activity;
		activityRef = hostActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_feeds, container, false);
		// Kept in a field so updateFeedVisibility can hide it once a page or error arrives.
		loader = rootView.findViewById(R.id.pbLoader);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		// Hides the host's filter indicator and clears its pendingExit flag before building the
		// views.
		super.onViewCreated(view, savedInstanceState);
		((BaseABNavActivity) hostActivity).filterCircle.setVisibility(View.GONE);
		((BaseABNavActivity) hostActivity).pendingExit = false;

		// setupViews starts the first page (or opens a pending post instead).
		setupViews(getView());
	}
	public int liveStreamCount = 0;

	/**
	 * Runs after a fan wall page has been merged and after a first-page error. For a first page
	 * (empty cursor), the list is shown when it has more than one item or an offline cache exists,
	 * but only once the master reply has arrived. Otherwise, a stored error or an active search
	 * reports a status for lastRequestUrl, and anything else still submits posts. Later pages are
	 * always submitted.
	 */
	public void updateFeedVisibility()
	{
		loader.setVisibility(View.GONE);
		if (TextUtils.isEmpty(lastPostId))
		{
			if (posts.size() > 1 && masterFeedsResponse != null)
			{
				errorView.setVisibility(View.GONE);
				feedRecyclerView.setVisibility(View.VISIBLE);
				submitPosts(posts);
			}
			else if (AppUtils2.getPrefs(hostActivity).getObject("offline_feeds") != null && masterFeedsResponse != null)
			{
				errorView.setVisibility(View.GONE);
				feedRecyclerView.setVisibility(View.VISIBLE);
				submitPosts(posts);
			}
			else if (!TextUtils.isEmpty(errorMessage) && (errorMessage.contains("Something went wrong") ||
					errorMessage.contains("No Feeds found.")))
			{
				AppUtils2.reportApiStatus(lastRequestUrl, hostActivity, 1, 2);
			}
			else if (!TextUtils.isEmpty(searchQuery))
			{
				AppUtils2.reportApiStatus(lastRequestUrl, hostActivity, 1, 2);
			}
			else
			{
				submitPosts(posts);
			}
		}
		else
		{
			submitPosts(posts);
		}
	}

	/**
	 * Starts MenuFragActivity with the banner's link fields in a bundle; "type" is fixed to
	 * "banner" and the "id" key carries the from argument.
	 */
	public void openBannerPage(String title, String from, String typelink, String linklavel, String studytype, String stydytypeanother, String feedType)
	{
		Bundle bundle = AppUtils.createBundle("title", title, "id", from);
		bundle.putString("typeLink", typelink);
		bundle.putString("linkLavel", linklavel);
		bundle.putString("studyTypeId", studytype);
		bundle.putString("studyTypeDetailId", stydytypeanother);
		bundle.putString("feedTypeId", feedType);
		bundle.putString("type", "banner");
		startActivity(new Intent(getActivity(), MenuFragActivity.class).putExtras(bundle));
	}

	/**
	 * Opens WebFragActivity with the title and URL as extras.
	 */
	public void openWebPage(String title, String link)
	{
		Intent intent = new Intent(getActivity(), WebFragActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", link);
		startActivity(intent);
	}


	/**
	 * Resets the slots to the first-page positions 1, 9, 17, 22 and 27, one per insertTypes entry.
	 * fetchFeeds calls this on every top-of-feed fetch, because card placement moves the slots
	 * forward by pageSize.
	 */
	private void setFirstPageSlots()
	{
		insertPositions = new ArrayList<>();
		insertPositions.add(1);
		insertPositions.add(9);
		insertPositions.add(17);
		insertPositions.add(22);
		insertPositions.add(27);
	}

	/**
	 * Builds the list and its listeners, then picks how to start. A stored "postId" opens that
	 * post's comments in PostActivity instead of loading. A reused instance scrolls back to the
	 * saved position. A new instance fetches the first page with the spinner. Banner and
	 * notification-count requests are sent in every case, and a cached banner is shown at once.
	 */
	private void setupViews(View v)
	{
		loadCount = 0;
		pageSize = 30;
		setFirstPageSlots();


		// Order pairs with the slots: expert people at 1, people at 9, banner at 17, suggested
		// videos at 22 and suggested courses at 27.
		insertTypes = new ArrayList<>();
		insertTypes.add("user_post_type_expert_people");
		insertTypes.add("user_post_type_people");
		insertTypes.add("user_post_type_banner");
		insertTypes.add("user_post_type_suggested_videos");
		insertTypes.add("user_post_type_suggested_courses");

		((BaseABNavActivity) hostActivity).downArrow.setVisibility(View.VISIBLE);

		((BaseABNavActivity) hostActivity).titleLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), R.style.MyDialog);
				PopupMenu popup = new PopupMenu(ctw, ((BaseABNavActivity) hostActivity).subtitleText, Gravity.LEFT);
				for (String item : getResources().getStringArray(R.array.feedTypeArray))
				{
					// Add an menu item
					popup.getMenu().add(item);
				}
				popup.setOnMenuItemClickListener(FeedsFragment.this);
				popup.show();
			}
		});
		// An empty cursor sends the first fetchFeeds through the master call.
		lastPostId = "";

		// Takes the refresh layout from whichever host base type is attached. fetchFeeds and the
		// reply handlers use it directly, so it must be set before the first fetch.
		if (hostActivity instanceof BaseABNavActivity)
			swipeRefreshLayout = ((BaseABNavActivity) hostActivity).swipeRefresh;
		else if (hostActivity instanceof BaseABNoNavActivity)
			swipeRefreshLayout = ((BaseABNoNavActivity) hostActivity).swipeRefreshLayout;


		// tagId comes from the stored "subtitle" JSON and is sent with the master and fan wall
		// requests; without a stored subtitle it keeps its current value.
		if (!AppPreferences.getInstance().getString("subtitle").equals(""))
		{
			try
			{
				String str = AppPreferences.getInstance().getString("subtitle");
				tagId = new Gson().fromJson((new JSONObject(str)).toString(), Tags.class).getId();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}

		try
		{
			errorView = v.findViewById(R.id.errorTV);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			feedRecyclerView = v.findViewById(R.id.feedRV);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Kept in a field because the scroll listener and getItemCount read their counts from it.
		layoutManager = new LinearLayoutManagerWithSmoothScroller(hostActivity);

		feedRecyclerView.setLayoutManager(layoutManager);
		// The adapter receives the current posts list here; later lists reach it through setPosts.
		feedAdapter = new FeedsAdapter(hostActivity, posts, hostActivity);
		feedRecyclerView.setAdapter(feedAdapter);
		collapsingToolbar = v.findViewById(R.id.collapsingToolbarLayout);
		appBarLayout = v.findViewById(R.id.appBarLayout);

		feedRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState)
			{
				// The post button hides while the user drags and reappears when scrolling stops;
				// its icon view stays hidden in both cases.
				if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
				{
					((BaseABNavActivity) hostActivity).postFab.setVisibility(View.GONE);
					((BaseABNavActivity) hostActivity).postFabIcon.setVisibility(View.GONE);
				}
				if (newState == RecyclerView.SCROLL_STATE_IDLE)
				{
					((BaseABNavActivity) hostActivity).postFab.setVisibility(View.VISIBLE);
					((BaseABNavActivity) hostActivity).postFabIcon.setVisibility(View.GONE);
				}


				super.onScrollStateChanged(recyclerView, newState);

			}


			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{

				firstVisibleItem = layoutManager.getChildCount();

				lastVisibleItem = layoutManager.getItemCount();

				totalItemCount = layoutManager.findFirstVisibleItemPosition();
				// Scrolling up (negative dy) brings back the post button and the host's header.
				if (dy < 0)
				{
					((BaseABNavActivity) hostActivity).postFab.setVisibility(View.VISIBLE);
					((BaseABNavActivity) hostActivity).postFabIcon.setVisibility(View.GONE);
					((BaseABNavActivity) hostActivity).headerLayout.setVisibility(View.VISIBLE);
				}

				// Paging is considered only once the adapter holds more than 10 items, so a short
				// first page never triggers it.
				if (lastVisibleItem > 10)
				{

					if (isLoading(FeedsFragment.this))
					{
						// An item count above lastLoadedCount means the last requested page has
						// arrived, so loading is cleared and the new count recorded. For example,
						// a page that lifts the count from 31 to 56 moves lastLoadedCount from 31
						// to 56.
						if (lastVisibleItem > lastLoadedCount)
						{
							setLoading(FeedsFragment.this, false);
							lastLoadedCount = lastVisibleItem;
						}
					}

					// Fires when the items not attached as children number no more than the first
					// visible position plus visibleThreshold. With 56 items, 6 children, first
					// position 30 and threshold 20, 50 <= 50 starts a fetch.
					if (!isLoading(FeedsFragment.this) &&
							(lastVisibleItem - firstVisibleItem) <= (totalItemCount + getVisibleThreshold(FeedsFragment.this)))
					{
						// Take the id of the last loaded real post (placeholders use "00") as the paging
						// cursor, so the next page starts after everything already loaded
						for (int i = 0; i < posts.size(); i++)
						{
							// Walks back from the last item towards 0 and stops at the first
							// item whose id is not "00".
							if (!posts.get(posts.size() - 1 - i).getId().equals("00"))
							{
								lastPostId = posts.get(posts.size() - 1 - i).getId();
								break;
							}
						}

						// A zero pageRetryCount means no page request is running. loading is set
						// true even when the fetch is skipped.
						if (pageRetryCount == 0)
						{
							fetchFeeds(false);
							pageRetryCount = 1;
						}

						setLoading(FeedsFragment.this, true);
					}
				}
			}
		});


		// A stored post id takes priority; no feed request is sent in this branch.
		if (!TextUtils.isEmpty(AppPreferences.getInstance().getString("postId")))
		{
			Intent getContent = new Intent(hostActivity, PostActivity.class);
			getContent.putExtra("frag_type", "comment");
			getContent.putExtra("post_id", AppPreferences.getInstance().getString("postId"));
			hostActivity.startActivity(getContent);
		}
		else if (!isNewInstance)
			feedRecyclerView.smoothScrollToPosition(((BaseABNavActivity) hostActivity).pendingCount);
		else
		{
			fetchFeeds(true);
		}

		try
		{
			bannerSlider = v.findViewById(R.id.image_slider);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		callApi(B2C_GET_FAN_WALL_BANNER,"",false,false,false);
		// The bell on the home bar shows how many notifications are unread.
		callApi(B2C_ALL_NOTIFICATION_COUNTER,"",false,false,false);

		// A banner cached from an earlier reply is shown at once; otherwise bannerPending lets the
		// coming reply show it.
		BannerResponse response = (BannerResponse) AppUtils2.getPrefs(hostActivity).getObject("offline_banner");

		if (response == null)
		{
			bannerPending = true;
		}
		else
		{
			bannerPending = false;
			showBanner(response);
		}

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);

	}

	/**
	 * Passing false makes the next setupViews restore the scroll position instead of fetching.
	 */
	public void setNewInstance(boolean isNewInstance)
	{
		this.isNewInstance = isNewInstance;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		loadCount = 0;
		try
		{
			// The app bar listener is added here and removed in onPause, so swipe enabling follows
			// the bar only while the fragment is resumed.
			appBarLayout.addOnOffsetChangedListener(appBarListener);
			((BaseABNavActivity) hostActivity).toolbar.setTitle("Study");
			((BaseABNavActivity) hostActivity).toolbar.setVisibility(View.VISIBLE);

			((BaseABNavActivity) hostActivity).filterCircle.setVisibility(View.GONE);
			// The flag is cleared before reloading so the reload happens once. fetchFeeds(false)
			// reloads without turning the spinner on.
			if (AppConstants.feedsRefreshFlag.equals("true"))
			{
				AppConstants.feedsRefreshFlag = "false";
				// A refresh starts again from the newest posts, as a feed type change does.
				lastPostId = "";
				lastLoadedCount = 0;
				fetchFeeds(false);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		appBarLayout.removeOnOffsetChangedListener(appBarListener);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Saves the adapter's position in the host so a reused instance can scroll back to it in
		// setupViews.
		try
		{
			((BaseABNavActivity) hostActivity).pendingCount = feedAdapter.position;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The preferences entry opens ChooseCoursesActivity. A title matching a feedTypeArray entry
	 * becomes the stored feed preference, updates the subtitle and restarts the feed from the top
	 * with the spinner. Titles that match neither change nothing.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		if (!item.getTitle().equals(getResources().getString(R.string.my_preferences)))
		{
			for (int x = 0; x < getResources().getStringArray(R.array.feedTypeArray).length; x++)
			{
				if (item.getTitle().equals(getResources().getStringArray(R.array.feedTypeArray)[x]))
				{
					// With a stored subtitle, the text becomes "tag / type"; otherwise the type
					// alone is shown.
					if (!AppUtils.isPrefMissing("subtitle"))
					{
						try
						{
							String str = AppPreferences.getInstance().getString("subtitle");
							tags = new Gson().fromJson(new JSONObject(str).toString(), Tags.class);
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
						if (tags != null)
						{
							((BaseABNavActivity) hostActivity).subtitleText.setText(String.format("%s / %s", tags.getText(), (item.getTitle())));
						}
					}
					else
					{
						((BaseABNavActivity) hostActivity).subtitleText.setVisibility(View.VISIBLE);
						((BaseABNavActivity) hostActivity).subtitleText.setText(String.format("%s", (item.getTitle())));
					}

					selectedFeedType = item.getTitle().toString();
					AppPreferences.getInstance().setString("feedpreference", selectedFeedType);
					isRefreshing = true;
					// Clearing the cursor and the scroll counters sends fetchFeeds through the
					// master call and lets paging start over on the new first page.
					lastPostId = "";
					totalItemCount = 0;
					lastLoadedCount = 0;
					firstVisibleItem = 0;
					fetchFeeds(true);
				}
			}
		}
		else
		{
			startActivity(new Intent(hostActivity, ChooseCoursesActivity.class));
		}

		// The result is whatever the base options handler returns for this item.
		return super.onOptionsItemSelected(item);

	}

	/**
	 * doRefresh only applies when no refresh is already running; it then sets the spinner and
	 * isRefreshing. A stored version_code above 0 but below the installed app's version reloads
	 * the user first, and that reply stores the new version and calls back here. Otherwise an
	 * empty cursor resets the slots and starts with the master call, and a set cursor requests the
	 * next fan wall page.
	 */
	public void fetchFeeds(boolean doRefresh)
	{
		if(!swipeRefreshLayout.isRefreshing()){
			swipeRefreshLayout.setRefreshing(doRefresh);
			isRefreshing = doRefresh;
		}

		int versionCodeflag = AppPreferences.getInstance().getInt("version_code");

		if (versionCodeflag > 0 && versionCodeflag < AppUtils2.getVersionCode(hostActivity))
		{
			callApi(B2C_REG_GETACTIVEUSER,"",false,false,false);
		}
		else
		{
			if (TextUtils.isEmpty(lastPostId))
			{
				// The card slots start again from the first page's positions.
				setFirstPageSlots();
				callApi(B2C_MASTER_FEEDS_HIT,"",true,false,false);
			}
			else
				callApi(B2C_FANWALL,"",true,false,false);
		}
	}

	/**
	 * Builds the Retrofit call for each endpoint constant; an unrecognised URL returns null.
	 */
	@Override
	public Call<String> createCall(String requestUrl, String userData, APIInterface apiInterface)
	{
		// This method's numbering: fan wall 0, live stream 1, master 2, user 3, counter 4, banner
		// 5.
		int tag = (requestUrl.equals(B2C_FANWALL) ? 0 : (requestUrl.equals(B2C_LIVESTREAM_DETAILS) ? 1 : (requestUrl.equals(B2C_MASTER_FEEDS_HIT) ? 2 : (requestUrl.equals(B2C_REG_GETACTIVEUSER) ? 3 : (requestUrl.equals(B2C_ALL_NOTIFICATION_COUNTER) ? 4 : (requestUrl.equals(B2C_GET_FAN_WALL_BANNER)? 5 : -1))))));
		switch (tag)
		{
			case 0:
				// Search text, feed preference and moderator stream are read again from the
				// preferences on every page request.
				searchQuery = AppPreferences.getInstance().getString("searched_query");
				selectedFeedType = (AppUtils.isPrefMissing("feedpreference") ? hostActivity.getResources().getString(R.string.all_feed) : AppPreferences.getInstance().getString("feedpreference"));
				moderatorSelectedStream = (AppPreferences.getInstance().getString("moderator_selected_stream"));
				// A named filter applies only when there is no search: expert, mentor and
				// following each add their own query flag and set feedFilterType. A preference
				// that is not All but matches none of them keeps the bare URL. All, or any search,
				// asks for the moderator stream through get_only_feed.
				if (!selectedFeedType.equalsIgnoreCase(hostActivity.getResources().getString(R.string.all_feed)) && TextUtils.isEmpty(searchQuery))
				{


					if (selectedFeedType.equalsIgnoreCase(hostActivity.getResources().getString(R.string.mme_expert_feed)))
					{
						feedFilterType = 1;
						requestUrl = B2C_FANWALL + "?get_expert_post=1";

					}
					else if (selectedFeedType.equalsIgnoreCase(hostActivity.getResources().getString(R.string.mentor_post)))
					{
						feedFilterType = 2;
						requestUrl = B2C_FANWALL + "?get_mentor_post=1";
					}
					else if (selectedFeedType.equalsIgnoreCase(hostActivity.getResources().getString(R.string.my_following)))
					{
						feedFilterType = 3;
						requestUrl = B2C_FANWALL + "?get_follower_post=1";
					}
				}
				else
				{
					requestUrl = B2C_FANWALL + "?get_only_feed=" + moderatorSelectedStream;
				}

				// lastPostId is sent as the paging cursor; it is empty for a first page.
				return apiInterface.getFeedsForUser(requestUrl, AppUtils.getUserId(), lastPostId, tagId, searchQuery);

			case 1:
				// The POST bodies here are the Gson JSON of a small request object, passed through
				// CryptoUtils.encrypt.
				MyQuiresPOJO myQuiresPOJO = new MyQuiresPOJO(AppUtils.getUserId());

				return apiInterface.getLiveStream(CryptoUtils.encrypt(new Gson().toJson(myQuiresPOJO)));

			case 2:
				MasterHitTwoPOJO masterHitTwoPOJO = new MasterHitTwoPOJO(tagId);

				return apiInterface.getMasterHits(CryptoUtils.encrypt(new Gson().toJson(masterHitTwoPOJO)));
			case 3:
				// The stored user's id is appended to the URL path.
				return apiInterface.getUser(B2C_REG_GETACTIVEUSER + AppPreferences.getInstance().getUser().getId());
			case 4:
				MyQuiresPOJO myQuiresPOJONotificationCount = new MyQuiresPOJO(AppUtils.getUserId());

				return apiInterface.getNotificationCount(CryptoUtils.encrypt(new Gson().toJson(myQuiresPOJONotificationCount)));
			case 5:
				MasterRegHitPOJO masterRegHitPOJO = new MasterRegHitPOJO("");

				return apiInterface.getMobileBanner(CryptoUtils.encrypt(new Gson().toJson(masterRegHitPOJO)));

		}
		return null;
	}

	/**
	 * Each card factory returns a PostResponse with only id "00" and a post type set; the id lets
	 * the paging cursor skip the card.
	 */
	public PostResponse createPeopleItem()
	{
		PostResponse people = new PostResponse();
		people.setId("00");
		people.setPost_type("user_post_type_people");
		return people;
	}

	public PostResponse createSuggestedCoursesItem()
	{
		PostResponse people = new PostResponse();
		people.setId("00");
		people.setPost_type("user_post_type_suggested_courses");
		return people;
	}

	public PostResponse createSuggestedVideosItem()
	{
		PostResponse people = new PostResponse();
		people.setId("00");
		people.setPost_type("user_post_type_suggested_videos");
		return people;
	}

	public PostResponse createExpertPeopleItem()
	{
		PostResponse people = new PostResponse();
		people.setId("00");
		people.setPost_type("user_post_type_expert_people");
		return people;
	}

	/**
	 * Handles each reply and dispatches by URL.
	 */
	@Override
	public void onResponseParsed(JSONObject response, String requestUrl, String userData, boolean paginate) throws JSONException
	{
		final Gson parser = new Gson();
		// Any reply with a true status reports codes 0, 0 before dispatch, whichever endpoint it
		// came from.
		if (response.optBoolean("status"))
		{
			AppUtils2.reportApiStatus(null, hostActivity, 0, 0);
		}
		// The counter and banner calls run beside the feed calls, so only replies in the feed
		// chain stop the spinner.
		if (!requestUrl.equals(B2C_ALL_NOTIFICATION_COUNTER) && !requestUrl.equals(B2C_GET_FAN_WALL_BANNER))
			swipeRefreshLayout.setRefreshing(false);

		// This method's numbering: live stream 0, counter 1, user 2, master 3, fan wall 4, banner
		// 5.
		int tagValue = (requestUrl.equals(B2C_FANWALL) ? 4 : (requestUrl.equals(B2C_LIVESTREAM_DETAILS) ? 0 : (requestUrl.equals(B2C_MASTER_FEEDS_HIT) ? 3 : (requestUrl.equals(B2C_REG_GETACTIVEUSER) ? 2 : (requestUrl.equals(B2C_ALL_NOTIFICATION_COUNTER) ? 1 : (requestUrl.equals(B2C_GET_FAN_WALL_BANNER)? 5 : -1))))));
		switch (tagValue)
		{
			case 0:
				if (response.optBoolean("status"))
				{
					// A live-stream reply always starts a new list, whatever the cursor.
					posts = new ArrayList<>();
					JSONObject joLiveStreamData = response.optJSONObject("data");
					PostResponse liveStreamData = new PostResponse();
					OwnerInfo oi = new OwnerInfo();
					liveStreamData.setPost_type("user_post_type_livestream");
					liveStreamData.setHlslink(joLiveStreamData.optString("hls"));
					liveStreamData.setId("00");
					oi.setId(joLiveStreamData.optString("id"));
					oi.setName(joLiveStreamData.optString("name"));
					oi.setProfile_picture(joLiveStreamData.optString("profile_picture"));
					liveStreamData.setPost_owner_info(oi);
					posts.add(liveStreamData);
					// The stream item takes index 0, and a create-post item may be inserted ahead
					// of it, so the first card slot moves to 2 to land after both.
					insertPositions.set(0, 2);
					addCreatePostItem();
					callApi(B2C_FANWALL,"",false,false,false);
				}
				else
				{
					// Without a stream, the first card returns to slot 1, and posts is cleared
					// only on a first-page request.
					insertPositions.set(0, 1);
					if (TextUtils.isEmpty(lastPostId))
						posts = new ArrayList<>();
					addCreatePostItem();
					callApi(B2C_FANWALL,"",false,false,false);
				}
				break;
			case 1:
				if (response.optString("status").equals("true"))
				{
					JSONObject responseObj = response.optJSONObject("data");
					// counter is parsed as an int; a missing or non-numeric value makes
					// Integer.parseInt throw NumberFormatException out of this method.
					AppPreferences.getInstance().setInt("notification_count", Integer.parseInt(responseObj.optString("counter")));

					// At zero nothing in the bar changes. Above zero, bellAnimateStatic chooses
					// between a static bell without the number and an animated bell with it.
					if (Integer.parseInt(responseObj.optString("counter")) > 0)
					{
						if (AppConstants.bellAnimateStatic)
						{
							((BaseABNavActivity) hostActivity).notifyCountText.setVisibility(View.GONE);
							Glide.with(hostActivity).load(Integer.valueOf(R.drawable.bell_animate_static)).into(((BaseABNavActivity) hostActivity).notificationBell);
						}
						else
						{
							((BaseABNavActivity) hostActivity).notifyCountText.setVisibility(View.VISIBLE);
							((BaseABNavActivity) hostActivity).notifyCountText.setText(responseObj.optString("counter"));
							Glide.with(hostActivity).load(Integer.valueOf(R.drawable.bell_animate)).into(((BaseABNavActivity) hostActivity).notificationBell);
						}
					}
				}
				break;
			case 2:
				if (response.optString("status").equals("true"))
				{
					JSONObject jsonDataElement = response.getJSONObject("data");

					User user = parser.fromJson(jsonDataElement.toString(), User.class);

					AppPreferences.getInstance().setUser(user);

					// Storing the installed version code lets the fetchFeeds(true) below pass the
					// version check and load the feed.
					AppPreferences.getInstance().setInt("version_code", AppUtils2.getVersionCode(hostActivity));
					fetchFeeds(true);
				}
				else
				{
					if (getActivity() != null && !getActivity().isDestroyed())
					{
						showErrorMessage(response.optString("message"),requestUrl,userData);
					}
				}


				break;
			case 3:
				if (response.optString("status").equals("true"))
				{
					// Stored in the field so updateFeedVisibility can show the first page.
					masterFeedsResponse = AppUtils.parseObject(response, "data", parser, MasterFeedsHitResponse.class);
					// The cards (experts, people, banner, suggestions) read it from the preferences.
					AppPreferences.getInstance().setMasterFeedHitResponse(masterFeedsResponse);
					insertPositions.set(0, 1);
					if (TextUtils.isEmpty(lastPostId))
						posts = new ArrayList<>();
					addCreatePostItem();
					callApi(B2C_FANWALL,"",false,false,false);
				}
				else
				{
					if (getActivity() != null && !getActivity().isDestroyed())
					{
						showErrorMessage(response.optString("message"),requestUrl,userData);
					}
				}

				break;
			case 4:
				// Any fan wall reply ends the in-flight page, allowing the scroll listener to
				// request another.
				pageRetryCount = 0;

				if (response.optBoolean("status"))
				{
					final JSONArray dataArray = response.optJSONArray("data");
					// Parsing and card placement run off the main thread on the copy below;
					// nothing in doInBackground touches views.
					new AsyncTask<Void, Void, Void>()
					{
						// Built on a copy taken on the main thread; the shown list is replaced in onPostExecute.
						ArrayList<PostResponse> posts = new ArrayList<>(FeedsFragment.this.posts);

						@Override
						public Void doInBackground(Void... voids)
						{

							if (dataArray.length() > 0)
							{
								// Written on the background thread and read by the scroll
								// listener.
								visibleThreshold = dataArray.length() - 10;
								for (int i = 0; i < dataArray.length(); i++)
								{
									PostResponse post = parser.fromJson(dataArray.optJSONObject(i).toString(), PostResponse.class);
									posts.add(post);
								}
							}

							// Cards are placed only when no search is active; search results stay
							// plain.
							if (TextUtils.isEmpty(searchQuery))
							{
								// In this branch posts.size() is below pageSize, so posts.size() /
								// pageSize is 0 and the outer loop runs once, making the same
								// single pass as the else branch.
								if (pageSize > posts.size())
								{
									for (int k = posts.size() / pageSize; k >= 0; k--)
									{
										for (int j = 0; j < insertPositions.size(); j++)
										{
											// Worked first page with pageSize 30: create-post plus
											// 20 posts gives 21 items and slots 1, 9, 17, 22, 27.
											// Expert people goes in at 1 (22 items), people at 9
											// (23), banner at 17 (24) and suggested videos at 22
											// (25). Slot 27 is not below 25, so suggested courses
											// waits. The placed slots become 31, 39, 47 and 52.
											if (insertPositions.get(j) < posts.size())
											{
												if (insertTypes.size() > j && !insertTypes.get(j).isEmpty())
												{
													switch (insertTypes.get(j))
													{
														case "user_post_type_people":
															posts.add(insertPositions.get(j), createPeopleItem());
															break;
														case "user_post_type_expert_people":
															posts.add(insertPositions.get(j), createExpertPeopleItem());
															break;
														case "user_post_type_banner":
															posts.add(insertPositions.get(j), createBannerItem());
															break;
														case "user_post_type_suggested_courses":
															posts.add(insertPositions.get(j), createSuggestedCoursesItem());
															break;
														case "user_post_type_suggested_videos":
															posts.add(insertPositions.get(j), createSuggestedVideosItem());
															break;
													}
													// A placed card's slot moves one page forward. A
													// slot not yet reached stays put and is tried again
													// on the next page, against the longer list.
													int pageSizeUpdate = insertPositions.get(j) + pageSize;
													insertPositions.set(j, pageSizeUpdate);
												}
											}
										}
									}
								}
								else
								{
									// With a list at least pageSize long, the same single pass
									// runs over the slots.
									for (int j = 0; j < insertPositions.size(); j++)
									{
										if (insertPositions.get(j) < posts.size())
										{
											if (insertTypes.size() > j && !insertTypes.get(j).isEmpty())
											{
												switch (insertTypes.get(j))
												{
													case "user_post_type_people":
														posts.add(insertPositions.get(j), createPeopleItem());
														break;
													case "user_post_type_expert_people":
														posts.add(insertPositions.get(j), createExpertPeopleItem());
														break;
													case "user_post_type_banner":
														posts.add(insertPositions.get(j), createBannerItem());
														break;
													case "user_post_type_suggested_courses":
														posts.add(insertPositions.get(j), createSuggestedCoursesItem());
														break;
													case "user_post_type_suggested_videos":
														posts.add(insertPositions.get(j), createSuggestedVideosItem());
														break;
												}
												int pageSizeUpdate = insertPositions.get(j) + pageSize;
												insertPositions.set(j, pageSizeUpdate);
											}
										}
									}
								}
							}
							return null;
						}

						@Override
						public void onPostExecute(Void aVoid)
						{
							super.onPostExecute(aVoid);
							// The new list replaces the field on the main thread before
							// updateFeedVisibility submits it.
							FeedsFragment.this.posts = posts;
							updateFeedVisibility();
						}
					}.execute();

				}
				else
				{
					if (getActivity() != null && !getActivity().isDestroyed())
					{
						showErrorMessage(response.optString("message"),requestUrl,userData);
					}
				}

				// pageRetryCount was zeroed at the top of this case, so a running spinner always
				// stops here.
				if (swipeRefreshLayout.isRefreshing())
				{
					if (pageRetryCount == 0)
					{
						swipeRefreshLayout.setRefreshing(false);
						isRefreshing = false;
					}
				}
				break;
			case 5:
				if (response.optString("status").equals("true"))
				{
					// The whole reply is parsed and cached under "offline_banner" for the next
					// setupViews.
					BannerResponse bannerResponse = parser.fromJson(response.toString(), BannerResponse.class);
					AppUtils2.getPrefs(hostActivity).put("offline_banner",bannerResponse);
					if (bannerPending)
					{
						showBanner(bannerResponse);
					}
				}
				else
				{
					// A false status hides the slider, even when a cached banner is on screen.
					showBanner(null);
				}
				break;
		}
	}

	/**
	 * Handles failed requests, keyed by URL with this method's own numbering; the notification
	 * counter and unrecognised URLs reach the default case.
	 */
	@Override
	public void showErrorMessage(String message, String call,String userData)
	{
		// Stored for updateFeedVisibility, which reports the status against the last failed URL.
		lastRequestUrl = call;

		// This method's numbering: fan wall 0, live stream 1, user 2, master 3, banner 4.
		int errorTagValue = (call.equals(B2C_FANWALL) ? 0 : (call.equals(B2C_LIVESTREAM_DETAILS) ? 1 : (call.equals(B2C_MASTER_FEEDS_HIT) ? 3 : (call.equals(B2C_REG_GETACTIVEUSER) ? 2 : (call.equals(B2C_GET_FAN_WALL_BANNER) ? 4 : -1)))));
		switch (errorTagValue)
		{
			case 0:
			case 1:
			case 2:
				// Only first-page failures are handled. A search reports the status. "No Feeds
				// found." picks a filter-specific or the server's message, then reports. Any other
				// message is stored and passed through updateFeedVisibility. A failed later page
				// changes nothing but the retry flag.
				if (!TextUtils.isEmpty(searchQuery) && TextUtils.isEmpty(lastPostId))
				{
					AppUtils2.reportApiStatus(call, hostActivity, 1, 2);
				}
				else if (message.equals("No Feeds found.") && TextUtils.isEmpty(lastPostId))
				{
					if (feedFilterType == 1 || feedFilterType == 2 || feedFilterType == 3)
					{
						errorMessage = getString(R.string.expertFollowingerror);
					}
					else
					{
						errorMessage = message;
					}
					AppUtils2.reportApiStatus(call, hostActivity, 1, 2);
				}
				else if (TextUtils.isEmpty(lastPostId))
				{
					errorMessage = message;
					updateFeedVisibility();
				}
				pageRetryCount = 0;
				break;
			case 3:
				// A failed master call does not end the chain: it stops the spinner and tries the
				// live stream, whose reply leads on to the fan wall.
				swipeRefreshLayout.setRefreshing(false);
				isRefreshing = false;
				callApi(B2C_LIVESTREAM_DETAILS,"",false,false,false);
				break;
			case 4:
				showBanner(null);
				break;

			default:
				// Only the internet-error and something-went-wrong messages report a status, each
				// with its own codes; other failures here are silent.
				if (message.equalsIgnoreCase(getResources().getString(R.string.internet_error_message)))
				{
					AppUtils2.reportApiStatus(call, hostActivity, 1, 1);
				}
				else if (message.contains(getResources().getString(R.string.something_went_wrong)))
				{
					AppUtils2.reportApiStatus(call, hostActivity, 1, 2);
				}
				break;
		}

		// Cases 0 and 1 have just zeroed pageRetryCount, so for these two calls a running spinner
		// always stops.
		if (call.equals(B2C_LIVESTREAM_DETAILS) || call.equals(B2C_FANWALL))
		{
			if (swipeRefreshLayout.isRefreshing())
			{
				if (pageRetryCount == 0)
				{
					swipeRefreshLayout.setRefreshing(false);
					isRefreshing = false;
				}
			}
		}
	}

	public PostResponse createBannerItem()
	{
		PostResponse people = new PostResponse();
		people.setId("00");
		people.setPost_type("user_post_type_banner");
		return people;
	}

	/**
	 * A null reply, null data or an empty list hides the slider. Otherwise each banner's image
	 * link becomes a slide, and taps are dispatched by the banner's type link. "1" opens its web
	 * link in WebFragActivity, "3" opens MenuFragActivity through openBannerPage, and "2", "4" and
	 * other values do nothing.
	 */
	public void showBanner(BannerResponse bannerResponse)
	{
		List<SlideModel> sliders = new ArrayList<>();

		if (bannerResponse == null)
		{
			bannerSlider.setVisibility(View.GONE);
			return;
		}

		if (bannerResponse.getData() == null)
		{
			bannerSlider.setVisibility(View.GONE);
			return;
		}

		if (bannerResponse.getData().getData().size() <= 0)
		{
			bannerSlider.setVisibility(View.GONE);
			return;
		}

		for (BannerData data : bannerResponse.getData().getData())
		{
			sliders.add(new SlideModel(data.getImageLink()));
		}
		bannerSlider.setVisibility(View.VISIBLE);
		bannerSlider.setImageList(sliders, true);
		bannerSlider.setItemClickListener(new ItemClickListener()
		{
			@Override
			public void onItemSelected(int i)
			{
				try
				{

					// The listener reads the reply captured when the slides were set, so index i
					// matches the slide order.
					BannerData bannerData = bannerResponse.getData().getData().get(i);
					String Linkavel = bannerResponse.getData().getData().get(i).getLinkLevel();
					String typelink = bannerResponse.getData().getData().get(i).getTypeLink();
					String studytype = bannerResponse.getData().getData().get(i).getStudyType();
					String stydytypedetails = bannerResponse.getData().getData().get(i).getStudeTypeDetail();
					String feedType = bannerResponse.getData().getData().get(i).getFeedType();
					if (typelink != null)
					{
						switch (typelink)
						{
							case "1":
								// An empty web link only shows a toast.
								if (TextUtils.isEmpty(bannerData.getWebLink()))
								{
									Toast.makeText(getActivity(), "Ooops! no link found.", Toast.LENGTH_SHORT).show();
								}
								else
								{
									String link = bannerData.getWebLink();
									// The title is the banner text with its first letter
									// upper-cased. An empty text throws in substring, and the
									// empty catch below drops the tap.
									String text = bannerData.getText().substring(0, 1).toUpperCase() + bannerData.getText().substring(1);
									openWebPage(text, link);
								}
								break;
							case "2":
								break;
							case "3":
								openBannerPage(bannerData.getText().substring(0, 1).toUpperCase() + bannerData.getText().substring(1), "2", typelink, Linkavel, studytype, stydytypedetails, feedType);
								break;
							case "4":
								break;
						}
					}

				}
				catch (Exception e)
				{

				}
			}
		});


	}

	/**
	 * Returns the text names of entries whose parent id equals parent_id, in input order; with no
	 * match the list is empty.
	 */
	private ArrayList<String> getSubStreamNames(ArrayList<SubStreamResponse> subStreamResponses, String parent_id)
	{
		ArrayList<String> subStreamNames = new ArrayList<>();

		for (SubStreamResponse response : subStreamResponses)
		{
			if (response.getParent_id().equals(parent_id))
			{
				subStreamNames.add(response.getText_name());
			}
		}
		return subStreamNames;
	}

	public void setFilterMenu(Menu menu)
	{
		filterMenu = menu;
	}

	/**
	 * On API 23 (Marshmallow) and later, asks for external storage read and write under
	 * REQUEST_CODE_PERMISSION_MULTIPLE; earlier versions do nothing here.
	 */
	public void requestPermissions()
	{
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
		{
			myPermissionConstantsArrayList = new ArrayList<>();
			myPermissionConstantsArrayList.add(PermissionHelper.PermissionType.PERMISSION_READ_EXTERNAL_STORAGE);
			myPermissionConstantsArrayList.add(PermissionHelper.PermissionType.PERMISSION_WRITE_EXTERNAL_STORAGE);
			PermissionHelper.checkPermissions(hostActivity, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
		}
	}

	/**
	 * A result with any denied entry counts as one denied round. The first such round asks again;
	 * from the second on, AppUtils2.showPermissionSettings is called instead. Results for other
	 * request codes go to the base class.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{

		switch (requestCode)
		{

			case REQUEST_CODE_PERMISSION_MULTIPLE:
				boolean someDenied = false;

				for (int i = 0; i < grantResults.length; i++)
				{
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
					{
						multiplePermissionCounter++;
						someDenied = true;
						break;
					}
				}
				if (someDenied)
				{
					if (multiplePermissionCounter >= 2)
						AppUtils2.showPermissionSettings(hostActivity);
					else
						PermissionHelper.checkPermissions(hostActivity, myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);
				}

				break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}

	}

	/**
	 * Pull-to-refresh is enabled only while the app bar state is EXPANDED; COLLAPSED and IDLE both
	 * disable it.
	 */
	public AppBarStateListener appBarListener = new AppBarStateListener()
	{
		@Override
		public void onStateChanged(AppBarLayout appBarLayout, AppBarStateListener.ScrollState state)
		{
			if (state.name().equalsIgnoreCase("EXPANDED"))
			{
				swipeRefreshLayout.setEnabled(true);
			}
			else if (state.name().equalsIgnoreCase("COLLAPSED"))
			{
				swipeRefreshLayout.setEnabled(false);
			}
			else if (state.name().equalsIgnoreCase("IDLE"))
			{
				swipeRefreshLayout.setEnabled(false);
			}
		}
	};

}
