/*
 * Renders a mixed feed in a RecyclerView, choosing a row layout and holder from each post's
 * post_type string, or from its segment_type when post_type is null. getItemViewType turns that
 * string into an integer code, onCreateViewHolder inflates one layout per code group, and
 * onBindViewHolder works the code out again and hands the post, or data fetched from the host
 * activity, to the matching holder. Several holders cast the adapter's activity to FeedsActivity
 * or BaseABNavActivity to get suggested videos, courses, people, banners and navigation, so the
 * adapter has to be hosted by such an activity or those casts throw. The posts list is shared by
 * the adapter and the holders' click handlers, which look items up by adapter position when
 * clicked; setPosts and updatePost change it and fire the matching notify call.
 */
package app.courses.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.Common.BaseABNavActivity;
import com.renrolix.academy.app.Common.model.bannerHomeData.BannerData;
import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.CustomViews.QuizWebView;
import com.renrolix.academy.app.Feeds.Activity.FeedsActivity;
import com.renrolix.academy.app.Feeds.Activity.PostActivity;
import com.renrolix.academy.app.Model.Courses.Course;
import com.renrolix.academy.app.Model.People;
import com.renrolix.academy.app.Model.PoJoModel.BannerHitCountPOJO;
import com.renrolix.academy.app.Model.PoJoModel.UpdateMobilePOJO;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.ParentResponse.PostParentResponse;
import com.renrolix.academy.app.Response.PostResponse;
import com.renrolix.academy.app.Study.Activity.StudyActivtiy;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.rilixtech.CountryCodePicker;

import app.anim.AppPreferences;
import app.anim.AppUtils2;
import app.anim.CryptoUtils;
import app.network.endpoints.ApiRequester;
import app.course.curriculum.FeedPostView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

/**
 * One adapter serves every feed row kind; the integer view type is the only link between the
 * holder created for a row and the way that row is bound.
 */
public class FeedsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Overwritten with the index of whichever row was bound last, so it does not point at any
     * particular row and should not be read from click handlers.
     */
    public int position;
    /**
     * Used to theme the bottom sheet dialog and to load banner images; the activity field is used
     * for starting screens, resources and the casts to the host activity.
     */
    public Context context;
    public Activity activity;
    /**
     * The list reference passed in is stored as is, so updatePost's set and remove calls also
     * change the caller's list.
     */
    public ArrayList<PostResponse> posts;

    /**
     * Replaces the whole list and redraws every row at once, without per-item animations; use
     * updatePost for single changes.
     */
    public void setPosts(ArrayList<PostResponse> posts) {
        this.posts = posts;
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so the list must already hold the first data; it must also be non-null
     * because getItemCount calls size on it.
     */
    public FeedsAdapter(Context context, ArrayList<PostResponse> posts, Activity activity) {
        this.context = context;
        this.posts = posts;
        this.activity = activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every post-like code shares one layout and FeedHolder; the differences between MCQ,
        // normal, vocab, current affair, article, quiz and concept rows are handled inside the
        // holder's helper from the code passed to bindPost.
        if (viewType == 1
                || viewType == 2
                || viewType == 10
                || viewType == 11
                || viewType == 12
                || viewType == 13
                || viewType == 14) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_feeds, parent, false);
            return new FeedHolder(view);
        } else if (viewType == 3
                || viewType == 4
                || viewType == 6) {
            // Codes 3, 4 and 6 share the people layout: 3 and 6 fill its horizontal people list,
            // and 4 is bound through bindBanner to its banner section.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_people_you_m_k, parent, false);
            return new PeopleHolder(view);
        } else if (viewType == 5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_livestream, parent, false);
            return new LiveHolder(view);
        } else if (viewType == 7) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_row_lets_talk, parent, false);
            return new BottomSheetHolder(view);
        } else if (viewType == 8) {
            // Suggested videos and suggested courses inflate the same layout;
            // SuggestedCoursesHolder sets its own title text in its constructor.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_feeds_suggested_videos, parent, false);
            return new SuggestedVideosHolder(view);
        } else if (viewType == 9) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_feeds_suggested_videos, parent, false);
            return new SuggestedCoursesHolder(view);
        } else if (viewType == 15) {
            // Question segments get a compact row holding only the question text and an options
            // icon.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false);
            return new QuestionHolder(view);
        }
        // banners and unknown types (69) get an empty row
        return new RecyclerView.ViewHolder(new View(this.context)) {
        };
    }

    @Override
    public int getItemCount() {
        // Row count is the post count, including posts that end up as empty rows for code 69; a
        // null list makes this throw.
        return posts.size();
    }

    /**
     * Checks run in a fixed order and the first match wins: known post_type strings first, then
     * segment_type only when post_type is null. For example, post_type null with segment_type
     * "question" returns 15, while post_type "user_post_type_vocab" returns 10 whatever the
     * segment_type holds.
     */
    @Override
    public int getItemViewType(int position) {

        // each branch builds a trace string that is not logged
        if (posts.get(position).getPost_type() != null && posts.get(position).getPost_type().equals("user_post_type_mcq")) {
            new StringBuilder("getItemViewType: 1----").append(posts.get(position).getPost_type()).toString();
            return 1;
        } else if (posts.get(position).getPost_type() != null && (posts.get(position).getPost_type().equals("user_post_type_normal") || posts.get(position).getPost_type().equals("user_post_type_video"))) {
            new StringBuilder("getItemViewType: 2----").append(posts.get(position).getPost_type()).toString();
            return 2;
        } else if (posts.get(position).getPost_type() != null && posts.get(position).getPost_type().equals("user_post_type_people")) {
            new StringBuilder("getItemViewType: 3----").append(posts.get(position).getPost_type()).toString();
            return 3;
        } else if (posts.get(position).getPost_type() != null && posts.get(position).getPost_type().equals("user_post_type_banner")) {
            new StringBuilder("getItemViewType: 4----").append(posts.get(position).getPost_type()).toString();
            // Banner posts get code 69, the same code as unknown types, so onCreateViewHolder
            // gives them the empty placeholder row.
            return 69;
        } else if (posts.get(position).getPost_type() != null && posts.get(position).getPost_type().equals("user_post_type_livestream")) {

            return 5;
        } else if (posts.get(position).getPost_type() != null && posts.get(position).getPost_type().equals("user_post_type_expert_people")) {
            new StringBuilder("getItemViewType: 6----").append(posts.get(position).getPost_type()).toString();
            return 6;
        } else if (AppPreferences.getInstance().getUser().getAllow_posting().equalsIgnoreCase("1") && posts.get(position).getPost_type() != null && posts.get(position).getPost_type().equals("user_post_type_lets_talk")) {
            new StringBuilder("getItemViewType: 7----").append(posts.get(position).getPost_type()).toString();
            return 7;
        } else if (posts.get(position).getPost_type() != null && posts.get(position).getPost_type().equals("user_post_type_suggested_videos")) {
            new StringBuilder("getItemViewType: 8----").append(posts.get(position).getPost_type()).toString();
            return 8;
        } else if (posts.get(position).getPost_type() != null && posts.get(position).getPost_type().equals("user_post_type_suggested_courses")) {
            new StringBuilder("getItemViewType: 9----").append(posts.get(position).getPost_type()).toString();
            return 9;
        } else if (posts.get(position).getPost_type() != null && posts.get(position).getPost_type().equals("user_post_type_vocab")) {
            new StringBuilder("getItemViewType: 10----").append(posts.get(position).getPost_type()).toString();
            return 10;
        } else if (posts.get(position).getPost_type() != null && posts.get(position).getPost_type().equals("user_post_type_current_affair")) {
            new StringBuilder("getItemViewType: 11----").append(posts.get(position).getPost_type()).toString();
            return 11;

        } else if (posts.get(position).getPost_type() != null && posts.get(position).getPost_type().equals("user_post_type_article")) {
            new StringBuilder("getItemViewType: 12----").append(posts.get(position).getPost_type()).toString();
            return 12;

        } else if (posts.get(position).getPost_type() != null && posts.get(position).getPost_type().equals("user_post_type_quiz")) {
            new StringBuilder("getItemViewType: 13----").append(posts.get(position).getPost_type()).toString();
            return 13;

        } else if (posts.get(position).getPost_type() == null && posts.get(position).getSegment_type() != null && posts.get(position).getSegment_type().equals("concept")) {
            new StringBuilder("getItemViewType: 14----").append(posts.get(position).getPost_type()).toString();
            return 14;
        } else if (posts.get(position).getPost_type() == null && posts.get(position).getSegment_type() != null && posts.get(position).getSegment_type().equals("question")) {
            new StringBuilder("getItemViewType: 15----").append(posts.get(position).getPost_type()).toString();
            return 15;
        } else {
            // Anything else, such as a null post_type with a segment other than concept or
            // question, or both fields null, becomes the empty row.
            return 69;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int itemPosition) {
        position = itemPosition;
        // The code is worked out again here instead of being read from the holder, so the casts
        // below rely on the list and the stored allow_posting value being unchanged since the
        // holder was created.
        int type = getItemViewType(itemPosition);
        if (type == 5) {
            LiveHolder liveHolder = (LiveHolder) holder;
            PostParentResponse postRes = posts.get(itemPosition);
            liveHolder.videoPlayerLayout.setVisibility(View.VISIBLE);
            liveHolder.videoImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // Writes the formatted name back into the post's owner info, so the model object
            // itself is changed on each bind and formatName is applied again on every rebind.
            postRes.getPost_owner_info().setName(AppUtils2.formatName(postRes.getPost_owner_info().getName()));
            // Shows the owner's name in bold upper case followed by " LIVE"; a formatted name
            // "Test User" is shown as a bold "TEST USER" then " LIVE".
            liveHolder.nameText.setText(Html.fromHtml("<b>" + postRes.getPost_owner_info().getName().toUpperCase() + "</b>" + " LIVE"));

            String image = postRes.getPost_owner_info().getProfile_picture();

            // A profile picture URL takes priority; only when it is empty is a letter avatar built
            // from the owner's name and id.
            if (!TextUtils.isEmpty(image)) {
                liveHolder.profileImage.setVisibility(View.VISIBLE);
                liveHolder.profileInitialImage.setVisibility(View.GONE);
                AppUtils2.loadImage(liveHolder.profileImage.getContext(), image, activity.getResources().getDrawable(R.mipmap.default_pic), liveHolder.profileImage);

            } else {
                TextDrawable letterAvatarDrawable = AppUtils2.createLetterAvatar(postRes.getPost_owner_info().getName(), activity, postRes.getPost_owner_info().getId());
                // createLetterAvatar can return null, in which case the default picture is shown
                // in the normal profile view instead of the initials view.
                if (letterAvatarDrawable != null) {
                    liveHolder.profileImage.setVisibility(View.GONE);
                    liveHolder.profileInitialImage.setVisibility(View.VISIBLE);
                    // The avatar is skipped in Glide's memory cache and cropped to a circle so it
                    // matches the round profile pictures.
                    RequestOptions options = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .skipMemoryCache(true)
                            .circleCrop();

                    Glide.with(activity)
                            .load(letterAvatarDrawable)
                            .apply(options).into(liveHolder.profileInitialImage);
                } else {
                    liveHolder.profileImage.setVisibility(View.VISIBLE);
                    liveHolder.profileInitialImage.setVisibility(View.GONE);
                    RequestOptions options = new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .skipMemoryCache(true)
                            .circleCrop();

                    Glide.with(activity)
                            .load(Integer.valueOf(R.mipmap.default_pic))
                            .apply(options).into(liveHolder.profileImage);
                }
            }

        } else if (type == 3) {
            PeopleHolder peopleHolder = (PeopleHolder) holder;
            // Argument 1 selects "people you may know"; see PeopleHolder.bind for the meaning of
            // each value.
            peopleHolder.bind(1);
        } else if (type == 4) {
            PeopleHolder peopleHolder = (PeopleHolder) holder;
            // The banner comes from the host activity, not from the post at this position.
            peopleHolder.bindBanner(((FeedsActivity) activity).getRandomBanner());
        } else if (type == 6) {
            PeopleHolder peopleHolder = (PeopleHolder) holder;
            peopleHolder.bind(0);
        } else if (type == 8) {
            SuggestedVideosHolder suggestedVideosHolder = (SuggestedVideosHolder) holder;
            suggestedVideosHolder.bind();
        } else if (type == 9) {
            SuggestedCoursesHolder suggestedCoursesHolder = (SuggestedCoursesHolder) holder;
            suggestedCoursesHolder.bind();
        } else if (type == 7) {
            PostResponse postRes = posts.get(itemPosition);
            BottomSheetHolder letsTalkHolder = (BottomSheetHolder) holder;
            // The lets-talk row shows the signed-in user's own picture; the post is used only for
            // the letter-avatar fallback.
            letsTalkHolder.bindProfile(postRes);

        } else if (type == 1 || type == 2 || type == 10 || type == 11 || type == 12 || type == 13 || type == 14) {
            PostResponse postRes = posts.get(itemPosition);
            FeedHolder peopleHolder = (FeedHolder) holder;
            // All binding of post-like rows, including this code, is delegated to the FeedPostView
            // helper created with the holder.
            peopleHolder.helper.bindPost(postRes, type);
        } else if (type == 15) {

            QuestionHolder questionHolder = (QuestionHolder) holder;
            PostResponse postRes = posts.get(itemPosition);

            // The question text is prefixed with a fixed label and the row is rebuilt on every
            // bind.
            questionHolder.questionText.setText("Question:-  " + posts.get(itemPosition).getQuestion());
            // The click reads the holder's adapter position at click time, so it uses the post
            // currently under the row even after items shift.
            questionHolder.questionText.setOnClickListener(view -> {
                Intent intent = new Intent(activity, QuizWebView.class);
                // Both extras are read from the same post, looked up again by the holder's current
                // position when the click happens.
                intent.putExtra("report_id", posts.get(questionHolder.getAdapterPosition()).getReport_id());
                intent.putExtra("q_id", posts.get(questionHolder.getAdapterPosition()).getQ_id());
                activity.startActivity(intent);
            });
            questionHolder.optionIcon.setOnClickListener(view -> {
            });
        }


    }

    /**
     * Horizontal strip of suggested videos pulled from the host activity; it stays hidden until
     * bind finds at least one video.
     */
    public class SuggestedVideosHolder extends RecyclerView.ViewHolder {

        public RelativeLayout mainLayout;
        public TextView titleText;
        public ImageView icon;
        public TextView viewAllText;
        public RecyclerView recyclerView;
        public ArrayList<Video> videos;

        public SuggestedVideosHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.mainRelativeL);
            titleText = itemView.findViewById(R.id.textTV);
            icon = itemView.findViewById(R.id.imageIV);
            viewAllText = itemView.findViewById(R.id.ViewAll);
            recyclerView = itemView.findViewById(R.id.commonRV);
            // Everything starts hidden so a row whose list turns out empty stays collapsed instead
            // of showing an empty header.
            mainLayout.setVisibility(View.GONE);
            viewAllText.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
        }

        public void bind() {
            // The listener is set again on each bind; pendingExit is set on the activity before
            // navigateToScreen switches to the videos screen, and the "tag_video" preference is
            // then set to true.
            viewAllText.setOnClickListener(view -> {
                ((BaseABNavActivity) activity).pendingExit = true;
                ((BaseABNavActivity) activity).navigateToScreen("Videos", "", "");
                AppPreferences.getInstance().setBoolean("tag_video", true);
            });

            // A fresh list is filled on every bind from the activity's current suggestions, so the
            // row shows whatever the activity holds at bind time.
            videos = new ArrayList<>();
            videos.addAll(((FeedsActivity) activity).getSuggestedVideos());
            // An empty list hides the main layout and the view-all link; otherwise the nested list
            // is filled and the header is shown.
            if (videos != null && videos.size() == 0) {
                mainLayout.setVisibility(View.GONE);
                viewAllText.setVisibility(View.GONE);
            } else {
                showVideos(videos);
                mainLayout.setVisibility(View.VISIBLE);
                viewAllText.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Builds a new VideoAdapter on every call rather than updating an existing one; an empty
         * list only hides the nested RecyclerView.
         */
        public void showVideos(ArrayList<Video> videos) {

            if (videos.size() > 0) {

                VideoAdapter videoAdapter = new VideoAdapter(activity, videos, true);
                recyclerView.setAdapter(videoAdapter);
                recyclerView.setVisibility(View.VISIBLE);

            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Same structure as the suggested-videos row, filled from the activity's suggested courses and
     * linking to the courses screen.
     */
    public class SuggestedCoursesHolder extends RecyclerView.ViewHolder {

        public RelativeLayout mainLayout;
        public TextView titleText;
        public ImageView icon;
        public TextView viewAllText;
        public RecyclerView recyclerView;
        public ArrayList<Course> courses;

        public SuggestedCoursesHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.mainRelativeL);
            titleText = itemView.findViewById(R.id.textTV);
            icon = itemView.findViewById(R.id.imageIV);
            viewAllText = itemView.findViewById(R.id.ViewAll);
            recyclerView = itemView.findViewById(R.id.commonRV);
            mainLayout.setVisibility(View.GONE);
            viewAllText.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            // The title never changes, so it is set once when the holder is created rather than on
            // every bind.
            titleText.setText(activity.getString(R.string.suggested_courses));

            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
        }

        public void bind() {
            // View all switches to the courses screen without the pendingExit flag or the
            // preference write used by the videos row.
            viewAllText.setOnClickListener(view -> ((BaseABNavActivity) activity).navigateToScreen("Courses", "", ""));

            // The list is rebuilt from the activity on each bind, as in the videos row.
            courses = new ArrayList<>();
            courses.addAll(((FeedsActivity) activity).getSuggestedCourses());
            if (courses != null && courses.size() == 0) {
                mainLayout.setVisibility(View.GONE);
                viewAllText.setVisibility(View.GONE);
            } else {
                showCourses(courses);
                mainLayout.setVisibility(View.VISIBLE);
                viewAllText.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
            }
        }

        /**
         * A new CourseAdapter is attached on each call; with no courses only the nested list is
         * hidden.
         */
        public void showCourses(ArrayList<Course> courses) {

            if (courses.size() > 0) {
                CourseAdapter courseAdapter = new CourseAdapter(activity, courses);
                recyclerView.setAdapter(courseAdapter);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Live-stream row; the click listeners are registered once here and look up the post by the
     * holder's current adapter position, so they follow whichever post the recycled view shows.
     */
    public class LiveHolder extends RecyclerView.ViewHolder {

        public RelativeLayout imageLayout;
        public GifImageView liveIcon;
        public ImageView videoImage;
        public ImageView profileImage;
        public ImageView profileInitialImage;
        public RelativeLayout videoPlayerLayout;
        public TextView nameText;

        public LiveHolder(View itemView) {
            super(itemView);
            imageLayout = itemView.findViewById(R.id.imageRL);
            liveIcon = itemView.findViewById(R.id.liveIV);
            videoImage = itemView.findViewById(R.id.video_image);
            profileImage = itemView.findViewById(R.id.profilepicIV);
            profileInitialImage = itemView.findViewById(R.id.profilepicIVText);
            videoPlayerLayout = itemView.findViewById(R.id.mn_videoplayer);
            nameText = itemView.findViewById(R.id.nameTV);

            // Tapping the name or the picture area opens the stream owner's profile.
            nameText.setOnClickListener(view -> {
                PostResponse post = posts.get(getAdapterPosition());
                AppUtils2.openProfile(activity, post.getPost_owner_info().getId(), false);
            });
            imageLayout.setOnClickListener(view -> {
                PostResponse post = posts.get(getAdapterPosition());
                AppUtils2.openProfile(activity, post.getPost_owner_info().getId(), false);

            });
            // Tapping the video area or the animated live icon plays the post's HLS link with the
            // "live" tag.
            videoPlayerLayout.setOnClickListener(view -> {
                PostResponse post = posts.get(getAdapterPosition());
                AppUtils2.playVideo(activity, post.getHlslink(), "live");

            });
            liveIcon.setOnClickListener(view -> {
                PostResponse post = posts.get(getAdapterPosition());
                AppUtils2.playVideo(activity, post.getHlslink(), "live");

            });
        }
    }

    /**
     * Lets-talk row that opens a bottom sheet of posting options; it also acts as the API callback
     * for the mobile-number update started from that sheet.
     */
    public class BottomSheetHolder extends RecyclerView.ViewHolder implements ApiRequester.ApiCallback {

        public LinearLayout upperPanel;
        public RelativeLayout imageLayout;
        public ImageView profileImage;
        public ImageView profileInitialImage;
        /**
         * A new dialog is made on each tap of the upper panel; the option listener and the verify
         * and cancel buttons dismiss whichever dialog was made last.
         */
        public BottomSheetDialog dialog;
        /**
         * Filled by the verify button just before the request, because createCall and
         * onResponseParsed run later and read them from here.
         */
        public String countryCode, mobileNumber;
        /**
         * Maps each option row to an openPost code: post a query 4, share MCQ 1, share info 5,
         * exam experience 3, upload videos 2. An unmatched id opens nothing, but the dialog is
         * still dismissed.
         */
        public View.OnClickListener bottomSheetClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.bs_post_a_query_LL:
                        AppUtils2.openPost(activity, null, "post_frag", 4);

                        break;
                    case R.id.bs_share_mcq_LL:
                        AppUtils2.openPost(activity, null, "post_frag", 1);
                        break;
                    case R.id.bs_share_info_LL:
                        AppUtils2.openPost(activity, null, "post_frag", 5);
                        break;
                    case R.id.bs_share_exam_exp_LL:
                        AppUtils2.openPost(activity, null, "post_frag", 3);
                        break;
                    case R.id.bs_upload_videos_LL:
                        // Only users whose is_mentor value is "1" reach the video upload form;
                        // everyone else is sent to the "post_mentor" screen.
                        if (AppPreferences.getInstance().getUser().getIs_mentor().equals("1")) {
                            AppUtils2.openPost(activity, null, "post_frag", 2);
                        } else {
                            AppUtils2.openPost(activity, (PostResponse) null, "post_mentor");
                        }
                        break;
                }
                dialog.dismiss();
            }
        };

        public BottomSheetHolder(View itemView) {
            super(itemView);
            upperPanel = itemView.findViewById(R.id.upperPanelFeed);
            imageLayout = itemView.findViewById(R.id.imageRL);
            profileImage = itemView.findViewById(R.id.profilepicIV);
            profileInitialImage = itemView.findViewById(R.id.profilepicIVText);
            upperPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is built on the adapter's context wrapped in the MyDialog theme,
                    // so its look comes from that style rather than the activity theme.
                    ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.MyDialog);
                    dialog = new BottomSheetDialog(ctw);
                    // without a mobile number the user is asked for one first
                    if (TextUtils.isEmpty(AppPreferences.getInstance().getUser().getMobile().toString().trim())) {
                        dialog.setContentView(R.layout.dialog_change_mobile_number);
                        EditText mobileET = dialog.findViewById(R.id.mobileET);
                        Button verify = dialog.findViewById(R.id.verifyBtn);
                        Button cancel = dialog.findViewById(R.id.cancelBtn);
                        CountryCodePicker ccp = dialog.findViewById(R.id.ccp);
                        verify.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Only input exactly 10 characters long is sent; for example
                                // "12345" gets the verification toast and the dialog stays open.
                                if (!TextUtils.isEmpty(mobileET.getText()) && mobileET.getText().toString().length() == 10) {
                                    countryCode = ccp.getSelectedCountryCode();
                                    mobileNumber = mobileET.getText().toString();
                                    // A new requester is made for each attempt with this holder as
                                    // callback; the two fields above must already be set because
                                    // createCall reads them when building the call.
                                    ApiRequester apiRequester = new ApiRequester(BottomSheetHolder.this, activity);
                                    apiRequester.sendRequest("https://application.example/index.php/data_model/user/User_mobile_change/update_mobile_number", "", true);
                                    // The dialog closes as soon as the request is sent, before any
                                    // reply; the result is shown later as a toast.
                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(activity, activity.getString(R.string.mobileverification_verificationmessage), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        // With a mobile number stored, the options sheet is shown and all five
                        // rows share one click listener.
                        dialog.setContentView(R.layout.feed_bottom_sheet);
                        LinearLayout postQueryLayout = dialog.findViewById(R.id.bs_post_a_query_LL);
                        LinearLayout shareMCQLayout = dialog.findViewById(R.id.bs_share_mcq_LL);
                        LinearLayout shareInfoLayout = dialog.findViewById(R.id.bs_share_info_LL);
                        LinearLayout shareExamExpLayout = dialog.findViewById(R.id.bs_share_exam_exp_LL);
                        LinearLayout uploadVideoLayout = dialog.findViewById(R.id.bs_upload_videos_LL);
                        postQueryLayout.setOnClickListener(bottomSheetClickListener);
                        shareMCQLayout.setOnClickListener(bottomSheetClickListener);
                        shareInfoLayout.setOnClickListener(bottomSheetClickListener);
                        shareExamExpLayout.setOnClickListener(bottomSheetClickListener);
                        uploadVideoLayout.setOnClickListener(bottomSheetClickListener);
                        dialog.show();
                    }
                }
            });
        }

        /**
         * The stored user's picture is preferred over the post owner's; the owner's name and id
         * are used only when that picture is empty.
         */
        public void bindProfile(PostResponse postResponse) {
            TextUtils.isEmpty(AppPreferences.getInstance().getString("profile_picture"));

            if (!TextUtils.isEmpty(AppPreferences.getInstance().getUser().getProfile_picture())) {
                profileImage.setVisibility(View.VISIBLE);
                profileInitialImage.setVisibility(View.GONE);
                AppUtils2.loadImage(profileImage.getContext(), AppPreferences.getInstance().getUser().getProfile_picture(), activity.getResources().getDrawable(R.mipmap.default_pic), profileImage);

            } else {
                TextDrawable letterAvatarDrawable = AppUtils2.createLetterAvatar(postResponse.getPost_owner_info().getName(), activity, postResponse.getPost_owner_info().getId());
                if (letterAvatarDrawable != null) {
                    profileImage.setVisibility(View.GONE);
                    // The hidden profile view is reset to the default picture so a recycled row
                    // does not keep an older image there.
                    profileImage.setImageResource(R.mipmap.default_pic);
                    profileInitialImage.setVisibility(View.VISIBLE);
                    profileInitialImage.setImageDrawable(letterAvatarDrawable);

                } else {
                    // When no letter avatar can be built, the default picture is shown in the
                    // normal profile view.
                    profileImage.setVisibility(View.VISIBLE);
                    profileInitialImage.setVisibility(View.GONE);
                    profileImage.setImageResource(R.mipmap.default_pic);

                }
            }


        }

        @Override
        public Call<String> createCall(String URL, String apiCount, APIInterface apiInterface) {
            // Only the mobile-update URL builds a call: the number and country code are serialized
            // to JSON with Gson, encrypted, and passed to the API; any other URL returns null.
            if (URL.equalsIgnoreCase("https://application.example/index.php/data_model/user/User_mobile_change/update_mobile_number")) {
                UpdateMobilePOJO updateObj = new UpdateMobilePOJO(mobileNumber, countryCode);
                Gson jsonParser = new Gson();
                return apiInterface.updateMobileNumber(CryptoUtils.encrypt(jsonParser.toJson(updateObj)));
            }
            return null;
        }

        @Override
        public void onResponseParsed(JSONObject response, String URL, String apiCount, boolean status) throws JSONException {
            // The server's message is shown whatever the outcome; the stored user changes only
            // when the response's own "status" field is true, not the status argument.
            Toast.makeText(activity, response.optString("message"), Toast.LENGTH_SHORT).show();
            if (response.optBoolean("status")) {
                // Saving the new number means the next tap on the panel finds a mobile and opens
                // the options sheet directly.
                User user = AppPreferences.getInstance().getUser();
                user.setC_code(countryCode);
                user.setMobile(mobileNumber);
                AppPreferences.getInstance().setUser(user);
            }

        }

        @Override
        public void showErrorMessage(String type, String res, String URL) {

        }
    }

    /**
     * One holder type serves the people-you-may-know row, the experts row and the banner row; each
     * bind shows one section and hides the others.
     */
    public class PeopleHolder extends RecyclerView.ViewHolder implements ApiRequester.ApiCallback {

        public RelativeLayout contentLayout;
        public ImageView bannerImage;
        public TextView bannerText, bannerHeading;
        public RecyclerView peopleRecycler;
        public RelativeLayout pymkLayout, followExpertLayout;
        public TextView titleText, viewAllText;
        public LinearLayout bannerLayout;
        public PeopleAdapter peopleAdapter;
        /**
         * Built during field set-up with the adapter's activity and this holder as callback, and
         * reused for every banner hit-count request from this holder.
         */
        public ApiRequester apiHelper = new ApiRequester(this, activity);
        public ArrayList<People> people;
        public Button actionButton;
        /**
         * Set just before each hit-count request so createCall can read the banner id.
         */
        public BannerData banner;

        public PeopleHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.peopleknownTV1);
            contentLayout = itemView.findViewById(R.id.mainRelativeL);
            bannerImage = itemView.findViewById(R.id.imageIV);
            bannerText = itemView.findViewById(R.id.advertismentText);
            bannerHeading = itemView.findViewById(R.id.adheading);
            peopleRecycler = itemView.findViewById(R.id.peopleRV);
            pymkLayout = itemView.findViewById(R.id.pymkRL);
            followExpertLayout = itemView.findViewById(R.id.rl_follow_expert);
            viewAllText = itemView.findViewById(R.id.peopleknownViewAll);
            bannerLayout = itemView.findViewById(R.id.bannerLL);
            actionButton = itemView.findViewById(R.id.actionbtn);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
            peopleRecycler.setLayoutManager(layoutManager);

            followExpertLayout.setVisibility(View.GONE);
        }

        // 0: experts to follow, 1: people you may know
        public void bind(int position) {
            people = new ArrayList<>();
            if (position == 0) {

                people = ((FeedsActivity) activity).getExperts(0);
                titleText.setText(activity.getString(R.string.follow_experts));
            } else if (position == 1) {
                people = ((FeedsActivity) activity).getPeopleYouMayKnow(0);
                titleText.setText(activity.getString(R.string.people_you_may_know));
            }

            // View all opens PostActivity with a frag type for the chosen list and the matching
            // full list; both cases pass common_people_type 1.
            viewAllText.setOnClickListener(view -> {
                Intent intent = new Intent(activity, PostActivity.class);
                if (position == 0) {
                    intent.putExtra("frag_type", "list_expert_view_all");
                    intent.putExtra("people_list_common", ((FeedsActivity) activity).getExperts(1));
                } else if (position == 1) {
                    intent.putExtra("frag_type", "list_view_all");
                    intent.putExtra("people_list_common", ((FeedsActivity) activity).getPeopleYouMayKnow(1));
                }
                intent.putExtra("common_people_type", 1);
                activity.startActivity(intent);
            });

            // The banner section is hidden first because a recycled holder may have shown a banner
            // before.
            bannerLayout.setVisibility(View.GONE);

            // An empty list hides the whole row; a non-empty one shows the layouts, including the
            // follow-experts layout hidden in the constructor.
            if (people != null && people.size() == 0) {
                contentLayout.setVisibility(View.GONE);
                pymkLayout.setVisibility(View.GONE);
                viewAllText.setVisibility(View.GONE);
                followExpertLayout.setVisibility(View.GONE);
            } else {
                pymkLayout.setVisibility(View.VISIBLE);
                viewAllText.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                followExpertLayout.setVisibility(View.VISIBLE);
            }

            // showPeople runs even for an empty list, where it only hides the content and the
            // title.
            showPeople(people, position);
        }

        /**
         * A null banner hides the banner section; otherwise the image is loaded with a landscape
         * placeholder and the people title and view-all link are hidden.
         */
        public void bindBanner(BannerData banner) {
            if (banner != null) {
                bannerLayout.setVisibility(View.VISIBLE);
                AppUtils2.loadImage(context, banner.getImageLink(), context.getResources().getDrawable(R.drawable.landscape_placeholder), bannerImage);
                titleText.setVisibility(View.GONE);
                viewAllText.setVisibility(View.GONE);
                bannerHeading.setText(banner.getBannerTitle());
                actionButton.setText(banner.getButtonText());
                bannerText.setText(banner.getText());
            } else {
                bannerLayout.setVisibility(View.GONE);
            }

            // link types: 1 web page, 2 course, 3 study material
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type 2 also saves the course link under the "id" preference before opening
                    // the course; type 3 builds a Course whose id is the study type and opens the
                    // study screen with both ids; any other type opens nothing but still records
                    // the hit.
                    if (banner.getTypeLink().equals("1")) {
                        AppUtils2.openUrl(activity, "", banner.getWebLink());
                    } else if (banner.getTypeLink().equals("2")) {
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("frag_type", "single_study");
                        intent.putExtra("course_id_main", banner.getCourseLink());
                        intent.putExtra("course_parent_id", "");
                        intent.putExtra("is_combo", false);
                        AppPreferences.getInstance().setString("id", banner.getCourseLink());
                        activity.startActivity(intent);
                    } else if (banner.getTypeLink().equals("3")) {
                        Course course = new Course();
                        course.setId(banner.getStudyType());
                        Intent intent = new Intent(activity, StudyActivtiy.class);
                        intent.putExtra("course_data", course);
                        intent.putExtra("course_study_type", banner.getStudyType());
                        intent.putExtra("course_study_id", banner.getCourseLink());
                        activity.startActivity(intent);
                    }
                    // The banner is stored before sending because createCall, run by the
                    // requester, reads its id from this field.
                    PeopleHolder.this.banner = banner;
                    apiHelper.sendRequest("https://application.example/index.php/data_model/fanwall/fan_wall_banner/update_banner_hit_count", "", false);
                }
            });

            // The action button repeats the image's click handling, including the hit-count
            // request.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (banner.getTypeLink().equals("1")) {
                        AppUtils2.openUrl(activity, "", banner.getWebLink());
                    } else if (banner.getTypeLink().equals("2")) {
                        Intent intent = new Intent(activity, CourseActivity.class);
                        intent.putExtra("frag_type", "single_study");
                        intent.putExtra("course_id_main", banner.getCourseLink());
                        intent.putExtra("course_parent_id", "");
                        intent.putExtra("is_combo", false);
                        AppPreferences.getInstance().setString("id", banner.getCourseLink());
                        activity.startActivity(intent);
                    } else if (banner.getTypeLink().equals("3")) {
                        Course course = new Course();
                        course.setId(banner.getStudyType());
                        Intent intent = new Intent(activity, StudyActivtiy.class);
                        intent.putExtra("course_data", course);
                        intent.putExtra("course_study_type", banner.getStudyType());
                        intent.putExtra("course_study_id", banner.getCourseLink());
                        activity.startActivity(intent);
                    }
                    PeopleHolder.this.banner = banner;
                    apiHelper.sendRequest("https://application.example/index.php/data_model/fanwall/fan_wall_banner/update_banner_hit_count", "", false);
                }
            });

        }

        /**
         * Type 0 builds the experts adapter with no extra tag, type 1 the people adapter tagged
         * "list_view_all"; bind only passes 0 or 1, and another value would reattach the previous
         * adapter.
         */
        public void showPeople(ArrayList<People> people, int type) {

            if (people.size() > 0) {

                if (type == 0) {
                    peopleAdapter = new PeopleAdapter(people, activity, "people_list_feed", null, 0);
                }
                if (type == 1) {
                    peopleAdapter = new PeopleAdapter(people, activity, "people_list_feed", "list_view_all", 0);

                }
                peopleRecycler.setAdapter(peopleAdapter);
                titleText.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);

            } else {
                contentLayout.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
            }

        }

        @Override
        public Call<String> createCall(String URL, String postId, APIInterface apiInterface) {
            // Sends the banner id, serialized with Gson and encrypted, to the hit-count endpoint;
            // other URLs get no call.
            if (URL.equals("https://application.example/index.php/data_model/fanwall/fan_wall_banner/update_banner_hit_count")) {
                BannerHitCountPOJO hitObj = new BannerHitCountPOJO(banner.getId());
                Gson jsonParser = new Gson();
                return apiInterface.updateBannerHitCount(CryptoUtils.encrypt(jsonParser.toJson(hitObj)));
            }
            return null;
        }

        /**
         * Hit-count replies are not used; the click has already opened its target screen.
         */
        @Override
        public void onResponseParsed(JSONObject response, String URL, String apiCount, boolean status) throws JSONException {

        }

        @Override
        public void showErrorMessage(String type, String res, String URL) {

        }
    }

    /**
     * Holder for question segments, holding only the text and options icon that onBindViewHolder
     * wires.
     */
    public class QuestionHolder extends RecyclerView.ViewHolder {

        public FeedPostView helper;
        public TextView questionText;
        public ImageView optionIcon;

        public QuestionHolder(View itemView) {
            super(itemView);
            questionText = itemView.findViewById(R.id.textquestion);
            optionIcon = itemView.findViewById(R.id.optionTV);
        }
    }

    /**
     * The helper is made during field set-up with the adapter's activity and this holder as its
     * delete listener, before the constructor body runs initViews on it.
     */
    public class FeedHolder extends RecyclerView.ViewHolder implements FeedPostView.PostDeleteListener {
        public FeedPostView helper = new FeedPostView(activity, this);

        public FeedHolder(View itemView) {
            super(itemView);
            helper.initViews(itemView);
        }

        @Override
        public void onPostDeleted(PostResponse post) {
            // A deleted post is removed from the list through updatePost's remove mode.
            updatePost(post, 1);
        }
    }

    // type 0 replaces the matching post, type 1 removes it
    public void updatePost(PostResponse post, int type) {
        // A null post is ignored in both modes.
        if (post == null)
            return;
        // The replace loop calls equals on each list item's id directly, while the remove loop
        // skips items whose id is null; both stop at the first id match.
        if (type == 0) {
            for (int i = 0; i < posts.size(); i++) {
                if (posts.get(i).getId().equals(post.getId())) {
                    posts.set(i, post);
                    // The new post is passed as a payload so the row at that index is rebound in
                    // place; with no match nothing changes.
                    notifyItemChanged(i, post);
                    break;
                }
            }
        } else if (type == 1) {
            for (int i = 0; i < posts.size(); i++) {
                if (posts.get(i).getId() != null && posts.get(i).getId().equals(post.getId())) {
                    // Removing and notifying at the same index keeps the view in step with the
                    // list: removing index 3 of 10 items leaves 9, and the old index 4 moves to 3.
                    posts.remove(i);
                    notifyItemRemoved(i);
                    break;
                }
            }
        }
    }


}
