/*
 * Backs a RecyclerView feed in which each PostResponse's post-type string picks one of several row
 * kinds: user posts (normal or MCQ), live streams, people or expert suggestions, banners, and
 * horizontal strips of suggested videos or courses. getItemViewType maps the string to a constant,
 * onCreateViewHolder inflates the matching layout and holder for that constant, and
 * onBindViewHolder hands the row to that holder. Only post and live-stream rows read their own
 * list entry. The suggestion and banner rows pull their data from the hosting activity, which must
 * be a FeedsActivity for them to bind. The posts list is shared with the caller, and
 * applyPostChange edits it in place and notifies the affected row.
 */
package app.nordenix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Common.BaseABNavActivity;
import com.renrolix.academy.app.Common.model.bannerHomeData.BannerData;
import com.renrolix.academy.app.Feeds.Activity.FeedsActivity;
import com.renrolix.academy.app.Feeds.Activity.PostActivity;
import com.renrolix.academy.app.Model.Banner;
import com.renrolix.academy.app.Model.Courses.Course;
import com.renrolix.academy.app.Model.People;
import com.renrolix.academy.app.Model.PoJoModel.BannerHitCountPOJO;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.PostResponse;
import com.renrolix.academy.app.Utils.Network.APIInterface;

import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.network.endpoints.ApiRequester;
import app.courses.adapter.CourseAdapter;
import app.courses.adapter.PeopleAdapter;
import app.courses.adapter.VideoAdapter;
import app.course.curriculum.FeedPostView;
import com.amulyakhare.textdrawable.TextDrawable;
import com.google.gson.Gson;
import app.anim.AppUtils2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;

@SuppressWarnings("ConstantConditions")
public class FeedsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and matched again in onCreateViewHolder and
     * onBindViewHolder; they only need to be distinct. NONE covers any post type not listed and
     * gets an empty placeholder view.
     */
    private static final int NONE = 69;
    private static final int NORMAL_FEED = 2;
    private static final int SUGGESTED_PEOPLE = 3;
    private static final int SUGGESTED_PEOPLE_EXP = 6;
    private static final int BANNER = 4;
    private static final int LIVE_STREAMS = 5;
    private static final int MCQ_FEED = 1;
    private static final int SUGGESTED_VIDEOS = 8;
    private static final int SUGGESTED_COURSES = 9;

    /**
     * Assigned from the constructor argument, so the caller and this adapter work on the same list
     * object; applyPostChange mutates it directly.
     */
    public ArrayList<PostResponse> posts;
    public Activity activity;
    public Context context;


    public FeedsAdapter(Context context, ArrayList<PostResponse> posts, Activity activity) {
        this.context = context;
        this.posts = posts;
        this.activity = activity;
    }


    /**
     * Looks for the first post whose id equals newItem's id and either replaces it (mode 0) or
     * removes it (mode 1), notifying only that position. Any other mode, or an id with no match,
     * changes nothing. Every post in the list needs a non-null id, because equals is called on it.
     */
    public void applyPostChange(PostResponse newItem, int mode) {


        if (newItem == null) {
            return;
        }


        if (mode == 0) {

            //post change

            for (int i = 0; i < posts.size(); i++) {

                if (posts.get(i).getId().equals(newItem.getId())) {

                    posts.set(i, newItem);

                    // newItem goes in as the change payload; this adapter has no payload-aware
                    // bind, so RecyclerView's default rebinds the whole row through
                    // onBindViewHolder.
                    notifyItemChanged(i, newItem);

                    // Stops at the first match, so a later post with the same id is left
                    // unchanged.
                    break;
                }
            }

        } else if (mode == 1) {

            //post remove


            for (int i = 0; i < posts.size(); i++) {

                if (posts.get(i).getId().equals(newItem.getId())) {
                    posts.remove(i);

                    // The list is shortened before the notify call, so getItemCount already agrees
                    // with the removal when RecyclerView updates the rows.
                    notifyItemRemoved(i);
                    break;
                }
            }


        }

    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Each branch compares the post type with a fixed string, so the type must be non-null. A
        // string matching none of them falls through to NONE, for example an unknown type string
        // gives 69 and an empty row.
        if ((posts.get(position).getPost_type()).equals("user_post_type_mcq")) {
            return MCQ_FEED;
        } else if ((posts.get(position).getPost_type()).equals("user_post_type_normal")) {
            return NORMAL_FEED;
        } else if ((posts.get(position).getPost_type()).equals("user_post_type_people")) {
            return SUGGESTED_PEOPLE;
        } else if ((posts.get(position).getPost_type()).equals("user_post_type_banner")) {
            return BANNER;
        } else if ((posts.get(position).getPost_type()).equals("user_post_type_livestream")) {
            return LIVE_STREAMS;
        } else if ((posts.get(position).getPost_type()).equals("user_post_type_expert_people")) {
            return SUGGESTED_PEOPLE_EXP;

        } else if ((posts.get(position).getPost_type()).equals("user_post_type_suggested_videos")) {
            return SUGGESTED_VIDEOS;
        } else if ((posts.get(position).getPost_type()).equals("user_post_type_suggested_courses")) {
            return SUGGESTED_COURSES;
        }

        return NONE;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputed from the current list entry; each cast below assumes onCreateViewHolder built
        // the holder for this same type.
        int type = getItemViewType(position);
        if (type == LIVE_STREAMS) {
            LiveStreamHolder h = (LiveStreamHolder) holder;
            PostResponse p = posts.get(position);
            h.playerContainer.setVisibility(View.VISIBLE);
            h.videoImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // Writes the formatted name back into the model, so later reads of this post see the
            // formatted form, and formatting runs again on every bind.
            p.getPost_owner_info().setName(AppUtils2.formatName(p.getPost_owner_info().getName()));
            // The owner name is upper-cased, wrapped in bold tags and followed by " LIVE"; for a
            // name "ab" the HTML is "<b>AB</b> LIVE", shown as a bold AB then LIVE.
            h.nameText.setText(Html.fromHtml(AppUtils.newBuilder("<b>").append(p.getPost_owner_info().getName().toUpperCase(
            )).append("</b> LIVE").toString()));
            // With a picture URL, the photo view loads it with default_pic as placeholder. Without
            // one, a letter avatar built from the name and owner id is shown instead, and if no
            // avatar can be built the photo view shows default_pic. Both views are set on every
            // path because holders are recycled between posts.
            if (!TextUtils.isEmpty(p.getPost_owner_info().getProfile_picture())) {
                h.profileImage.setVisibility(View.VISIBLE);
                h.profileInitialImage.setVisibility(View.GONE);
                AppUtils2.loadImage(activity, p.getPost_owner_info().getProfile_picture(), activity.getDrawable(R.mipmap.default_pic),
                        h.profileImage);
            } else {
                TextDrawable profilePic = AppUtils2.createLetterAvatar(p.getPost_owner_info().getName(), activity, p.getPost_owner_info().getId());
                if (profilePic != null) {
                    h.profileImage.setVisibility(View.GONE);
                    h.profileInitialImage.setVisibility(View.VISIBLE);
                    h.profileInitialImage.setImageDrawable(profilePic);
                } else {
                    h.profileImage.setVisibility(View.VISIBLE);
                    h.profileInitialImage.setVisibility(View.GONE);
                    h.profileImage.setImageResource(R.mipmap.default_pic);
                }

            }
            return;
        }

        // The people, expert and banner types share PeopleBannerHolder; bindPeople's argument
        // selects people-you-may-know (1) or experts (0).
        if (type == SUGGESTED_PEOPLE) {
            PeopleBannerHolder h = (PeopleBannerHolder) holder;
            h.bindPeople(1);
            return;
        }

        if (type == BANNER) {

            PeopleBannerHolder h = (PeopleBannerHolder) holder;
            // Banner rows show a banner the activity picks from the cached master feed.
            h.bindBanner(((FeedsActivity) activity).getRandomBanner());
            return;
        }
        if (type == SUGGESTED_PEOPLE_EXP) {

            PeopleBannerHolder h = (PeopleBannerHolder) holder;
            h.bindPeople(0);
            return;
        }

        if (type == SUGGESTED_VIDEOS) {
            SuggestedVideosHolder h = (SuggestedVideosHolder) holder;
            h.bind();
        }
        if (type == SUGGESTED_COURSES) {
            SuggestedCoursesHolder h = (SuggestedCoursesHolder) holder;
            h.bind();
            return;
        }


        // Normal and MCQ posts share one layout, and FeedPostView receives the type as well as the
        // post.
        if (type == MCQ_FEED || type == NORMAL_FEED) {
            PostResponse post = posts.get(position);
            FeedHolder h = (FeedHolder) holder;
            h.postHelper.bindPost(post, type);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == MCQ_FEED || viewType == NORMAL_FEED) {
            View view = AppUtils.inflate(parent, R.layout.single_row_feeds, parent, false);
            return new FeedHolder(view);
        } else if (viewType == SUGGESTED_PEOPLE || viewType == SUGGESTED_PEOPLE_EXP || viewType == BANNER) {
            View view = AppUtils.inflate(parent, R.layout.layout_people_you_m_k, parent, false);
            return new PeopleBannerHolder(view);
        } else if (viewType == LIVE_STREAMS) {
            View view = AppUtils.inflate(parent, R.layout.single_row_livestream, parent, false);
            return new LiveStreamHolder(view);
        } else if (viewType == SUGGESTED_VIDEOS) {
            View view = AppUtils.inflate(parent, R.layout.layout_feeds_suggested_videos, parent, false);
            return new SuggestedVideosHolder(view);
        } else if (viewType == SUGGESTED_COURSES) {
            View view = AppUtils.inflate(parent, R.layout.layout_feeds_suggested_videos, parent, false);
            return new SuggestedCoursesHolder(view);
        } else {
            // Any other type gets a bare empty View; the anonymous subclass is needed because
            // RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(new View(context)) {
            };
        }
    }

    /**
     * Live-stream row: the name and avatar container open the owner's profile, while the player
     * area and live icon play the post's HLS link in "live" mode. Listeners are set once here and
     * read the post by current position at click time.
     */
    public class LiveStreamHolder extends RecyclerView.ViewHolder {
        public RelativeLayout imageContainer, playerContainer;
        public ImageView profileInitialImage;
        public TextView nameText;
        public ImageView profileImage;
        public GifImageView liveIcon;
        public ImageView videoImage;

        public LiveStreamHolder(View view) {
            super(view);
            imageContainer = view.findViewById(R.id.imageRL);
            liveIcon = view.findViewById(R.id.liveIV);
            videoImage = view.findViewById(R.id.video_image);
            profileImage = view.findViewById(R.id.profilepicIV);
            profileInitialImage = view.findViewById(R.id.profilepicIVText);
            playerContainer = view.findViewById(R.id.mn_videoplayer);
            nameText = view.findViewById(R.id.nameTV);

            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so a row that moved after binding
                    // still opens the right post; NO_POSITION, meaning the row is being removed or
                    // not yet laid out, makes the click do nothing.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    AppUtils2.openProfile(activity, posts.get(pos).getPost_owner_info().getId(), false);
                }
            });


            imageContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    AppUtils2.openProfile(activity, posts.get(pos).getPost_owner_info().getId(), false);
                }
            });
            playerContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    AppUtils2.playVideo(activity, posts.get(pos).getHlslink(), "live");
                }
            });


            liveIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    AppUtils2.playVideo(activity, posts.get(pos).getHlslink(), "live");
                }
            });

        }
    }

    /**
     * Row shared by the banner, people-you-may-know and expert types: bindBanner hides the people
     * title and view-all link, and bindPeople hides the banner layout. It is also the ApiCallback
     * for its own ApiRequester.
     */
    public class PeopleBannerHolder extends RecyclerView.ViewHolder implements ApiRequester.ApiCallback {

        public TextView peopleTitle;
        public ImageView bannerImage;
        public TextView adText;
        public TextView adHeading;
        public RecyclerView peopleRecyclerView;
        public RelativeLayout pymkLayout;
        public TextView viewAllText;
        public PeopleAdapter peopleAdapter;

        public LinearLayout bannerLayout;
        public Button actionButton;
        public RelativeLayout mainContainer;
        public ApiRequester apiHelper;
        public ArrayList<People> people;
        public Banner banner;


        public PeopleBannerHolder(View view) {
            super(view);
            // Each holder gets its own ApiRequester with this holder as callback, so createCall
            // below supplies its requests.
            this.apiHelper = new ApiRequester(this, activity);
            peopleTitle = view.findViewById(R.id.peopleknownTV1);
            mainContainer = view.findViewById(R.id.mainRelativeL);
            bannerImage = view.findViewById(R.id.imageIV);
            adText = view.findViewById(R.id.advertismentText);
            adHeading = view.findViewById(R.id.adheading);
            peopleRecyclerView = view.findViewById(R.id.peopleRV);
            pymkLayout = view.findViewById(R.id.pymkRL);
            viewAllText = view.findViewById(R.id.peopleknownViewAll);
            bannerLayout = view.findViewById(R.id.bannerLL);
            actionButton = view.findViewById(R.id.actionbtn);
            this.peopleRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        }

        @Override
        public Call<String> createCall(String tag, String extra, APIInterface apiInterface) {
            // Only the banner hit-count tag yields a call: the current banner's id goes into a
            // BannerHitCountPOJO, which is turned into JSON by Gson and encrypted before sending.
            // Any other tag returns null. banner must be non-null when that tag is used.
            switch (tag) {
                case "https://app.example/index.php/data_model/fanwall/fan_wall_banner/update_banner_hit_count":
                    BannerHitCountPOJO obj = new BannerHitCountPOJO(banner.getId());
                    return apiInterface.updateBannerHitCount(CryptoUtils.encrypt(new Gson().toJson(obj)));
            }
            return null;
        }

        @Override
        public void onResponseParsed(JSONObject response, String tag, String extra, boolean hasmore) throws JSONException {

        }

        @Override
        public void showErrorMessage(String message, String tag, String extra) {

        }

        /**
         * A null banner hides the banner layout. Otherwise the image (with a landscape
         * placeholder), heading and text are filled in, and the people title and view-all link are
         * hidden because this row reuses the people layout.
         */
        public void bindBanner(BannerData data) {
            if (data != null) {
                bannerLayout.setVisibility(View.VISIBLE);
                AppUtils2.loadImage(context, data.getImageLink(), context.getDrawable(R.drawable.landscape_placeholder), bannerImage);
                peopleTitle.setVisibility(View.GONE);
                viewAllText.setVisibility(View.GONE);

                adHeading.setText(data.getBannerTitle());
                adText.setText(data.getText());
            } else {
                bannerLayout.setVisibility(View.GONE);
            }

        }


        /**
         * Type 0 fetches experts and type 1 people-you-may-know from FeedsActivity with argument 0
         * for the inline strip. The view-all click asks again with argument 1 and passes that list
         * to PostActivity, together with a matching frag_type.
         */
        public void bindPeople(final int type) {

            // Starts empty so a type other than 0 or 1 shows no list rather than one left from an
            // earlier bind.
            people = new ArrayList();
            if (type == 0) {
                people = ((FeedsActivity) activity).getExperts(0);
                peopleTitle.setText(activity.getString(R.string.follow_experts));
            } else if (type == 1) {
                people = ((FeedsActivity) activity).getPeopleYouMayKnow(0);
                peopleTitle.setText(activity.getString(R.string.people_you_may_know));
            }

            // Set again on every bind so the listener captures this row's type.
            viewAllText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(activity, PostActivity.class);

                    if (type == 0) {
                        intent.putExtra("frag_type", "list_expert_view_all");
                        intent.putExtra("people_list_common", ((FeedsActivity) activity).getExperts(1));

                    } else if (type == 1) {
                        intent.putExtra("frag_type", "list_view_all");
                        intent.putExtra("people_list_common", ((FeedsActivity) activity).getPeopleYouMayKnow(1));

                    }
                    // common_people_type is 1 for both lists.
                    intent.putExtra("common_people_type", 1);
                    activity.startActivity(intent);
                }
            });


            bannerLayout.setVisibility(View.GONE);
            // An empty list hides the strip and the view-all link; a non-empty list shows both.
            if (people != null && people.size() == 0) {
                pymkLayout.setVisibility(View.GONE);
                viewAllText.setVisibility(View.GONE);
            } else {
                pymkLayout.setVisibility(View.VISIBLE);
                viewAllText.setVisibility(View.VISIBLE);
            }
            showPeople(people, type);

        }


        /**
         * Builds a new PeopleAdapter on each bind, passing "list_view_all" only for mode 1. An
         * empty list hides the title and leaves the adapter as it was.
         */
        public void showPeople(ArrayList<People> people, int feedMode) {
            if (people.size() > 0) {

                if (feedMode == 0) {
                    peopleAdapter = new PeopleAdapter(people, activity, "people_list_feed", null, 0);
                }

                if (feedMode == 1) {
                    peopleAdapter = new PeopleAdapter(people, activity, "people_list_feed", "list_view_all", 0);
                }
                peopleRecyclerView.setAdapter(peopleAdapter);
                peopleTitle.setVisibility(View.VISIBLE);
            } else {
                peopleTitle.setVisibility(View.GONE);

            }
        }

    }

    /**
     * Horizontal strip of suggested videos taken from FeedsActivity. The view-all link opens the
     * Videos screen through BaseABNavActivity, so the activity must be of both types.
     */
    public class SuggestedVideosHolder extends RecyclerView.ViewHolder {
        public TextView viewAllText;
        public TextView titleText;
        public RecyclerView recyclerView;
        public ImageView icon;
        public RelativeLayout container;

        public ArrayList<Video> videos;

        public SuggestedVideosHolder(View view) {
            super(view);
            container = view.findViewById(R.id.mainRelativeL);
            titleText = view.findViewById(R.id.textTV);
            icon = view.findViewById(R.id.imageIV);
            viewAllText = view.findViewById(R.id.ViewAll);

            recyclerView = view.findViewById(R.id.commonRV);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        }


        public void bind() {
            viewAllText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseABNavActivity) activity).navigateToScreen("Videos", "", "");
                }
            });

            // Copies the activity's list into a new one owned by this holder; an empty copy hides
            // the whole container and the link.
            videos = new ArrayList<>();
            videos.addAll(((FeedsActivity) activity).getSuggestedVideos());
            if (videos != null && videos.size() == 0) {
                container.setVisibility(View.GONE);
                viewAllText.setVisibility(View.GONE);
            } else {
                showVideos(videos);
                container.setVisibility(View.VISIBLE);
                viewAllText.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Builds a new VideoAdapter on each call; an empty list hides the inner RecyclerView.
         */
        public void showVideos(ArrayList<Video> videos) {
            if (videos.size() > 0) {
                VideoAdapter adapter = new VideoAdapter(activity, videos, false);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);

            }
        }
    }


    /**
     * Same layout and flow as the videos strip, but titled from suggested_courses in the
     * constructor, filled from getSuggestedCourses, and linked to the Courses screen.
     */
    public class SuggestedCoursesHolder extends RecyclerView.ViewHolder {
        public TextView viewAllText;
        public TextView titleText;
        public RecyclerView recyclerView;
        public ImageView icon;
        public RelativeLayout container;

        public ArrayList<Course> courses;

        public SuggestedCoursesHolder(View view) {
            super(view);
            container = view.findViewById(R.id.mainRelativeL);
            titleText = view.findViewById(R.id.textTV);
            icon = view.findViewById(R.id.imageIV);
            viewAllText = view.findViewById(R.id.ViewAll);

            recyclerView = view.findViewById(R.id.commonRV);
            AppUtils.setText(activity, R.string.suggested_courses, titleText);
            this.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        }


        public void bind() {
            viewAllText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseABNavActivity) activity).navigateToScreen("Courses", "", "");
                }
            });

            // Copies the activity's course list; when the copy is empty the container and view-all
            // link are hidden and no adapter is set.
            courses = new ArrayList<>();
            courses.addAll(((FeedsActivity) activity).getSuggestedCourses());
            if (courses != null && courses.size() == 0) {
                container.setVisibility(View.GONE);
                viewAllText.setVisibility(View.GONE);
            } else {
                showCourses(courses);
                container.setVisibility(View.VISIBLE);
                viewAllText.setVisibility(View.VISIBLE);
            }

        }

        public void showCourses(ArrayList<Course> courses) {
            if (courses.size() > 0) {
                CourseAdapter adapter = new CourseAdapter(activity, courses);
                recyclerView.setAdapter(adapter);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);

            }
        }
    }


    /**
     * Post row whose views and binding belong to FeedPostView. When that view reports a deleted
     * post, the holder removes it from the adapter through applyPostChange mode 1.
     */
    public class FeedHolder extends RecyclerView.ViewHolder implements FeedPostView.PostDeleteListener {

        public FeedPostView postHelper;

        public FeedHolder(View view) {
            super(view);
            // The helper gets this holder as its delete listener, and initViews runs here once so
            // later bindPost calls find their views.
            postHelper = new FeedPostView(activity, this);
            postHelper.initViews(view);
        }

        @Override
        public void onPostDeleted(PostResponse post) {
            applyPostChange(post, 1);
        }


    }
}
