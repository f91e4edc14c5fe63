/*
 * Binds one feed post into a reused card view and carries out each action a user can take on it:
 * liking, commenting, sharing, bookmarking, reporting, pinning, hiding, deleting, answering an
 * MCQ, starting a quiz, and downloading or playing a video. The constructor wires an ApiRequester
 * that reports back to this object, initViews must run next to resolve the card's views, and
 * bindPost then stores the post in CurrentFeed, installs listeners and picks the layout from the
 * post's data and the textlength kind. Each request is identified by its endpoint URL string:
 * sendRequest is given the URL, createCall builds the matching Retrofit call from fields such as
 * CurrentFeed, videoId, mcq_item and reportId, and onResponseParsed and showErrorMessage switch on
 * that same string to update the card or roll back optimistic changes. Video download progress
 * arrives through the DownloadListener methods once this object is registered with
 * OfflineDownloadManager for a download id.
 */
package app.course.curriculum;

import androidx.appcompat.widget.PopupMenu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.anim.AppUtils2;
import app.anim.PermissionHelper;
import app.courses.adapter.GalleryAdapter;
import app.courses.adapter.ReportReasonAdapter;
import app.database.TestSeriesDatabase;
import app.feeds.FeedsFragment;
import app.feeds.SavedNotesFragment;
import app.feeds.HomeFragment;
import app.feeds.CommonFragment;
import app.network.endpoints.ApiRequester;
import app.storage.OfflineDownloadManager;
import app.ui.helpers.ViewUtils;

import com.renrolix.academy.app.Courses.Activity.QuizActivity;
import de.hdodenhof.circleimageview.CircleImageView;
import com.renrolix.academy.app.CustomViews.QuizWebView;
import com.renrolix.academy.app.CustomViews.Vimeo.VimeoPlayer;
import com.renrolix.academy.app.Feeds.Activity.FeedsActivity;
import com.renrolix.academy.app.Feeds.Activity.PostActivity;
import com.renrolix.academy.app.Feeds.Activity.ProfileActivity;
import com.renrolix.academy.app.Feeds.Activity.YouTubeVideoPlayer;
import com.renrolix.academy.app.Model.People;
import com.renrolix.academy.app.Model.PoJoModel.RequestOnePOJO;
import com.renrolix.academy.app.Model.PostFile;
import com.renrolix.academy.app.Model.Report_reasons;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.Model.offlineData;
import com.renrolix.academy.app.Model.Courses.quiz.QuizModel;
import com.renrolix.academy.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.renrolix.academy.app.Model.Courses.quiz.ResultTestSeries;
import com.renrolix.academy.app.MyProfile.MyNotes;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Response.PostResponse;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.renrolix.academy.app.Utils.Network.retrofit.NimbusRetrofitApi;
import com.renrolix.academy.app.Utils.Network.retrofit.WebInterface;
import com.renrolix.academy.app.testModule.activity.TestBaseActivity;
import com.renrolix.academy.app.testModule.modle.TestseriesBase;
import com.nex3z.flowlayout.FlowLayout;
import com.tonyodev.fetch.Fetch;
import com.white.progressview.HorizontalProgressView;

import app.anim.DialogUtils;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.amulyakhare.textdrawable.TextDrawable;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.koushikdutta.ion.builder.Builders;
import com.tonyodev.fetch.request.RequestInfo;
import com.renrolix.academy.app.video.Activity.Video_Detail_IBT;

public class FeedPostView implements ApiRequester.ApiCallback, OfflineDownloadManager.DownloadListener, View.OnClickListener {
    /**
     * Set to 1 just before the storage-permission check when a document icon is tapped; being
     * static, the value is shared by every instance of this class rather than kept per card.
     */
    public static int pendingPermissionAction;
    public ImageView profilepicIV, deleteIV, doc_imageIV, downloadIV, articleIV, optionimage;
    public ImageView optionTV, likes_dot_attempt;
    public ImageView profilepicIVText, eyeIV, video_image;
    public TextView likeTV, commentTV, attemptTV, sitingArrange, quizcoinsTV, quesTimeTV,
            detailDate, detailTitle, nameTV, doc_nameTV, messageTV,
            timeTV, descriptionTV, specialisationTV, articleTitleTV, articleDescTV,
            categoryTV, tagTV, coinsTV, textquestion, congratsCoinsTextTV, noteMCQTV;
    public LinearLayout tagLL, categoryLL, mcqoptions, LikeClickRL, ShareClickRL,
            BookmarkClickRL, actionUserRl, coinsLL,
            taggedpeopleLL, articleDescLL, quizTypeLL, commentClickRL,
            mcqoptionsLL, submitanswerLL, postTypeLL, dotsLayout;
    public RelativeLayout actionsRL, imageRL, docRL, view_pagerRL, postDataRL, mn_videoplayer;
    public Button startQuizBtn, submitanswerBtn;
    /**
     * Loading dialog shown while a short share link is being generated; shareReferenceLink shows
     * it and its completion callback dismisses it on both success and failure.
     */
    public LoadingDialog progress;
    /**
     * The Video parsed from the latest single-video response; initViews starts it as an empty
     * Video, and createCall reads its id for the view-counter request while onDownloadComplete
     * passes it to shareUrlOf when recording the finished download.
     */
    public Video video;
    public Activity activity;
    /**
     * Report reasons for the report dialog; recreated empty on every tap of the options icon and
     * filled by the report-reasons response before showReportDialog hands it to the adapter.
     */
    public ArrayList<Report_reasons> report_reasonsArrayList;
    /**
     * Local store in which the raw test-series response is cached under the quiz id before the
     * test screen is opened.
     */
    public TestSeriesDatabase offlineStore;
    /**
     * Points to this object and is the listener registered with OfflineDownloadManager for a
     * download id, so progress for that download reaches onDownloadProgress and
     * onDownloadComplete.
     */
    public OfflineDownloadManager.DownloadListener savedofflineListener;
    public ProgressBar downloadprogessPB;
    /**
     * Files of an image post, taken from its post data in bindPost; both the gallery adapter and
     * the page dots are built from this list, so it must be set before setupGallery runs.
     */
    public ArrayList<PostFile> imageArrayList;
    public GalleryAdapter galleryAdapter;
    public ImageView[] dots;
    public ViewPager mViewPager;
    /**
     * The post that every network request and response handler acts on. bindPost sets it, and each
     * click listener sets it again from its own captured post before sending a request, so
     * createCall reads the ids of the post that was actually tapped.
     */
    public PostResponse CurrentFeed;
    /**
     * Told when a post should leave the host list: after a successful delete, a successful hide,
     * or a bookmark removal while the host is MyNotes.
     */
    public PostDeleteListener deleteListener;
    public FlowLayout taggedpeopleFL;
    /**
     * Encoded URL of the last fetched video; the video-link request builds its body from it and
     * the matching response case decrypts it for playback.
     */
    public String video_url;
    /**
     * Video id of the tapped post, stored before the single-video request because createCall reads
     * it from here rather than from the post.
     */
    public String videoId;
    public NimbusRetrofitApi retrofitApi;
    /**
     * reportId is chosen through setReportId and reportText comes from the dialog's feedback box;
     * both must be set before reportPost, since createCall sends them as they are.
     */
    public String reportId, reportText;
    public final int REQUEST_CODE_PERMISSION_MULTIPLE = 123;
    /**
     * Fragment in the host's fragment_container, resolved only when the host is FeedsActivity or
     * PostActivity and left null otherwise; bindPost and the MCQ-answer handler test its type to
     * decide how to lay out and refresh.
     */
    public Fragment fragment;
    public ApiRequester networkCall;
    /**
     * Option rows in the order createMcqOption added them; the position of a tapped row in this
     * list plus one becomes the answer number sent to the server.
     */
    public List<View> LinearLayoutList;
    /**
     * One-based number of the chosen MCQ option, written by mcqClickListener and read by
     * createCall; for example a tap on the third row stores 3.
     */
    public int mcq_item;
    public ArrayList<PermissionHelper.PermissionType> myPermissionConstantsArrayList;
    public String defaultUserId = "0";
    /**
     * Maximum number of characters of a text post shown in a feed card before it is cut and a Read
     * More link is appended; PostActivity shows the full text.
     */
    public int Feed_Description_Length = 300;
    public int multiplePermissionCounter = 0;

    public static void resetStatics() {
    }

    @Override
    public void onFileMoved(File internal, File external, String encodedString) {
    }

    /**
     * Runs when a video download finishes: the card switches to the downloaded state (download and
     * eye icons hidden, delete icon and "downloaded" message shown) and the finished download is
     * recorded with the download manager under the "Feeds" section, keyed by the post's video id.
     */
    @Override
    public void onDownloadComplete(RequestInfo requestInfo, long aid, Video video) {
        downloadIV.setVisibility(View.GONE);
        deleteIV.setVisibility(View.VISIBLE);
        eyeIV.setVisibility(View.GONE);
        messageTV.setVisibility(View.VISIBLE);
        messageTV.setText(R.string.downloaded_offline);
        // The recorded link comes from shareUrlOf(this.video), so this.video must still hold the
        // Video fetched for this download; the request id ties the record to the Fetch request for
        // later status lookups.
        OfflineDownloadManager.saveDownload(CurrentFeed.getVideo_id(), shareUrlOf(this.video), activity, false, true, "Feeds", requestInfo.getId(), CurrentFeed.getVideo_id());

        if (downloadprogessPB.getVisibility() != View.GONE) {
            downloadprogessPB.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDownloadProgress(final Integer progress, final int status, final long id) {
        messageTV.setVisibility(View.VISIBLE);
        downloadprogessPB.setVisibility(View.VISIBLE);

        if (status == Fetch.STATUS_DONE) {
            AppUtils.setText(activity, R.string.downloaded_offline, messageTV);
            downloadIV.setVisibility(View.GONE);
            eyeIV.setVisibility(View.GONE);
            deleteIV.setVisibility(View.VISIBLE);
            downloadprogessPB.setVisibility(View.GONE);

        } else if (status == Fetch.STATUS_QUEUED) {

            downloadIV.setVisibility(View.GONE);

            deleteIV.setVisibility(View.VISIBLE);
            eyeIV.setVisibility(View.GONE);
            messageTV.setText(R.string.download_pending);

        } else if (status == Fetch.STATUS_REMOVED) {
            downloadprogessPB.setProgress(0);

            downloadprogessPB.setVisibility(View.GONE);
            downloadIV.setVisibility(View.VISIBLE);

            downloadIV.setImageResource(R.mipmap.download_download);
            deleteIV.setVisibility(View.GONE);
            eyeIV.setVisibility(View.GONE);
            messageTV.setVisibility(View.INVISIBLE);

        } else if (status == Fetch.STATUS_ERROR) {

            downloadIV.setImageResource(R.mipmap.download_reload);

            downloadIV.setVisibility(View.VISIBLE);

            deleteIV.setVisibility(View.VISIBLE);
            eyeIV.setVisibility(View.GONE);
            messageTV.setText(R.string.error_in_downloading);

        } else if (status == Fetch.STATUS_DOWNLOADING) {
            downloadIV.setVisibility(View.GONE);
            deleteIV.setVisibility(View.VISIBLE);
            eyeIV.setVisibility(View.GONE);
            // A positive progress shows a percentage, for example 42 gives "Downloading...42%";
            // zero means nothing has arrived yet, so the pending text is shown instead.
            if (progress > 0) {
                messageTV.setText("Downloading..." + progress + "%");
            } else {
                messageTV.setText(R.string.download_pending);
            }
        }
        // Runs after every status branch, so the bar always ends up holding the reported progress
        // value, even in the branches that hid it or reset it to zero first.
        downloadprogessPB.setProgress(progress);
    }

    @Override
    public void onCancelled() {
    }

    /**
     * Callback through which the card asks its host to drop a post from the displayed list.
     */
    public interface PostDeleteListener {
        public void onPostDeleted(PostResponse postResponse);
    }

    /**
     * Only stores the activity and delete listener and creates the request helper and loading
     * dialog; initViews must be called before bindPost because every view field is still null
     * here.
     */
    public FeedPostView(Activity activity, PostDeleteListener postDeleteListener) {
        this.activity = activity;
        networkCall = new ApiRequester(this, activity);
        this.deleteListener = postDeleteListener;
        progress = new LoadingDialog(activity);

    }

    public void initViews(View v) {
        // Only FeedsActivity and PostActivity are checked, so in any other host, such as
        // ProfileActivity, fragment stays null and the fragment-specific branches later are
        // skipped.
        if (activity instanceof FeedsActivity) {
            fragment = ((FeedsActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        } else if (activity instanceof PostActivity) {
            fragment = ((PostActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
        retrofitApi = AppUtils2.createNimbusApi();
        mViewPager = v.findViewById(R.id.view_pager);
        downloadprogessPB = v.findViewById(R.id.downloadprogessPB);
        taggedpeopleFL = v.findViewById(R.id.taggedpeopleFL);
        docRL = v.findViewById(R.id.docRL);
        view_pagerRL = v.findViewById(R.id.view_pagerRL);
        imageRL = v.findViewById(R.id.imageRL);
        mn_videoplayer = v.findViewById(R.id.mn_videoplayer);
        actionsRL = v.findViewById(R.id.actionsRL);
        dotsLayout = v.findViewById(R.id.layoutDots);
        taggedpeopleLL = v.findViewById(R.id.taggedpeopleLL);
        deleteIV = v.findViewById(R.id.deleteIV);
        eyeIV = v.findViewById(R.id.eyeIV);
        downloadIV = v.findViewById(R.id.downloadIV);
        doc_imageIV = v.findViewById(R.id.doc_imageIV);
        video_image = v.findViewById(R.id.video_image);
        optionTV = v.findViewById(R.id.optionTV);
        profilepicIV = v.findViewById(R.id.profilepicIV);
        profilepicIVText = v.findViewById(R.id.profilepicIVText);
        // Looks up the same R.id.optionTV view as optionTV, so both fields name one view.
        optionimage=v.findViewById(R.id.optionTV);
        textquestion = v.findViewById(R.id.textquestion);
        messageTV = v.findViewById(R.id.messageTV);
        specialisationTV = v.findViewById(R.id.specialisationTV);
        doc_nameTV = v.findViewById(R.id.doc_nameTV);
        descriptionTV = v.findViewById(R.id.descriptionTV);
        nameTV = v.findViewById(R.id.nameTV);
        timeTV = v.findViewById(R.id.timeTV);
        categoryTV = v.findViewById(R.id.categoryTV);
        tagTV = v.findViewById(R.id.tagTV);
        congratsCoinsTextTV = v.findViewById(R.id.congratsCoinsTextTV);
        // The cast pins this view to CircleImageView; a layout with another view type under this
        // id fails here at bind time.
        likes_dot_attempt = (CircleImageView) v.findViewById(R.id.likes_dot_attempt);
        commentTV = v.findViewById(R.id.commentTV);
        attemptTV = v.findViewById(R.id.attemptTV);
        likeTV = v.findViewById(R.id.likeTV);
        coinsTV = v.findViewById(R.id.coinsTV);
        articleIV = v.findViewById(R.id.articleIV);
        LikeClickRL = v.findViewById(R.id.likeClickRL);
        actionUserRl = v.findViewById(R.id.actionUserRl);
        postDataRL = v.findViewById(R.id.postDataRL);
        coinsLL = v.findViewById(R.id.coinsLL);
        commentClickRL = v.findViewById(R.id.commentClickRL);
        categoryLL = v.findViewById(R.id.categoryLL);
        tagLL = v.findViewById(R.id.tagLL);
        ShareClickRL = v.findViewById(R.id.shareClickRL);
        BookmarkClickRL = v.findViewById(R.id.bookmarkClickRL);
        mcqoptionsLL = v.findViewById(R.id.mcqoptions);
        submitanswerLL = v.findViewById(R.id.submitanswerLL);
        noteMCQTV=v.findViewById(R.id.noteMCQTV);
        submitanswerBtn = v.findViewById(R.id.submitanswerBtn);
        articleDescLL = v.findViewById(R.id.articleDescLL);
        articleTitleTV = v.findViewById(R.id.articleTitle);
        detailDate = v.findViewById(R.id.ibt_dd_detail_date);
        detailTitle = v.findViewById(R.id.ibt_dd_detail_title);
        articleDescTV = v.findViewById(R.id.article_detail_desc);
        quizTypeLL = v.findViewById(R.id.quizTypeLL);
        startQuizBtn = v.findViewById(R.id.startQuizBtn);
        sitingArrange=v.findViewById(R.id.sitingArrange);
        quizcoinsTV=v.findViewById(R.id.quizcoinsTV);
        quesTimeTV=v.findViewById(R.id.quesTimeTV);
        offlineStore = new TestSeriesDatabase(activity);
        // Stored so the download branches can register this object as the listener for a download
        // id.
        savedofflineListener = this;
        // A fresh list for option rows; bindPost also clears it before building MCQ options so
        // indices restart at zero for each post.
        LinearLayoutList = new ArrayList<>();
        // Stretches the download progress bar vertically by half again to make it thicker.
        downloadprogessPB.setScaleY(1.5f);
        // Starts with an empty Video so code reading this.video before any single-video response
        // does not meet null.
        video = new Video();
    }

    /**
     * type 1 marks the post liked and adds one, type 0 marks it unliked and subtracts one, and any
     * other value (bindPost passes 2) leaves the count unchanged and only redraws. For example,
     * likes "4" with type 1 becomes "5". The count is parsed with Integer.valueOf, so a
     * non-numeric likes string throws NumberFormatException.
     */
    public void updateLikes(PostResponse currentFeed, int type) {
        String noofLikes = currentFeed.getLikes();
        if (type == 1) {
            currentFeed.setLiked(true);
            int tempLikes = Integer.valueOf(noofLikes);
            tempLikes++;
            noofLikes = String.valueOf(tempLikes);
        } else if (type == 0) {
            currentFeed.setLiked(false);
            int tempLikes = Integer.valueOf(noofLikes);
            tempLikes--;
            noofLikes = String.valueOf(tempLikes);
        }
        currentFeed.setLikes(noofLikes);
        likeTV.setText(String.format("", currentFeed.getLikes(),
                currentFeed.getLikes().equals("1") || currentFeed.getLikes().equals("0") ? activity.getResources().getString(R.string.like) : activity.getResources().getString(R.string.likes)));
        // Guests (user id "0") get the count but return before the liked tint is drawn.
        if (AppPreferences.getInstance().getUser().getId().equalsIgnoreCase("0"))
            return;
        if (currentFeed.isLiked()) {
            // Relies on LikeClickRL holding the icon as child 0 and the label as child 1; another
            // child order would fail these casts.
            AppUtils.setTextColor(activity, R.color.colorPrimary, (TextView) LikeClickRL.getChildAt(1));
            ((ImageView) LikeClickRL.getChildAt(0)).setImageResource(R.drawable.ic_action_like_dark);
        } else {
            AppUtils.setTextColor(activity, R.color.post_time_color, (TextView) LikeClickRL.getChildAt(1));
            ((ImageView) LikeClickRL.getChildAt(0)).setImageResource(R.drawable.ic_action_like_lite);
        }
    }

    public void updateComments(PostResponse currentFeed) {
        // Same singular rule as likes: "0" or "1" selects the singular comment string and every
        // other count the plural.
        commentTV.setText(String.format("", currentFeed.getComments(),
                currentFeed.getComments().equals("1") || currentFeed.getComments().equals("0") ? activity.getResources().getString(R.string.comment) : activity.getResources().getString(R.string.comments)));
    }

    /**
     * Builds all click listeners for one post, each capturing currentFeed. Every listener first
     * shows the guest toast and stops when AppUtils.isGuest("0") holds, so guests can see a card
     * but not act on it.
     */
    public void setClickListeners(final PostResponse currentFeed) {
        final View.OnClickListener likesClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isGuest("0")) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A post with no likes shows a toast instead of opening an empty likers list.
                if (currentFeed.getLikes().equals("0")) {
                    Toast.makeText(activity, "No likes found", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent likeIntent = new Intent(activity, PostActivity.class);
                likeIntent.putExtra("frag_type", "like_list");
                likeIntent.putExtra("post_id", currentFeed.getId());
                activity.startActivity(likeIntent);
            }
        };
        final View.OnClickListener likeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isGuest("0")) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The button stays disabled until the response or error arrives, which blocks a
                // second toggle while one request is in flight; the like and dislike cases in
                // onResponseParsed and showErrorMessage enable it again.
                LikeClickRL.setEnabled(false);
                CurrentFeed = currentFeed;
                // The count and tint change before the request is sent; if the server rejects it,
                // the response handlers call updateLikes with the opposite type to undo the
                // change.
                if (currentFeed.isLiked()) {
                    updateLikes(currentFeed, 0);
                    networkCall.sendRequest("https://application.example/index.php/data_model/user/post_like/dislike_post", "", false);
                } else {
                    updateLikes(currentFeed, 1);
                    networkCall.sendRequest("https://application.example/index.php/data_model/user/post_like/like_post", "", false);
                }
            }
        };
        View.OnClickListener shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isGuest("0")) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
                    return;
                }
                CurrentFeed = currentFeed;
                // CurrentFeed is set first because the share callback reads the owner name from
                // CurrentFeed, not from the captured post.
                shareReferenceLink(currentFeed.getId(), activity);
            }
        };
        final View.OnClickListener commentClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isGuest("0")) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Inside PostActivity the comment box already sits in the CommonFragment in
                // fragment_container, so the tap only focuses it; the cast assumes that fragment
                // type.
                if (activity instanceof PostActivity) {
                    ((CommonFragment) ((PostActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container)).focusCommentInput();

                } else {
                    final String phoneNumber = AppPreferences.getInstance().getUser().getMobile().trim();
                    // Users without a stored mobile number are sent to verification instead of the
                    // comment screen.
                    if (TextUtils.isEmpty(phoneNumber)) {
                        // user mobile number not found (verification required)
                        AppUtils2.openScreen(activity, "mobileverification", 0);
                    } else {
                        AppUtils2.openPost(activity, currentFeed, "comment");

                    }
                }
            }
        };

        startQuizBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isGuest("0")) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
                    return;
                } else {

                    // Clears the stored test type and solution flags before a new attempt or
                    // result view starts.
                    AppPreferences.getInstance().setString("TEST_TYPE", "");
                    AppPreferences.getInstance().setString("SOLUTION", "");
                    // An empty state and state "0" both fetch the full test series, whose response
                    // opens the test screen; state "1" opens the result screen directly without a
                    // request. Exactly one of the checks matches for each of these values.
                    if (currentFeed.getState().isEmpty())
                        networkCall.sendRequest("https://application.example/index.php/data_model/courses/test_series/get_test_series_with_id?pro_data=1", "", true);
                    if (currentFeed.getState().equalsIgnoreCase("0")) {
                        networkCall.sendRequest("https://application.example/index.php/data_model/courses/test_series/get_test_series_with_id?pro_data=1", "", true);


                    } else if (currentFeed.getState().equalsIgnoreCase("1")) {
                        ResultTestSeries mResultScreenObj = new ResultTestSeries();
                        mResultScreenObj.setTest_series_name("");
                        Intent intent = new Intent(activity, QuizActivity.class);
                        intent.putExtra("frag_type", "RESULT_BASIC");
                        // The result screen gets the test segment id, or an empty string when the
                        // post has none.
                        intent.putExtra("status",   currentFeed.getTest_segment_id() != null ? currentFeed.getTest_segment_id() : "");
                        intent.putExtra("resultscreen", mResultScreenObj);
                        intent.putExtra("subject_name", "");
                        activity.startActivity(intent);
                    }


                }
            }
        });

        // The like button toggles the like while tapping the like count opens the likers list; the
        // comment button and the comment count share one listener.
        LikeClickRL.setOnClickListener(likeClickListener);
        likeTV.setOnClickListener(likesClickListener);
        commentClickRL.setOnClickListener(commentClickListener);
        ShareClickRL.setOnClickListener(shareClickListener);
        commentTV.setOnClickListener(commentClickListener);
        nameTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isGuest("0")) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Posts with a post type open the author's profile, skipped inside ProfileActivity
                // where the profile is already on screen; posts without a post type open a detail
                // screen built from their title and description.
                if (currentFeed.getPost_type() != null) {
                    if (!(activity instanceof ProfileActivity)) {
                        AppUtils2.openProfile(activity, currentFeed.getUser_id(), false);
                    }
                } else {
                    AppUtils2.openDetail(activity, currentFeed.getTitle(), currentFeed.getDescription());
                }
            }
        });
        descriptionTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isGuest("0")) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
                } else {
                    // The description only responds for posts without a post type, which use it to
                    // open the same detail screen as the name.
                    if (currentFeed.getPost_type() == null) {
                        AppUtils2.openDetail(activity, currentFeed.getTitle(), currentFeed.getDescription());
                    }
                }

            }
        });
        imageRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isGuest("0")) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!(activity instanceof ProfileActivity)) {
                    AppUtils2.openProfile(activity, currentFeed.getUser_id(), false);
                }

            }
        });

        articleIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isGuest("0")) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Outside PostActivity the article image opens the post's comment screen; inside
                // it the post is already open, so the tap does nothing.
                if (!(activity instanceof PostActivity)) {
                    AppUtils2.openPost(activity, currentFeed, "comment");

                }
            }
        });
        downloadIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppUtils.isGuest("0")) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Only video posts react. The video id is stored for createCall, and the
                    // single-video response then decides whether to start, resume or retry a
                    // download or to play the video.
                    if ("user_post_type_video".equals(currentFeed.getPost_type())) {
                        videoId = currentFeed.getVideo_id();
                        networkCall.sendRequest("https://application.example/index.php/data_model/video/Video_channel/get_single_video_data", "", true);
                    }
                }
            }
        });
        deleteIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isGuest("0")) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Deletion is confirmed in a dialog first; confirmDeleteDownload removes the
                    // stored file and resets the icons only on yes.
                    confirmDeleteDownload(currentFeed, activity, activity.getResources().getString(R.string.delete_download), activity.getResources().getString(R.string.are_you_sure_delete_download));
                }
            }
        });
        video_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isGuest("0")) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The thumbnail sends the same single-video request as the download icon, so
                    // for a normal video that has no offline record a tap on the thumbnail also
                    // starts a download rather than streaming.
                    if ("user_post_type_video".equals(currentFeed.getPost_type())) {
                        videoId = currentFeed.getVideo_id();
                        networkCall.sendRequest("https://application.example/index.php/data_model/video/Video_channel/get_single_video_data", "", true);
                    }
                }
            }
        });


    }

    /**
     * Fetches one video's data through the shared Retrofit service. Retrofit's enqueue is
     * asynchronous, so the method returns the field as it stands right after it was set to null;
     * the callback later stores the parsed Video, or null with a toast, in the same field, which
     * is where the result can be read afterwards.
     */
    public Video fetchSingleVideo(final PostResponse currentFeed) {

        video = null;
        if (AppUtils2.isNetworkAvailable(activity)) {
            MakeMyExam.createService(WebInterface.class).getSingleVideoData(AppUtils.getUserId(), currentFeed.getVideo_id()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    video = null;
                    AppUtils.showError(t, activity, Toast.LENGTH_SHORT);
                }

                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // An empty body, a status other than "true", a parse failure and a network
                    // failure all leave video null and show a different toast.
                    if (response.body() != null) {
                        JsonElement jsonResponse = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(jsonResponse.toString());
                            if (jsonObject.optString("status").equals("true")) {
                                // The Video is read from the response's data object.
                                video = new Gson().fromJson(jsonObject.optJSONObject("data").toString(), Video.class);
                            } else {
                                video = null;
                                Toast.makeText(activity, "Video not found!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            video = null;
                            AppUtils.logError(e, AppUtils.newBuilder("onResponse: "));
                            Toast.makeText(activity, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        video = null;
                        Toast.makeText(activity, activity.getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

                    }
                }
            });
        } else {
            video = null;
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }
        return video;
    }

    /**
     * Fills a quiz info popup from the quiz's basic info (name, marks per question, negative
     * marking, question count, total marks and minutes). The remarks line appears only when the
     * re_attempt preference is set, and the dialog's own start button opens QuizWebView with the
     * quiz id and state, then dismisses the dialog.
     */
    private void showQuizInfoDialog(final QuizModel currentQuiz) {
        View infoLayout = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_basicinfo_quiz, null, false);
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(infoLayout);
        dialog.show();
        Quiz_Basic_Info basic_info = currentQuiz.getBasic_info();

        TextView quizTitleTV = infoLayout.findViewById(R.id.quizTitleTV);

        TextView marksCorrectValueTV = infoLayout.findViewById(R.id.marksCorrectValueTV);
        TextView marksWrongValueTV = infoLayout.findViewById(R.id.marksWrongValueTV);
        TextView marksTextValueTV = infoLayout.findViewById(R.id.marksTextValueTV);
        TextView numQuesValueTV = infoLayout.findViewById(R.id.numQuesValueTV);
        TextView quizTimeValueTV = infoLayout.findViewById(R.id.quizTimeValueTV);
        TextView remarksTV = infoLayout.findViewById(R.id.remarksTV);
        Button startQuizBtn = infoLayout.findViewById(R.id.startQuizBtn);

        if (AppPreferences.getInstance().getBoolean("re_attempt")) {
            remarksTV.setVisibility(View.VISIBLE);
        }
        quizTitleTV.setText(basic_info.getTest_series_name());
        marksCorrectValueTV.setText(basic_info.getMarks_per_question());
        marksWrongValueTV.setText(basic_info.getNegative_marking());
        numQuesValueTV.setText(basic_info.getTotal_questions());
        marksTextValueTV.setText(basic_info.getTotal_marks());
        quizTimeValueTV.setText(basic_info.getTime_in_mins());
        startQuizBtn.setTag(currentQuiz);
        startQuizBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isGuest("0")) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Intent mIntent = new Intent(activity, QuizWebView.class);
                    mIntent.putExtra("quiz_status", currentQuiz.getBasic_info().getId());
                    mIntent.putExtra("test_state", currentQuiz.getBasic_info().getState());
                    mIntent.putExtra("status", false);
                    activity.startActivity(mIntent);
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Asks for confirmation before removing a downloaded video. On yes the stored download for the
     * post's video id is deleted from the "Feeds" section and the card returns to the
     * not-downloaded state: download icon back, progress reset to zero, message, delete and eye
     * icons hidden. Cancelling changes nothing.
     */
    public void confirmDeleteDownload(final PostResponse currentFeed, final Activity context, String title, String msg) {

        DialogUtils.showConfirmDialog(context, title, msg, context.getResources().getString(android.R.string.yes), context.getResources().getString(android.R.string.no),
                true, new DialogUtils.ConfirmCallback() {
                    @Override
                    public void onConfirm() {

                        OfflineDownloadManager.deleteDownload(currentFeed.getVideo_id(), "Feeds", context, currentFeed.getVideo_id());
                        downloadIV.setVisibility(View.VISIBLE);
                        downloadIV.setImageResource(R.mipmap.download_download);
                        downloadprogessPB.setVisibility(View.GONE);
                        downloadprogessPB.setProgress(0);
                        messageTV.setVisibility(View.INVISIBLE);
                        deleteIV.setVisibility(View.GONE);
                        eyeIV.setVisibility(View.GONE);

                    }
                }, new DialogUtils.CancelCallback() {
                    @Override
                    public void onCancel() {

                    }

                }
        );
    }

    /**
     * Only page selection matters here: each newly selected page redraws the dot row so the
     * matching dot is highlighted.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            selectDot(arg0);
        }

    };

    /**
     * Rebuilds the whole dot row on every call instead of updating one dot. A gallery of one image
     * shows no dots because the row is cleared and the size check fails. For three images and
     * position 2 it adds three plain dots and then marks the third as selected.
     */
    private void selectDot(int position) {
        dotsLayout.removeAllViews();
        if (imageArrayList.size() > 1) {
            dots = new ImageView[imageArrayList.size()];
            for (int i = 0; i < dots.length; i++) {
                dots[i] = new ImageView(activity);
                dots[i].setImageResource(R.drawable.nonselecteditem_dot);
                dots[i].setPadding(5, 5, 5, 0);
                dotsLayout.addView(dots[i]);
            }
            if (dots.length > 0) {
                dots[position].setImageResource(R.drawable.selecteditem_dot);
            }
        }
    }

    /**
     * Must run after imageArrayList is set. It draws the first dot selected, installs an adapter
     * built from the images and CurrentFeed, and listens for page changes to move the selected
     * dot.
     */
    public void setupGallery() {
        selectDot(0);
        galleryAdapter = new GalleryAdapter(activity, imageArrayList, CurrentFeed) {
            @Override
            public void onImageHeightChanged(int height) {
                if (imageArrayList.size() == 1) {
                    LinearLayout.LayoutParams mHeight = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, height);

                    view_pagerRL.setLayoutParams(mHeight);
                } else {

                    LinearLayout.LayoutParams mHeight = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, height);

                    view_pagerRL.setLayoutParams(mHeight);

                }
            }
        };
        mViewPager.setAdapter(galleryAdapter);
        mViewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Fills the card for one post. It stores the post, installs listeners, chooses the media area
     * (article image, image gallery, video thumbnail with download controls, or document icon),
     * then shows tags, owner badge, location, menu, author and counters, and finally fills the
     * body by textlength: 1 is an MCQ, 2 a text post, 13 a quiz and 14 a titled item. Views are
     * reused between posts, so each branch sets visibility explicitly.
     */
    public void bindPost(final PostResponse currentFeed, final int textlength) {

        CurrentFeed = currentFeed;
        setClickListeners(currentFeed);

        // Without post data, or with no files on a post that is not a video post, every media area
        // is hidden; only article, current-affairs and vocab posts then show their display
        // picture.
        if (currentFeed.getPost_data() == null
                || (currentFeed.getPost_data().getPost_file().size() <= 0 && !"user_post_type_video".equals(currentFeed.getPost_type()))) {
            mn_videoplayer.setVisibility(View.GONE);
            view_pagerRL.setVisibility(View.GONE);
            docRL.setVisibility(View.GONE);
            articleIV.setVisibility(View.GONE);
            if (currentFeed.getPost_type() != null) {
                if (currentFeed.getPost_type().equals("user_post_type_article") || currentFeed.getPost_type().equals("user_post_type_current_affair")|| currentFeed.getPost_type().equals("user_post_type_vocab")) {
                    // The picture load is queued with post, so it starts on the UI thread after
                    // the current binding pass has finished.
                    articleIV.post(new Runnable() {
                        @Override
                        public void run() {
                            loadPicture(articleIV, currentFeed.getDisplay_picture());
                        }
                    });

                    // Inside CommonFragment the full HTML body, a headline title and a posted-by
                    // line replace the short description; in the feed only the headline appears,
                    // in the smaller sp12 size.
                    if (fragment instanceof CommonFragment) {
                        descriptionTV.setVisibility(View.GONE);
                        articleDescLL.setVisibility(View.VISIBLE);

                        // The flagged Html.fromHtml overload exists only from API 24 (N); older
                        // devices use the single-argument version.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            articleDescTV.setText(Html.fromHtml(currentFeed.getPost_data().getText().trim(), Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            articleDescTV.setText(Html.fromHtml(currentFeed.getPost_data().getText().trim()));
                        }

                        // LinkMovementMethod makes the links inside the HTML body respond to taps.
                        articleDescTV.setMovementMethod(LinkMovementMethod.getInstance());
                        articleDescTV.setLinkTextColor(activity.getResources().getColor(R.color.blue));
                        detailTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.sub_heading_text_size));

                        // creation_time is parsed as epoch milliseconds for DateUtils with the
                        // time shown; a value that is not a number throws NumberFormatException.
                        detailDate.setText(activity.getResources().getString(R.string.postedby) + " " + DateUtils.formatDateTime(activity, Long.parseLong(currentFeed.getCreation_time()), DateUtils.FORMAT_SHOW_TIME
                        ));

                        detailTitle.setText(currentFeed.getPost_headline());

                    } else {
                        if (descriptionTV.getVisibility() == View.GONE) {
                            descriptionTV.setVisibility(View.VISIBLE);
                        }
                        descriptionTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.sp12));
                        descriptionTV.setText(currentFeed.getPost_headline());

                    }

                    articleIV.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Here post data exists and either files are present or the post is a video post. The
            // checks run in order: article-like types first, then a first file of type image, then
            // a video, then documents, so an article with attached files is still shown as an
            // article.
            if ("user_post_type_article".equals(currentFeed.getPost_type())
                    || "user_post_type_current_affair".equals(currentFeed.getPost_type())
                    || "user_post_type_vocab".equals(currentFeed.getPost_type())) {
                articleIV.post(new Runnable() {
                    @Override
                    public void run() {
                        loadPicture(articleIV, currentFeed.getDisplay_picture());
                    }
                });

                if (fragment instanceof CommonFragment) {
                    descriptionTV.setVisibility(View.GONE);
                    articleDescLL.setVisibility(View.VISIBLE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        articleDescTV.setText(Html.fromHtml(currentFeed.getPost_data().getText().trim(), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        articleDescTV.setText(Html.fromHtml(currentFeed.getPost_data().getText().trim()));
                    }

                    articleDescTV.setMovementMethod(LinkMovementMethod.getInstance());
                    articleDescTV.setLinkTextColor(activity.getResources().getColor(R.color.blue));
                    detailTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.sub_heading_text_size));

                    detailDate.setText(activity.getResources().getString(R.string.postedby) + " " + DateUtils.formatDateTime(activity, Long.parseLong(currentFeed.getCreation_time()), DateUtils.FORMAT_SHOW_TIME
                    ));

                    detailTitle.setText(currentFeed.getPost_headline());

                } else {
                    if (descriptionTV.getVisibility() == View.GONE) {
                        descriptionTV.setVisibility(View.VISIBLE);
                    }
                    // Unlike the branch for posts without files, the feed headline here uses the
                    // sub-heading text size.
                    descriptionTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.sub_heading_text_size));
                    descriptionTV.setText(currentFeed.getPost_headline());

                }

                articleIV.setVisibility(View.VISIBLE);
            } else if (currentFeed.getPost_data().getPost_file().size() > 0
                    && (currentFeed.getPost_data().getPost_file().get(0).getFile_type().equals("image"))) {
                view_pagerRL.setVisibility(View.VISIBLE);
                mn_videoplayer.setVisibility(View.GONE);
                docRL.setVisibility(View.GONE);
                // The post's own file list becomes the gallery source, so the pager, the dots and
                // the height callback all work from the same list.
                imageArrayList = currentFeed.getPost_data().getPost_file();
                setupGallery();
            } else if (currentFeed.getPost_data().getPost_file().size() > 0 && currentFeed.getPost_data().getPost_file().get(0).getFile_type().equals("video") || "user_post_type_video".equals(currentFeed.getPost_type())) {
                mn_videoplayer.setVisibility(View.VISIBLE);
                view_pagerRL.setVisibility(View.GONE);
                docRL.setVisibility(View.GONE);

                // The download row is hidden first and shown again only when the post carries a
                // video id, since downloading is keyed by that id.
                actionsRL.setVisibility(View.GONE);
                if (currentFeed.getVideo_id() != null) {

                    actionsRL.setVisibility(View.VISIBLE);
                    // Looks up any stored download for this video in the "Feeds" section, keyed by
                    // the video id on both sides.
                    offlineData mOfflineData = OfflineDownloadManager.getOfflineData(currentFeed.getVideo_id(), "Feeds", activity, currentFeed.getVideo_id());
                    downloadIV.setImageResource(R.mipmap.download_download);
                    // A stored record without its Fetch request info gets it attached from the
                    // request manager, so the status checks below can run.
                    if (mOfflineData != null && mOfflineData.getRequestInfo() == null) {
                        AppUtils.attachRequestInfo(mOfflineData, OfflineDownloadManager.getRequestManager());
                    }
                    if (mOfflineData != null && mOfflineData.getRequestInfo() != null) {

                        // The progress bar stays visible only while the download is under 100
                        // percent.
                        downloadprogessPB.setVisibility(mOfflineData.getRequestInfo().getProgress() < 100 ? View.VISIBLE : View.GONE);

                        // A download that is running, or queued and unfinished, shows the delete
                        // icon and re-registers this card as listener, so progress updates reach
                        // the rebound card.
                        if (mOfflineData.getRequestInfo().getStatus() == Fetch.STATUS_DOWNLOADING || (mOfflineData.getRequestInfo().getStatus() == Fetch.STATUS_QUEUED && mOfflineData.getRequestInfo().getProgress() < 100)) {
                            downloadIV.setVisibility(View.GONE);
                            deleteIV.setVisibility(View.VISIBLE);
                            eyeIV.setVisibility(View.GONE);
                            OfflineDownloadManager.getInstance().addListener(mOfflineData.getDownloadid(), savedofflineListener);
                        } else if (mOfflineData.getRequestInfo().getStatus() == Fetch.STATUS_DONE && mOfflineData.getRequestInfo().getProgress() == 100) {
                            messageTV.setText(R.string.downloaded_offline);
                            downloadIV.setVisibility(View.GONE);
                            deleteIV.setVisibility(View.VISIBLE);
                            eyeIV.setVisibility(View.GONE);
                        } else if (mOfflineData.getRequestInfo().getStatus() == Fetch.STATUS_PAUSED && mOfflineData.getRequestInfo().getProgress() < 100) {
                            downloadprogessPB.setVisibility(View.VISIBLE);
                            downloadprogessPB.setProgress(mOfflineData.getRequestInfo().getProgress());
                            deleteIV.setVisibility(View.VISIBLE);
                            eyeIV.setVisibility(View.GONE);
                            downloadIV.setVisibility(View.VISIBLE);
                            downloadIV.setImageResource(R.mipmap.download_pause);
                            messageTV.setText(R.string.download_pasued);
                        } else if (mOfflineData.getRequestInfo().getStatus() == Fetch.STATUS_ERROR && mOfflineData.getRequestInfo().getProgress() < 100) {
                            messageTV.setText(R.string.error_in_downloading);

                            deleteIV.setVisibility(View.VISIBLE);
                            eyeIV.setVisibility(View.GONE);
                            downloadIV.setVisibility(View.VISIBLE);
                            downloadIV.setImageResource(R.mipmap.download_reload);

                        }

                        // Inside this branch the request info is already known to be present, so
                        // the message is made visible here.
                        messageTV.setVisibility(mOfflineData.getRequestInfo() != null ? View.VISIBLE : View.INVISIBLE);
                    } else {
                        // With no stored request the plain download icon is shown for a first
                        // download.
                        downloadIV.setVisibility(View.VISIBLE);
                        downloadIV.setImageResource(R.mipmap.download_download);
                    }
                } else {
                    actionsRL.setVisibility(View.GONE);
                }
                if (currentFeed.getPost_data().getPost_file().size() > 0) {
                    // A first-file link that already points at the storage host is loaded as the
                    // thumbnail directly; otherwise a PNG thumbnail URL is built from the file's
                    // info, both with a landscape placeholder.
                    if (currentFeed.getPost_data().getPost_file().get(0).getLink().contains("https://s3.ap-south-1.amazonaws.com/")) {
                        AppUtils2.loadImage(activity, currentFeed.getPost_data().getPost_file().get(0).getLink(),
                                activity.getResources().getDrawable(R.drawable.landscape_placeholder),
                                video_image);
                    } else {
                        final String video_image_url = "https://s3.ap-south-1.amazonaws.com/example-production/video_thumbnails/"
                                + currentFeed.getPost_data().getPost_file().get(0).getFile_info().split("")[0] + ".png";
                        AppUtils2.loadImage(activity, video_image_url,
                                activity.getResources().getDrawable(R.drawable.landscape_placeholder),
                                video_image);
                    }
                } else {
                    // A video post without files falls back to the post's display picture for its
                    // thumbnail.
                    AppUtils2.loadImage(activity, currentFeed.getDisplay_picture(),
                            activity.getResources().getDrawable(R.drawable.landscape_placeholder),
                            video_image);
                }
                // FIT_XY stretches the thumbnail to fill the player area regardless of its aspect
                // ratio.
                video_image.setScaleType(ImageView.ScaleType.FIT_XY);

            } else if (currentFeed.getPost_data().getPost_file().size() > 0 && (currentFeed.getPost_data().getPost_file().get(0).getFile_type().equals("pdf") || currentFeed.getPost_data().getPost_file().get(0).getFile_type().equals("doc") || currentFeed.getPost_data().getPost_file().get(0).getFile_type().equals(""))) {
                mn_videoplayer.setVisibility(View.GONE);
                view_pagerRL.setVisibility(View.GONE);
                docRL.setVisibility(View.VISIBLE);
                if (currentFeed.getPost_data().getPost_file().get(0).getFile_type().equals("pdf")) {
                    doc_nameTV.setText(currentFeed.getPost_data().getPost_file().get(0).getFile_info());
                    if (AppUtils2.isFileDownloaded(activity, currentFeed.getPost_data().getPost_file().get(0))) {
                        doc_imageIV.setImageResource(R.mipmap.pdf);
                    } else {
                        doc_imageIV.setImageResource(R.mipmap.pdf_download);

                    }
                } else if (currentFeed.getPost_data().getPost_file().get(0).getFile_type().equals("doc")) {
                    doc_nameTV.setText(currentFeed.getPost_data().getPost_file().get(0).getFile_info());
                    if (AppUtils2.isFileDownloaded(activity, currentFeed.getPost_data().getPost_file().get(0))) {
                        doc_imageIV.setImageResource(R.mipmap.doc);
                    } else {
                        doc_imageIV.setImageResource(R.mipmap.doc_download);

                    }
                } else if (currentFeed.getPost_data().getPost_file().get(0).getFile_type().equals("")) {
                    doc_nameTV.setText(currentFeed.getPost_data().getPost_file().get(0).getFile_info());

                    if (AppUtils2.isFileDownloaded(activity, currentFeed.getPost_data().getPost_file().get(0))) {
                        doc_imageIV.setImageResource(R.mipmap.xls);
                    } else {
                        doc_imageIV.setImageResource(R.mipmap.xls_download);

                    }
                }

            }
            // Installed on every post that reaches this branch, not only documents. It opens the
            // post's first file, asking first for the storage permissions on Android 6 (M) and
            // later.
            doc_imageIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppUtils.isGuest("0")) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    try {
                        pendingPermissionAction = 1;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Initialize the permission array list
                            myPermissionConstantsArrayList = new ArrayList<PermissionHelper.PermissionType>();
                            myPermissionConstantsArrayList.add(PermissionHelper.PermissionType.PERMISSION_READ_EXTERNAL_STORAGE);
                            myPermissionConstantsArrayList.add(PermissionHelper.PermissionType.PERMISSION_WRITE_EXTERNAL_STORAGE);

                            boolean allGranted = PermissionHelper.checkPermissions(activity,

                                    myPermissionConstantsArrayList, REQUEST_CODE_PERMISSION_MULTIPLE);

                            // When permission is granted, a post saved earlier while permission
                            // was missing is opened first and then removed from preferences; so
                            // the first tap after granting opens that saved post, not the one just
                            // tapped.
                            if (allGranted) {
                                // A post stored while waiting for permission is opened first
                                if (AppUtils2.getPrefs(activity).getObject("Feeds") != null) {
                                    PostResponse postResponse = (PostResponse) AppUtils2.getPrefs(activity).getObject("Feeds");
                                    AppUtils2.openPostFile(activity, postResponse.getPost_data().getPost_file().get(0));
                                    AppUtils2.getPrefs(activity).remove("Feeds");
                                } else {
                                    AppUtils2.openPostFile(activity, currentFeed.getPost_data().getPost_file().get(0));
                                }

                            } else {
                                // Without permission the tapped post is kept in preferences under
                                // "Feeds" so a later tap, after permission is granted, can open
                                // it.
                                AppUtils2.getPrefs(activity).put("Feeds", currentFeed);

                            }
                        } else {
                            // Before Android 6 storage permissions are granted at install time, so
                            // the file is opened directly.
                            AppUtils2.openPostFile(activity, currentFeed.getPost_data().getPost_file().get(0));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        if (currentFeed.getTagged_people() != null && currentFeed.getTagged_people().size() > 0) {
            taggedpeopleLL.setVisibility(View.VISIBLE);
            // Chips from the previously bound post are removed first because the card view is
            // reused.
            if (taggedpeopleFL.getChildCount() > 0) {
                taggedpeopleFL.removeAllViews();

            }
            // For users without a dams token, tagged people with id "72" are left out, and the
            // section is hidden when nobody else remains. For example tags with ids 72 and 15 give
            // one chip; tags with only id 72 hide the row.
            if (TextUtils.isEmpty(AppPreferences.getInstance().getUser().getDams_tokken())) {
                int visited = 0;
                for (People people : currentFeed.getTagged_people()) {
                    if (!people.getId().equals("72")) {
                        addTaggedPerson(people);
                        visited++;
                    }

                }
                if (visited == 0) {
                    taggedpeopleLL.setVisibility(View.GONE);
                }
            } else {
                for (People people : currentFeed.getTagged_people()) {
                    addTaggedPerson(people);
                }
            }
        } else {
            taggedpeopleLL.setVisibility(View.GONE);

        }

        if (currentFeed.getPost_type() != null) {

            // show user type
            if (currentFeed.getPost_owner_info() != null) {
                // The expert badge takes precedence over the mentor badge; a user with neither
                // flag set to "1" gets no badge.
                if (!TextUtils.isEmpty(currentFeed.getPost_owner_info().getIs_expert()) && currentFeed.getPost_owner_info().getIs_expert().equals("1")) {
                    AppUtils.setText(activity, R.string.expert, specialisationTV);
                    specialisationTV.setVisibility(View.VISIBLE);

                } else if (!TextUtils.isEmpty(currentFeed.getPost_owner_info().getIs_mentor()) && currentFeed.getPost_owner_info().getIs_mentor().equals("1")) {
                    AppUtils.setText(activity, R.string.mentor, specialisationTV);

                    specialisationTV.setVisibility(View.VISIBLE);

                } else {
                    specialisationTV.setVisibility(View.GONE);

                }
            }
        }
        if (currentFeed.getPost_type() != null) {

            // The post location is shown in the category row, trimmed, and the row is hidden when
            // there is none.
            if (!TextUtils.isEmpty(currentFeed.getLocation())) {
                // show post location
                categoryTV.setText(currentFeed.getLocation().trim());
                categoryLL.setVisibility(View.VISIBLE);
            } else {
                categoryLL.setVisibility(View.GONE);

            }
        }

        if (TextUtils.isEmpty(currentFeed.getPost_tag())) {
            tagTV.setVisibility(View.GONE);
            tagLL.setVisibility(View.GONE);
        } else {

            tagLL.setVisibility(View.VISIBLE);

            tagTV.setText(currentFeed.getPost_tag());

        }

        // Show post menu
        if (optionTV.getVisibility() == View.GONE) {
            optionTV.setVisibility(View.VISIBLE);
        }
        // The options icon builds a bit sum describing the viewer: 1 when the viewer wrote the
        // post, plus 2 for a mentor, plus 4 for an expert. A mentor viewing their own post gives 3
        // and an expert viewing someone else's gives 4; posts without a post type give 0.
        optionTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isGuest("0")) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
                    return;
                }
                CurrentFeed = currentFeed;
                // A fresh list each time, so reasons fetched for an earlier report attempt are not
                // shown twice.
                report_reasonsArrayList = new ArrayList<>();

                int type = 0;

                if (currentFeed.getPost_type() != null) {
                    // post created by self user
                    if (AppUtils.isCurrentUser(currentFeed.getUser_id())) {
                        type = 1;
                    }
                    // mentor user
                    if (!TextUtils.isEmpty(AppPreferences.getInstance().getUser().getIs_mentor()) && AppPreferences.getInstance().getUser().getIs_mentor().equals("1")) {
                        type += 2;

                    }
                    // expert user
                    if (!TextUtils.isEmpty(AppPreferences.getInstance().getUser().getIs_expert()) && AppPreferences.getInstance().getUser().getIs_expert().equals("1")) {
                        type += 4;
                    }

                }

                showPostMenu(v, type);
            }
        });

        // post owner info
        if (currentFeed.getPost_type() != null) {

            if (currentFeed.getPost_owner_info() != null) {
                // The owner name is formatted in place on the model, so later reads of it, such as
                // the share text, use the formatted name.
                currentFeed.getPost_owner_info().setName(AppUtils2.formatName(currentFeed.getPost_owner_info().getName()));

                if (!TextUtils.isEmpty(currentFeed.getPost_owner_info().getProfile_picture())) {
                    profilepicIV.setVisibility(View.VISIBLE);
                    profilepicIVText.setVisibility(View.GONE);

                    AppUtils2.loadImage(profilepicIV.getContext(), currentFeed.getPost_owner_info().getProfile_picture(),
                            activity.getResources().getDrawable(R.mipmap.thumbnail_placeholder_square),
                            profilepicIV);
                } else {

                    // Without a profile picture a letter avatar is built from the name and owner
                    // id; if that cannot be built the default picture is used instead.
                    TextDrawable letterAvatarDrawable = AppUtils2.createLetterAvatar(currentFeed.getPost_owner_info().getName(), activity,
                            currentFeed.getPost_owner_info().getId());

                    if (letterAvatarDrawable != null) {
                        profilepicIV.setVisibility(View.GONE);
                        profilepicIVText.setVisibility(View.VISIBLE);
                        profilepicIVText.setImageDrawable(letterAvatarDrawable);

                    } else {
                        profilepicIV.setVisibility(View.VISIBLE);
                        profilepicIVText.setVisibility(View.GONE);
                        profilepicIV.setImageResource(R.mipmap.default_pic);
                    }
                }
            }
            // Type 2 redraws the like count and tint without changing the count.
            updateLikes(currentFeed, 2);
            updateComments(currentFeed);

            // Like the like button, the bookmark row must hold the icon as child 0 and the label
            // as child 1.
            if (currentFeed.is_bookmarked()) {
                ((ImageView) BookmarkClickRL.getChildAt(0)).setImageResource(R.mipmap.ribbon_blue);
                AppUtils.setTextColor(activity, R.color.blue, (TextView) BookmarkClickRL.getChildAt(1));
                AppUtils.setText(activity, R.string.saved, (TextView) BookmarkClickRL.getChildAt(1));
            } else {
                ((ImageView) BookmarkClickRL.getChildAt(0)).setImageResource(R.mipmap.ribbon);
                AppUtils.setTextColor(activity, R.color.black, (TextView) BookmarkClickRL.getChildAt(1));
                AppUtils.setText(activity, R.string.save, (TextView) BookmarkClickRL.getChildAt(1));
            }

            if (currentFeed.getPost_owner_info() != null) {
                nameTV.setText(Html.fromHtml(AppUtils.newBuilder("").append(currentFeed.getPost_owner_info().getName()).append("").toString()));
            }
            // A formatted age of "0 minutes ago" is replaced by "Just Now"; creation_time must
            // parse as a long.
            timeTV.setText(ViewUtils.formatDefaultDate(Long.parseLong(currentFeed.getCreation_time())).equals("0 minutes ago") ? "Just Now" : ViewUtils.formatDefaultDate(Long.parseLong(currentFeed.getCreation_time())));
            timeTV.setVisibility(View.VISIBLE);

        } else {
            // Items without a post type have no author, so the author row, post data row, avatar
            // and time are hidden.
            actionUserRl.setVisibility(View.GONE);
            postDataRL.setVisibility(View.GONE);
            imageRL.setVisibility(View.GONE);
            timeTV.setVisibility(View.GONE);

        }
        // MCQ body. Old option rows and the row list are cleared so indices start from zero for
        // this post. An answer already given by the user puts every option into result mode with
        // vote bars; otherwise the options become tappable and send the answer at once, so the
        // submit row stays hidden in both cases.
        if (textlength == 1) {

            mcqoptionsLL.removeAllViews();
            congratsCoinsTextTV.setVisibility(View.GONE);
            LinearLayoutList.clear();
            boolean isOptionSelected = false;
            if (!TextUtils.isEmpty(currentFeed.getPost_data().getAnswer_given_by_user())) {
                isOptionSelected = true;

                submitanswerLL.setVisibility(View.GONE);
                noteMCQTV.setVisibility(View.GONE);

            } else {
                isOptionSelected = false;
                submitanswerLL.setVisibility(View.GONE);
                noteMCQTV.setVisibility(View.GONE);

            }

            descriptionTV.setText(AppUtils.newBuilder("").append(currentFeed.getPost_data().getQuestion()).toString());
            descriptionTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.small_text_size));

            coinsLL.setVisibility(View.VISIBLE);
            attemptTV.setVisibility(View.VISIBLE);
            likes_dot_attempt.setVisibility(View.VISIBLE);

            // Attempt counts of "0" or "1" take the singular word and larger counts the plural.
            if (!TextUtils.isEmpty(currentFeed.getPost_data().getMcq_attempt())) {
                attemptTV.setText(currentFeed.getPost_data().getMcq_attempt().equals("0") || currentFeed.getPost_data().getMcq_attempt().equals("1") ?
                        String.format("", currentFeed.getPost_data().getMcq_attempt(), activity.getString(R.string.attempt)) :
                        String.format("", currentFeed.getPost_data().getMcq_attempt(), activity.getString(R.string.attempts)));

            }

            coinsTV.setText(String.format("", "+", currentFeed.getPost_data().getMcq_coins()));

            // An option is added only when its text is non-empty, and each added row takes the
            // next index in LinearLayoutList; the number sent on a tap counts added rows, not
            // option fields.
            if (!TextUtils.isEmpty(currentFeed.getPost_data().getAnswer_one())) {
                mcqoptionsLL.addView(createMcqOption("", currentFeed.getPost_data().getAnswer_one(),
                        currentFeed.getPost_data(), currentFeed.getPost_data().getMcq_coins(),
                        currentFeed.getPost_data().getMcq_voting().getAnswer_one(), isOptionSelected, currentFeed.getPost_data().getRight_answer(), currentFeed.getPost_data().getAnswer_given_by_user()));
            }

            if (!TextUtils.isEmpty(currentFeed.getPost_data().getAnswer_two())) {
                mcqoptionsLL.addView(createMcqOption("", currentFeed.getPost_data().getAnswer_two(),
                        currentFeed.getPost_data(), currentFeed.getPost_data().getMcq_coins(),
                        currentFeed.getPost_data().getMcq_voting().getAnswer_two(), isOptionSelected, currentFeed.getPost_data().getRight_answer(), currentFeed.getPost_data().getAnswer_given_by_user()));
            }

            if (!TextUtils.isEmpty(currentFeed.getPost_data().getAnswer_three())) {
                mcqoptionsLL.addView(createMcqOption("", currentFeed.getPost_data().getAnswer_three(),
                        currentFeed.getPost_data(), currentFeed.getPost_data().getMcq_coins(),
                        currentFeed.getPost_data().getMcq_voting().getAnswer_three(), isOptionSelected, currentFeed.getPost_data().getRight_answer(), currentFeed.getPost_data().getAnswer_given_by_user()));
            }
            if (!TextUtils.isEmpty(currentFeed.getPost_data().getAnswer_four())) {
                mcqoptionsLL.addView(createMcqOption("", currentFeed.getPost_data().getAnswer_four(),
                        currentFeed.getPost_data(), currentFeed.getPost_data().getMcq_coins(),
                        currentFeed.getPost_data().getMcq_voting().getAnswer_four(), isOptionSelected, currentFeed.getPost_data().getRight_answer(), currentFeed.getPost_data().getAnswer_given_by_user()));
            }
            if (!TextUtils.isEmpty(currentFeed.getPost_data().getAnswer_five())) {
                mcqoptionsLL.addView(createMcqOption("", currentFeed.getPost_data().getAnswer_five(),
                        currentFeed.getPost_data(), currentFeed.getPost_data().getMcq_coins(),
                        currentFeed.getPost_data().getMcq_voting().getAnswer_five(), isOptionSelected, currentFeed.getPost_data().getRight_answer(), currentFeed.getPost_data().getAnswer_given_by_user()));

            }
        } else if (textlength == 2) {

            // Text post. A text type of youtube_text also shows a video thumbnail built from the
            // YouTube id found in the text, and hides the download row because nothing can be
            // downloaded.
            mcqoptionsLL.setVisibility(View.GONE);

            final String postText = currentFeed.getPost_data().getText();
            if (currentFeed.getPost_data().getPost_text_type().equals("youtube_text")) {
                actionsRL.setVisibility(View.GONE);
                mn_videoplayer.setVisibility(View.VISIBLE);
                view_pagerRL.setVisibility(View.GONE);
                docRL.setVisibility(View.GONE);
                String video_id = Video_Detail_IBT.extractYoutubeId(postText);
                if (video_id != null) {
                    String imgurl = "http://img.youtube.com/vi/" + video_id + "/0.jpg";
                    AppUtils2.loadImage(activity, imgurl, activity.getResources().getDrawable(R.mipmap.thumbnail_placeholder_square), video_image);


                }
                video_image.setScaleType(ImageView.ScaleType.FIT_XY);

            }

            // YouTube links are removed from the displayed text since the thumbnail already stands
            // for them.
            String newText = cleanText(postText);

            if (activity instanceof PostActivity) {
                descriptionTV.setText(newText);
            } else {
                // In the feed a text longer than 300 characters is cut to its first 300, followed
                // by "..." and a Read More link that opens the full post; for example a
                // 450-character text shows 300 characters, then the link.
                if (newText.length() > Feed_Description_Length) {
                    // Feed content more then X length
                    newText = newText.substring(0, Feed_Description_Length) + "...";
                    // toString keeps no styling, so the appended part ends up as plain "Read More"
                    // text, and setLinkSpan then turns that phrase into the clickable link.
                    descriptionTV.setText(AppUtils.newBuilder(newText).append((Object) Html.fromHtml("<font color='#33A2D9'> <u>Read More</u></font>")).toString());
                    descriptionTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.small_text_size));
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View textView) {

                            Intent i = new Intent(activity, PostActivity.class);
                            i.putExtra("frag_type", "comment");
                            i.putExtra("post", currentFeed);
                            activity.startActivity(i);

                        }

                    };

                    setLinkSpan(descriptionTV, "Read More", clickableSpan);

                } else {
                    descriptionTV.setText(newText);

                }
            }


        } else if (textlength == 13) {
            // Quiz card: headline plus question count and time; state "1" labels the button View
            // Results and every other state Start Quiz, matching what the button's listener does.
            quizTypeLL.setVisibility(View.VISIBLE);
            quesTimeTV.setText(String.format("", currentFeed.getQuiz_no_of_questions(),
                    this.activity.getResources().getString(R.string.questions),
                    currentFeed.getQuiz_time(), this.activity.getResources().getString(R.string.minutes)));
            sitingArrange.setText(!TextUtils.isEmpty(currentFeed.getPost_headline()) ? currentFeed.getPost_headline() : "");

            if (currentFeed.getState().equals("1")) {
                startQuizBtn.setText(this.activity.getResources().getString(R.string.view_results));
            } else if (currentFeed.getState().equals("0")) {
                startQuizBtn.setText(this.activity.getResources().getString(R.string.start_quiz));
            } else {
                startQuizBtn.setText(this.activity.getResources().getString(R.string.start_quiz));

            }
            descriptionTV.setVisibility(View.GONE);

        } else if (textlength == 14) {

            // Titled item: the sub title becomes the body and the title is shown in the name slot.
            descriptionTV.setText(currentFeed.getSub_title());
            descriptionTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.post_text_size));
            nameTV.setText(Html.fromHtml(AppUtils.newBuilder("").append(currentFeed.getTitle()).append("").toString()));


        }
    }

    /**
     * Shares a post through a Firebase short dynamic link. A deep link carrying the post id is
     * turned into a short link asynchronously while the loader is shown; on success an HTML
     * message naming the owner and linking to the post goes to the share sheet, and on failure a
     * toast asks the user to retry.
     */
    public void shareReferenceLink(String postId, final Activity contextd) {
        progress.show();
        Uri deepLink = Uri.parse("http://203.0.113.10/IBS/?postId=" + postId);
        FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(deepLink)
                .setDynamicLinkDomain("links.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                .setIosParameters(new DynamicLink.IosParameters.Builder("com.example.app").build())
                .buildShortDynamicLink()
                .addOnCompleteListener(contextd, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        progress.dismiss();

                        if (task.isSuccessful()) {
                            Uri link = task.getResult().getShortLink();
                            // Owner name and subject are read from CurrentFeed, which the share
                            // listener set just before calling this method.
                            String description = String.format("<p>Let's refer the post by %s on Example App.<a href=\"%s\">Click Here</a>!</p>", CurrentFeed.getPost_owner_info() != null ?
                                    CurrentFeed.getPost_owner_info().getName() : "", link.toString());
                            // With owner info the subject is the owner's name; without it the
                            // subject is a fallback text that carries the link itself.
                            String subjectd = CurrentFeed.getPost_owner_info() != null ?
                                    CurrentFeed.getPost_owner_info().getName() : AppUtils.newBuilder("N/A on Example App. Click on Link : ").append(link.toString()).toString();
                            AppUtils2.shareText(contextd, "Example Post Reference", subjectd, description);
                        } else {
                            progress.dismiss();
                            Toast.makeText(contextd, "Link could not be generated please try again!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Loads a bitmap with Ion and sets it only when no exception came back, so a failed load
     * leaves the view's current image in place.
     */
    private void loadPicture(final ImageView imageView, String url) {
        Builders.Any.B requestBuilder = Ion.with(imageView.getContext())
                .load(url);
        requestBuilder.asBitmap().setCallback(new FutureCallback<Bitmap>() {
            @Override
            public void onCompleted(Exception exception, Bitmap resource) {

                if (exception == null) {
                    imageView.setImageBitmap(resource);

                }
            }
        });
    }

    /**
     * Makes the first occurrence of link in the view's text clickable and switches the view to
     * LinkMovementMethod so the span receives taps. The phrase must be present: indexOf would
     * return -1 and setSpan would then throw.
     */
    public void setLinkSpan(TextView textView, String link, ClickableSpan clickableSpan) {
        Spannable spannableText = new SpannableString(textView.getText());
        int linkPos = textView.getText().toString().indexOf(link);
        spannableText.setSpan(clickableSpan, linkPos, linkPos + link.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableText, TextView.BufferType.SPANNABLE);
    }

    /**
     * Shared by every unanswered option row and its radio button. It sends the answer right away
     * and refuses when the viewer owns the post; when the post has no owner info nothing happens
     * at all.
     */
    public View.OnClickListener mcqClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (AppUtils.isGuest("0")) {
                Toast.makeText(activity, activity.getResources().getString(R.string.guest_login_toast), Toast.LENGTH_SHORT).show();
                return;
            }

            if (CurrentFeed.getPost_owner_info() != null) {
                if (!AppUtils.isCurrentUser(CurrentFeed.getPost_owner_info().getId())) {

                    int linearLayoutListSize = LinearLayoutList.size();

                    // A tap on the radio button is mapped to its option row, two parents up, so
                    // both kinds of tap match the same entry in LinearLayoutList.
                    if (v instanceof RadioButton) {
                        v = (View) v.getParent().getParent();
                    }

                    for (int j = 0; j < linearLayoutListSize; j++) {

                        if (LinearLayoutList.get(j).equals(v)) {

                            // The row's position plus one is the answer number; for example the
                            // second added row sends 2. createCall reads mcq_item and CurrentFeed
                            // when the request is built.
                            mcq_item = LinearLayoutList.indexOf(v) + 1;
                            RadioButton v1 = (LinearLayoutList.get(j)).findViewById(R.id.radioRB);
                            v1.setChecked(true);


                            Gson jsonParser = new Gson();
                            String McqVotes = jsonParser.toJson(CurrentFeed.getPost_data().getMcq_voting());

                            if (mcq_item != 0) {
                                networkCall.sendRequest("https://application.example/index.php/data_model/user/post_mcq/answer_post_mcq", "", true);
                            } else {
                                Toast.makeText(activity, "Please select any one option", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                } else {
                    Toast.makeText(activity, "User cannot attempt his own MCQ", Toast.LENGTH_SHORT).show();

                }
            }
        }
    };

    /**
     * Gives an option row the rounded quiz background in light grey and sets its border by status:
     * 1 no border, 2 a green 2-pixel border, 3 a red one. The cast requires bg_refcode_quiz to be
     * a shape drawable.
     */
    public LinearLayout styleOptionLayout(LinearLayout optionLayout, int status) {
        optionLayout.setBackgroundResource(R.drawable.bg_refcode_quiz);

        GradientDrawable gradientDrawable = (GradientDrawable) optionLayout.getBackground();
        gradientDrawable.setColor(optionLayout.getContext().getResources().getColor(R.color.light_quiz_grey));
        if (status == 1) {
            gradientDrawable.setStroke(0, optionLayout.getContext().getResources().getColor(R.color.light_quiz_grey));

        } else if (status == 2) {
            gradientDrawable.setStroke(2, optionLayout.getContext().getResources().getColor(R.color.green));

        } else if (status == 3) {
            gradientDrawable.setStroke(2, optionLayout.getContext().getResources().getColor(R.color.red));

        }
        return optionLayout;

    }

    /**
     * Turns the option label into a round badge with white text: status 1 uses the dark green
     * badge for a correct pick and status 2 the dark red one; any other status leaves the label as
     * it was.
     */
    public TextView applyAnswerBadge(TextView answerBadge, int ansStatus, String alphabet) {
        TextDrawable drawable = TextDrawable.builder()
                .beginConfig()
                .withBorder(2)
                .textColor(activity.getResources().getColor(R.color.white))
                .endConfig()
                .buildRound(String.valueOf(alphabet), activity.getResources().getColor(R.color.feed_quiz_dark_green));

        TextDrawable drawable1 = TextDrawable.builder()
                .beginConfig()
                .withBorder(2)
                .textColor(activity.getResources().getColor(R.color.white))
                .endConfig()
                .buildRound(String.valueOf(alphabet), activity.getResources().getColor(R.color.feed_quiz_dark_red));

        if (ansStatus == 1) {
            // correct answer badge
            answerBadge.setBackground(drawable);
            AppUtils.setTextColor(activity, R.color.white, answerBadge);


        } else if (ansStatus == 2) {
            // wrong answer badge
            answerBadge.setBackground(drawable1);
            AppUtils.setTextColor(activity, R.color.white, answerBadge);
        }

        return answerBadge;
    }

    /**
     * Inflates one option row. Unanswered rows get the plain style and the shared click listener,
     * with the radio hidden. Answered rows are coloured by comparing the row's letter A to E,
     * which stands for answer number 1 to 5, with the right and given answers, and then show an
     * animated bar filled to this option's vote percentage.
     */
    public RelativeLayout createMcqOption(String ttext, String htext, final PostResponse.PostData postData, final String coins, String percentage, boolean isOptionSelected, String rightAnswer, String givenAnswer) {
        RelativeLayout optionRelativeLayout = (RelativeLayout) View.inflate(activity, R.layout.layout_option_mcq_view, null);
        TextView answers_labelTV = optionRelativeLayout.findViewById(R.id.optionIconTV);
        TextView ansmcqTV = optionRelativeLayout.findViewById(R.id.optionTextTV);
        RadioButton mRadioButton = optionRelativeLayout.findViewById(R.id.radioRB);
        LinearLayout individualOptionLL = optionRelativeLayout.findViewById(R.id.viewLL);
        final HorizontalProgressView progressView = optionRelativeLayout.findViewById(R.id.progressPoll);


        if (!isOptionSelected) {
            individualOptionLL = styleOptionLayout(individualOptionLL, 1);

            optionRelativeLayout.setOnClickListener(mcqClickListener);
            mRadioButton.setOnClickListener(mcqClickListener);
            mRadioButton.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 5, 0, 0);
        if (isOptionSelected) {
            switch (ttext) {
                case "A":
                    // The row that is both the right and the given answer turns green, and the
                    // coin message appears only when the viewer is not the post owner.
                    if (rightAnswer.equalsIgnoreCase("1") && givenAnswer.equalsIgnoreCase("1") && givenAnswer.equalsIgnoreCase(rightAnswer)) {
                        AppUtils.setBarColor(activity, R.color.feed_quiz_green, progressView);
                        if (CurrentFeed.getPost_owner_info() != null && !AppUtils.isCurrentUser(CurrentFeed.getPost_owner_info().getId())) {

                        congratsCoinsTextTV.setVisibility(View.VISIBLE);

                        congratsCoinsTextTV.setText(String.format("Congrats you earned %s Coins", coins));
                        }

                        applyAnswerBadge(answers_labelTV, 1, "");
                        AppUtils.setTextColor(activity, R.color.feed_quiz_dark_green, ansmcqTV);
                    } else if (rightAnswer.equalsIgnoreCase("1") && !givenAnswer.equalsIgnoreCase(rightAnswer)) {
                        AppUtils.setBarColor(activity, R.color.feed_quiz_red, progressView);
                        congratsCoinsTextTV.setVisibility(View.GONE);

                        applyAnswerBadge(answers_labelTV, 2, "");
                        AppUtils.setTextColor(activity, R.color.feed_quiz_dark_red, ansmcqTV);
                    } else if (givenAnswer.equals("1")) {
                        AppUtils.setBarColor(activity, R.color.feed_quiz_green, progressView);

                        applyAnswerBadge(answers_labelTV, 1, "");
                        AppUtils.setTextColor(activity, R.color.feed_quiz_dark_green, ansmcqTV);
                    } else {

                        // Rows not involved are grey, darker once the MCQ has at least one
                        // attempt; rows E and the default case need more than one attempt for the
                        // darker shade.
                        if (!TextUtils.isEmpty(postData.getMcq_attempt()) && Integer.parseInt(postData.getMcq_attempt()) >= 1) {
                            AppUtils.setBarColor(activity, R.color.dark_quiz_light_grey, progressView);
                        } else {
                            AppUtils.setBarColor(activity, R.color.light_quiz_grey, progressView);
                        }

                    }
                    break;
                case "B":
                    if (rightAnswer.equalsIgnoreCase("2") && givenAnswer.equalsIgnoreCase("2") && givenAnswer.equalsIgnoreCase(rightAnswer)) {
                        AppUtils.setBarColor(activity, R.color.feed_quiz_green, progressView);
                        if (CurrentFeed.getPost_owner_info() != null && !AppUtils.isCurrentUser(CurrentFeed.getPost_owner_info().getId())) {
                        congratsCoinsTextTV.setVisibility(View.VISIBLE);
                        congratsCoinsTextTV.setText(String.format("Congrats you earned %s Coins", coins));
                        }
                        applyAnswerBadge(answers_labelTV, 1, "");
                        AppUtils.setTextColor(activity, R.color.feed_quiz_dark_green, ansmcqTV);
                    } else if (rightAnswer.equalsIgnoreCase("2") && !givenAnswer.equalsIgnoreCase(rightAnswer)) {
                        AppUtils.setBarColor(activity, R.color.feed_quiz_red, progressView);
                        congratsCoinsTextTV.setVisibility(View.GONE);

                        applyAnswerBadge(answers_labelTV, 2, "");
                        AppUtils.setTextColor(activity, R.color.feed_quiz_dark_red, ansmcqTV);
                    } else if (givenAnswer.equals("2")) {
                        AppUtils.setBarColor(activity, R.color.feed_quiz_green, progressView);

                        applyAnswerBadge(answers_labelTV, 1, "");
                        AppUtils.setTextColor(activity, R.color.feed_quiz_dark_green, ansmcqTV);

                    } else {
                        if (!TextUtils.isEmpty(postData.getMcq_attempt()) && Integer.parseInt(postData.getMcq_attempt()) >= 1) {
                            AppUtils.setBarColor(activity, R.color.dark_quiz_light_grey, progressView);
                        } else {
                            AppUtils.setBarColor(activity, R.color.light_quiz_grey, progressView);
                        }
                    }
                    break;
                case "C":
                    if (rightAnswer.equalsIgnoreCase("3") && givenAnswer.equalsIgnoreCase("3") && givenAnswer.equalsIgnoreCase(rightAnswer)) {
                        AppUtils.setBarColor(activity, R.color.feed_quiz_green, progressView);
                        if (CurrentFeed.getPost_owner_info() != null && !AppUtils.isCurrentUser(CurrentFeed.getPost_owner_info().getId())) {
                        congratsCoinsTextTV.setVisibility(View.VISIBLE);
                        congratsCoinsTextTV.setText(String.format("Congrats you earned %s Coins", coins));
                        }

                        applyAnswerBadge(answers_labelTV, 1, "");
                        AppUtils.setTextColor(activity, R.color.feed_quiz_dark_green, ansmcqTV);
                    } else if (rightAnswer.equalsIgnoreCase("3") && !givenAnswer.equalsIgnoreCase(rightAnswer)) {
                        AppUtils.setBarColor(activity, R.color.feed_quiz_red, progressView);
                        congratsCoinsTextTV.setVisibility(View.GONE);

                        applyAnswerBadge(answers_labelTV, 2, "");
                        AppUtils.setTextColor(activity, R.color.feed_quiz_dark_red, ansmcqTV);
                    } else if (givenAnswer.equals("3")) {
                        AppUtils.setBarColor(activity, R.color.feed_quiz_green, progressView);

                        applyAnswerBadge(answers_labelTV, 1, "");
                        AppUtils.setTextColor(activity, R.color.feed_quiz_dark_green, ansmcqTV);
                    } else {
                        if (!TextUtils.isEmpty(postData.getMcq_attempt()) && Integer.parseInt(postData.getMcq_attempt()) >= 1) {
                            AppUtils.setBarColor(activity, R.color.dark_quiz_light_grey, progressView);
                        } else {
                            AppUtils.setBarColor(activity, R.color.light_quiz_grey, progressView);
                        }

                    }
                    break;
                case "D":
                    if (rightAnswer.equalsIgnoreCase("4") && givenAnswer.equalsIgnoreCase("4") && givenAnswer.equalsIgnoreCase(rightAnswer)) {
                        AppUtils.setBarColor(activity, R.color.feed_quiz_green, progressView);
                        if (CurrentFeed.getPost_owner_info() != null && !AppUtils.isCurrentUser(CurrentFeed.getPost_owner_info().getId())) {
                        congratsCoinsTextTV.setVisibility(View.VISIBLE);
                        congratsCoinsTextTV.setText(String.format("Congrats you earned %s Coins", coins));
                        }

                        applyAnswerBadge(answers_labelTV, 1, "");
                        AppUtils.setTextColor(activity, R.color.feed_quiz_dark_green, ansmcqTV);
                    } else if (rightAnswer.equalsIgnoreCase("4") && !givenAnswer.equalsIgnoreCase(rightAnswer)) {
                        AppUtils.setBarColor(activity, R.color.feed_quiz_red, progressView);
                        congratsCoinsTextTV.setVisibility(View.GONE);

                        applyAnswerBadge(answers_labelTV, 2, "");
                        AppUtils.setTextColor(activity, R.color.feed_quiz_dark_red, ansmcqTV);
                    } else if (givenAnswer.equals("4")) {
                        AppUtils.setBarColor(activity, R.color.feed_quiz_green, progressView);

                        applyAnswerBadge(answers_labelTV, 1, "");
                        AppUtils.setTextColor(activity, R.color.feed_quiz_dark_green, ansmcqTV);
                    } else {
                        if (!TextUtils.isEmpty(postData.getMcq_attempt()) && Integer.parseInt(postData.getMcq_attempt()) >= 1) {
                            AppUtils.setBarColor(activity, R.color.dark_quiz_light_grey, progressView);
                        } else {
                            AppUtils.setBarColor(activity, R.color.light_quiz_grey, progressView);
                        }

                    }
                    break;
                case "E":
                    if (rightAnswer.equalsIgnoreCase("5") && givenAnswer.equalsIgnoreCase("5") && givenAnswer.equalsIgnoreCase(rightAnswer)) {
                        AppUtils.setBarColor(activity, R.color.feed_quiz_green, progressView);
                        if (CurrentFeed.getPost_owner_info() != null && !AppUtils.isCurrentUser(CurrentFeed.getPost_owner_info().getId())) {
                        congratsCoinsTextTV.setVisibility(View.VISIBLE);
                        congratsCoinsTextTV.setText(String.format("Congrats you earned %s Coins", coins));
                        }

                        applyAnswerBadge(answers_labelTV, 1, "");
                        AppUtils.setTextColor(activity, R.color.feed_quiz_dark_green, ansmcqTV);
                    } else if (rightAnswer.equalsIgnoreCase("5") && !givenAnswer.equalsIgnoreCase(rightAnswer)) {
                        AppUtils.setBarColor(activity, R.color.feed_quiz_red, progressView);
                        congratsCoinsTextTV.setVisibility(View.GONE);

                        applyAnswerBadge(answers_labelTV, 2, "");
                        AppUtils.setTextColor(activity, R.color.feed_quiz_dark_red, ansmcqTV);
                    } else if (givenAnswer.equals("5")) {
                        AppUtils.setBarColor(activity, R.color.feed_quiz_green, progressView);

                        applyAnswerBadge(answers_labelTV, 1, "");
                        AppUtils.setTextColor(activity, R.color.feed_quiz_dark_green, ansmcqTV);
                    } else {
                        if (!TextUtils.isEmpty(postData.getMcq_attempt()) && Integer.parseInt(postData.getMcq_attempt()) > 1) {
                            AppUtils.setBarColor(activity, R.color.dark_quiz_light_grey, progressView);
                        } else {
                            AppUtils.setBarColor(activity, R.color.light_quiz_grey, progressView);
                        }

                    }
                    break;
                default:
                    if (!TextUtils.isEmpty(postData.getMcq_attempt()) && Integer.parseInt(postData.getMcq_attempt()) > 1) {
                        AppUtils.setBarColor(activity, R.color.dark_quiz_light_grey, progressView);
                    } else {
                        AppUtils.setBarColor(activity, R.color.light_quiz_grey, progressView);
                    }
                    break;

            }

            mRadioButton.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            progressView.setMax(100);
            // Animates the bar from 0 to the vote percentage; the percentage must be an integer
            // string or parseInt throws.
            progressView.setProgressInTime(0, Integer.parseInt(percentage), 5);

        }
        optionRelativeLayout.setLayoutParams(params);
        final LinearLayout finalIndividualOptionLL = individualOptionLL;
        final boolean finalIsOptionSelected = isOptionSelected;
        // Row heights are known only after layout, so the bar height is set to match the option
        // row in a posted runnable, and only in result mode where the bar is shown.
        optionRelativeLayout.post(new Runnable() {
            @Override
            public void run() {

                if (finalIsOptionSelected) {
                    progressView.setNormalBarSize(finalIndividualOptionLL.getHeight());
                    progressView.setReachBarSize(finalIndividualOptionLL.getHeight());
                }
            }
        });
        answers_labelTV.setText(ttext);
        answers_labelTV.setGravity(Gravity.CENTER);
        ansmcqTV.setText(htext);
        // The row is tagged with its label text and appended to LinearLayoutList, whose order
        // gives the answer number.
        optionRelativeLayout.setTag(answers_labelTV.getText());
        LinearLayoutList.add(optionRelativeLayout);
        return optionRelativeLayout;
    }

    /**
     * Shows the post's options menu, hiding items according to the viewer bit sum. With a post
     * type: report is hidden when the sum is 1, 3 or 5; delete shows only for 1, 3, 4 or 5; edit
     * and pin are always hidden; hide appears only in FeedsActivity and not for a sum of 1. Items
     * without a post type keep only the bookmark and follow entries.
     */
    public void showPostMenu(View view, int type) {
        Context wrapper = new ContextThemeWrapper(activity, R.style.MyDialog);
        PopupMenu parent_popupMenu = new PopupMenu(wrapper, view);
        parent_popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.reportIM:
                        // Report does not open the dialog yet: it fetches the reasons, and the
                        // response handler opens the dialog once the list is filled.
                        networkCall.sendRequest("https://application.example/index.php/data_model/user/Post_report_abuse/get_all_report_reasons", "", true);
                        return true;
                    case R.id.editIM: {
                        openEditPost();
                    }
                    return true;
                    case R.id.deleteIM:
                        // Deletion runs only after the confirmation dialog's delete button is
                        // pressed.
                        DialogUtils.showConfirmDialog(activity, activity.getString(com.razorpay.R.string.app_name), activity.getString(R.string.deleteMessage), activity.getResources().getString(R.string.delete), activity.getResources().getString(R.string.cancel), true, new DialogUtils.ConfirmCallback() {
                            @Override
                            public void onConfirm() {

                                deletePost();

                            }
                        }, new DialogUtils.CancelCallback() {
                            @Override
                            public void onCancel() {
                            }
                        });

                        return true;
                    case R.id.pinIM: {

                        // The menu item's current title decides the direction: "Pin" pins the post
                        // and any other title unpins it.
                        pinPostFromMenu(item.getTitle().toString());
                    }

                    return true;
                    case R.id.hidepost: {
                        networkCall.sendRequest("https://application.example/index.php/data_model/user/Post_hide/hide_post", "", true);
                    }
                    return true;
                    case R.id.saveToNotes:
                        // The title was set from the bookmark flag when the menu was built, and
                        // the same flag picks add or remove here.
                        if (CurrentFeed.is_bookmarked()) {
                            networkCall.sendRequest("https://application.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks", "", true);
                        } else {
                            networkCall.sendRequest("https://application.example/index.php/data_model/user/post_bookmarks/add_to_bookmarks", "", true);


                        }
                        return true;
                    case R.id.askquery:
                        // Reuses the comment button's listener, including its guest and
                        // phone-number checks.
                        commentClickRL.performClick();
                        return true;

                    case R.id.follow:
                        AppUtils2.openProfile(activity, CurrentFeed.getUser_id(), false);
                        return true;
                    default:
                        return false;
                }
            }
        });

        parent_popupMenu.inflate(R.menu.feed_menu);
        Menu menu = parent_popupMenu.getMenu();

        /*
         * type is a sum of:
         * 1 post created by self user
         * 2 mentor
         * 4 expert user
         * */
        if (CurrentFeed.getPost_type() != null) {


            menu.findItem(R.id.reportIM).setVisible(type != 1 && type != 3 && type != 5);
            menu.findItem(R.id.editIM).setVisible(false);
            menu.findItem(R.id.deleteIM).setVisible(type == 1 || type == 3 || type == 4 || type == 5);
            menu.findItem(R.id.pinIM).setVisible(false);
            // check whether to show hide post option
            if (this.activity instanceof FeedsActivity) {
                menu.findItem(R.id.hidepost).setVisible(type != 1);

            } else {
                menu.findItem(R.id.hidepost).setVisible(false);
            }

            // Check post pin
            if (TextUtils.isEmpty(CurrentFeed.getPinned_post())) {
                // An empty pinned_post value means the post is not pinned; the pin and unpin
                // responses store the server's new value so this title follows it.
                menu.findItem(R.id.pinIM).setTitle("Pin");
            } else {
                menu.findItem(R.id.pinIM).setTitle("Unpin");

            }

            //check if post is bookmarked or not
            if (CurrentFeed.is_bookmarked()) {
                menu.findItem(R.id.saveToNotes).setTitle(activity.getString(R.string.unsavednotes));

            } else {
                menu.findItem(R.id.saveToNotes).setTitle(activity.getString(R.string.savetomynotes));

            }
        } else {
            //if the post is bookmarked or not
            if (CurrentFeed.is_bookmarked()) {
                menu.findItem(R.id.saveToNotes).setTitle(activity.getString(R.string.unsavednotes));

            } else {
                menu.findItem(R.id.saveToNotes).setTitle(activity.getString(R.string.savetomynotes));

            }
            menu.findItem(R.id.askquery).setVisible(false);
            menu.findItem(R.id.hidepost).setVisible(false);
            menu.findItem(R.id.reportIM).setVisible(false);
        }

        parent_popupMenu.show();
    }

    public void openEditPost() {
        Intent intent = new Intent(activity, PostActivity.class);
        intent.putExtra("frag_type", "post_frag");
        intent.putExtra("post", CurrentFeed);
        activity.startActivity(intent);
    }

    /**
     * createCall sends the post's own user id together with the post id for this request, not the
     * viewer's id.
     */
    public void deletePost() {
        networkCall.sendRequest("https://application.example/index.php/data_model/user/Post_delete/delete_post", "", true);
    }

    /**
     * The only setter for the chosen reason; the dialog's submit refuses to send a report while it
     * is empty.
     */
    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    /**
     * Adds one tagged-person chip to the flow layout with its remove icon hidden, since tags are
     * read-only here; tapping the chip opens that person's profile.
     */
    public void addTaggedPerson(final People person) {
        android.view.View tagView = android.view.View.inflate(activity, R.layout.single_textview_people_tag, null);
        TextView nameTV = tagView.findViewById(R.id.nameTV);
        ImageView deleteTagIV = tagView.findViewById(R.id.deleteIV);
        deleteTagIV.setVisibility(View.GONE);
        nameTV.setText(person.getName());
        tagView.setTag(person);
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils2.openProfile(activity, person.getId(), false);
            }
        });
        taggedpeopleFL.addView(tagView);
    }


    private void pinPostFromMenu(String postTitle) {
        // Any title other than exactly "Pin" sends the unpin request.
        if (!postTitle.equals("Pin")) {
            networkCall.sendRequest("https://application.example/index.php/data_model/user/Post_pinning/pin_a_post_remove", "", true);

        } else {
            networkCall.sendRequest("https://application.example/index.php/data_model/user/post_pinning/pin_a_post", "", true);


        }
    }

    /** The post's text without its YouTube links, which show as the video instead. */
    private String cleanText(String newText) {
        // Splits the trimmed text on runs of whitespace and removes each token from which a
        // YouTube id can be extracted. replace drops every occurrence of that token, and the
        // spaces around it stay; for example "see LINK now", where LINK yields an id, becomes "see
        // now".
        String formattedString = newText.trim();
        String[] parts = formattedString.split("\\s+");

        for (int i = 0; i < parts.length; i++) {
            if (Video_Detail_IBT.extractYoutubeId(parts[i]) != null) {
                formattedString = formattedString.replace(parts[i], "");
            }
        }
        return formattedString;
    }

    /**
     * Shows the report dialog with the fetched reasons. Touches outside do not close it, so the
     * user leaves through the cross or by submitting. The submit card carries the layout and the
     * dialog as keyed tags, letting the shared onClick find the feedback box and the dialog to
     * dismiss.
     */
    private void showReportDialog() {
        View referCodeLayout = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.report_abuse, null, false);
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(referCodeLayout);
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        RecyclerView reasonListRV = referCodeLayout.findViewById(R.id.reasonListReport);
        CardView submitCV = referCodeLayout.findViewById(R.id.bottomCard);
        CardView cardView = referCodeLayout.findViewById(R.id.upperCard);
        ImageView crossimageIV = referCodeLayout.findViewById(R.id.crossimageIV);
        EditText writefeedbackET = referCodeLayout.findViewById(R.id.writefeedbackET);
        // Reveals the reason list, feedback box and upper card when the layout starts with the
        // list hidden.
        if (reasonListRV.getVisibility() == View.GONE) {
            reasonListRV.setVisibility(View.VISIBLE);
            writefeedbackET.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.VISIBLE);

        }
        reasonListRV.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        // The adapter receives this object as well as the reasons.
        ReportReasonAdapter customDialogAdapter = new ReportReasonAdapter(activity, report_reasonsArrayList, this);
        reasonListRV.setAdapter(customDialogAdapter);
        submitCV.setTag(R.id.questions, referCodeLayout);
        submitCV.setTag(R.id.optionsAns, dialog);
        submitCV.setOnClickListener(this);
        crossimageIV.setTag(dialog);
        crossimageIV.setOnClickListener(this);
    }

    @Override
    public void onClick(android.view.View v) {
        // Handles only the report dialog's cross and submit card; clicks from other views fall
        // through without effect.
        switch (v.getId()) {
            case R.id.crossimageIV:
                ((Dialog) v.getTag()).dismiss();
                break;
            case R.id.bottomCard:
                View referCodeLayout = (View) v.getTag(R.id.questions);
                Dialog customDialog = (Dialog) v.getTag(R.id.optionsAns);
                // A report is sent only with non-empty trimmed feedback and a chosen reason;
                // otherwise a toast explains what is missing and the dialog stays open.
                if (!TextUtils.isEmpty(((EditText) referCodeLayout.findViewById(R.id.writefeedbackET)).getText().toString().trim()) && !TextUtils.isEmpty(reportId)) {
                    reportText = ((EditText) referCodeLayout.findViewById(R.id.writefeedbackET)).getText().toString().trim();
                    reportPost();
                    customDialog.dismiss();
                } else {
                    AppUtils.showToast(activity, R.string.report_post_msg, activity, Toast.LENGTH_SHORT);
                }
                break;


        }
    }

    /**
     * Sends the report; createCall supplies the post id, reportId and reportText set before this
     * call.
     */
    public void reportPost() {
        String url = "https://application.example/index.php/data_model/user/Post_report_abuse/report";
        networkCall.sendRequest(url, "", true);

    }

    @Override
    public void showErrorMessage(String response, String mMethod, String link) {
        Toast.makeText(activity, response, Toast.LENGTH_SHORT).show();
        switch (mMethod) {
            case "https://application.example/index.php/data_model/user/post_like/like_post":
                LikeClickRL.setEnabled(true);
                updateLikes(CurrentFeed, 0);
                break;

            case "https://application.example/index.php/data_model/user/post_like/dislike_post":
                LikeClickRL.setEnabled(true);
                updateLikes(CurrentFeed, 1);
                break;

            case "https://application.example/index.php/data_model/user/post_bookmarks/add_to_bookmarks":
                BookmarkClickRL.setEnabled(true);
                updateBookmarkState(0);

                break;
            case "https://application.example/index.php/data_model/user/Post_report_abuse/report":
            case "https://application.example/index.php/data_model/user/post_pinning/pin_a_post":
            case "https://application.example/index.php/data_model/user/Post_pinning/pin_a_post_remove":
                // For report and pin endpoints the same message is shown a second time.
                Toast.makeText(activity, response, Toast.LENGTH_SHORT).show();
                break;

            case "https://application.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks":
                BookmarkClickRL.setEnabled(true);
                updateBookmarkState(1);

                break;

        }
    }

    /**
     * Status 1 marks the post bookmarked with the blue ribbon and "Saved", status 0 unmarks it
     * with the plain ribbon and "Save"; any other value changes nothing.
     */
    public void updateBookmarkState(int mStatus) {
        if (mStatus == 1) {
            CurrentFeed.setIs_bookmarked(true);
            ((ImageView) BookmarkClickRL.getChildAt(0)).setImageResource(R.mipmap.ribbon_blue);
            AppUtils.setTextColor(activity, R.color.blue, (TextView) BookmarkClickRL.getChildAt(1));
            ((TextView) BookmarkClickRL.getChildAt(1)).setText("Saved");

        } else if (mStatus == 0) {
            CurrentFeed.setIs_bookmarked(false);

            ((ImageView) BookmarkClickRL.getChildAt(0)).setImageResource(R.mipmap.ribbon);
            AppUtils.setTextColor(activity, R.color.transparent_black, (TextView) BookmarkClickRL.getChildAt(1));
            ((TextView) BookmarkClickRL.getChildAt(1)).setText("Save");

        }
    }

    @Override
    public Call<String> createCall(String url, String tag, APIInterface apiService) {
        switch (url) {

            case "https://application.example/index.php/data_model/video/Video_channel/get_single_video_data":
                return apiService.getSingleVideoData(AppUtils.getUserId(), videoId);


            case "https://application.example/index.php/data_model/user/post_bookmarks/add_to_bookmarks":

                return apiService.addBookmark(AppUtils.getUserId(), CurrentFeed.getId(), String.valueOf(1));

            case "https://application.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks":

                // Removal sends type 2 for posts whose segment type is "concept" and type 1 for
                // all others.
                if (CurrentFeed.getSegment_type().equals("concept")) {
                    return apiService.removeBookmark(AppUtils.getUserId(), CurrentFeed.getId(), String.valueOf(2));

                } else {
                    return apiService.removeBookmark(AppUtils.getUserId(), CurrentFeed.getId(), String.valueOf(1));

                }

            case "https://application.example/index.php/data_model/user/Post_report_abuse/report":

                return apiService.reportPost(AppUtils.getUserId(), CurrentFeed.getId(), reportId, reportText);
            case "https://application.example/index.php/data_model/user/Post_delete/delete_post":


                return apiService.deletePost(CurrentFeed.getUser_id(), CurrentFeed.getId());

            case "https://application.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link":

                // The video-link request body is the JSON of a request object holding video_url,
                // encrypted with CryptoUtils before sending.
                RequestOnePOJO object = new RequestOnePOJO(video_url);
                String Request = new Gson().toJson(object);
                String request = CryptoUtils.encrypt(Request);
                return apiService.requestVideoLink(request);
            case "https://application.example/index.php/data_model/user/Post_report_abuse/get_all_report_reasons":

                return apiService.getReportAbuseList();

            case "https://application.example/index.php/data_model/video/Video_channel/add_video_counter":
                return apiService.addViewVideo(AppUtils.getUserId(), video.getId());
            case "https://application.example/index.php/data_model/user/Post_pinning/pin_a_post_remove":

                return apiService.setPostAsUnpinned(AppUtils.getUserId(), CurrentFeed.getId());

            case "https://application.example/index.php/data_model/user/post_pinning/pin_a_post":

                return apiService.setPostAsPinned(AppUtils.getUserId(), CurrentFeed.getId());


            case "https://application.example/index.php/data_model/user/Post_hide/hide_post":
                return apiService.hidePost(AppUtils.getUserId(), CurrentFeed.getId());
            case "https://application.example/index.php/data_model/user/post_mcq/answer_post_mcq":

                // The MCQ is identified by the post data's id, not the post id, and the answer is
                // the one-based option number.
                return apiService.submitAnswerPostMcq(AppUtils.getUserId(), CurrentFeed.getPost_data().getId(),
                        String.valueOf(mcq_item));
            case "https://application.example/index.php/data_model/user/post_like/like_post":
                return apiService.likePost(AppUtils.getUserId(), CurrentFeed.getId());

            case "https://application.example/index.php/data_model/user/post_like/dislike_post":
                return apiService.disLikePost(AppUtils.getUserId(), CurrentFeed.getId());


            case "https://application.example/index.php/data_model/courses/test_series/get_test_series_with_id?pro_data=1":

                return apiService.getCompleteInfoTestSeries(AppUtils.getUserId(), CurrentFeed.getQuiz_id());

            default:
                return null;
        }
    }

    @Override
    public void onResponseParsed(JSONObject response, String mMethod, String tag, boolean isCache) throws JSONException {

        Gson parser = new Gson();
        switch (mMethod) {

            case "https://application.example/index.php/data_model/user/Post_hide/hide_post": {
                // A successful hide shows the server message and asks the host list to drop the
                // post, the same as a delete.
                if (response.optString("status").equals("true")) {
                    showErrorMessage(response.getString("message"), mMethod, tag);
                    if (deleteListener != null) {
                        if (CurrentFeed != null) {
                            deleteListener.onPostDeleted(CurrentFeed);
                        }
                    }
                } else {
                    showErrorMessage(response.getString("message"), mMethod, tag);
                }
            }
            break;

            case "https://application.example/index.php/data_model/video/Video_channel/get_single_video_data": {
                // Single-video data: video_type "0" is handled as a downloadable file, "1" opens
                // the YouTube player, "2" the Vimeo player and "3" streams the URL; a video not
                // yet viewed then reports a view.
                if (response.getBoolean("status")) {

                    video = AppUtils.parseObject(response, "data", new Gson(), Video.class);
                    // The encoded URL is kept in video_url for the video-link request, which
                    // decrypts it for playback.
                    video_url = video.getURL_ENC();
                    downloadprogessPB.setProgress(0);
                    downloadIV.setVisibility(View.GONE);
                    if (video.getVideo_type().equals("0")) {

                        // type 0 means normal video
                        offlineData mOfflineData = OfflineDownloadManager.getOfflineData(video.getId(), "Feeds",
                                this.activity, video.getId());

                        // As in bindPost, a stored record without request info gets it attached
                        // before its status is read.
                        if (mOfflineData != null && mOfflineData.getRequestInfo() == null) {
                            AppUtils.attachRequestInfo(mOfflineData, OfflineDownloadManager.getRequestManager());
                        }
                        if (mOfflineData != null && mOfflineData.getRequestInfo() != null) {

                            // A download already running or queued only shows the pending state
                            // and a toast; nothing new is enqueued.
                            if (mOfflineData.getRequestInfo().getStatus() == Fetch.STATUS_DOWNLOADING ||
                                    (mOfflineData.getRequestInfo().getStatus() == Fetch.STATUS_QUEUED)) {
                                Toast.makeText(this.activity, R.string.video_download_in_progress, Toast.LENGTH_SHORT).show();
                                messageTV.setVisibility(View.VISIBLE);
                                downloadprogessPB.setVisibility(View.VISIBLE);
                                downloadIV.setVisibility(View.GONE);
                                deleteIV.setVisibility(View.VISIBLE);
                                eyeIV.setVisibility(View.GONE);
                                messageTV.setText(R.string.download_pending);


                            } else if (mOfflineData.getRequestInfo() != null && mOfflineData.getRequestInfo().getStatus() == Fetch.STATUS_DONE) {
                                AppUtils.setText(this.activity, R.string.downloaded_offline, messageTV);
                                downloadIV.setVisibility(View.GONE);
                                deleteIV.setVisibility(View.VISIBLE);
                                eyeIV.setVisibility(View.GONE);
                                downloadprogessPB.setVisibility(View.GONE);
                                // A finished download plays from the app's files directory joined
                                // with the stored relative link.
                                AppUtils2.playVideo(this.activity, this.activity.getFilesDir() + "/" + mOfflineData.getLink(), "stream");
                            } else if (mOfflineData.getRequestInfo().getStatus() == Fetch.STATUS_PAUSED) {
                                messageTV.setVisibility(View.VISIBLE);
                                downloadprogessPB.setVisibility(View.VISIBLE);
                                downloadIV.setVisibility(View.GONE);
                                deleteIV.setVisibility(View.VISIBLE);
                                eyeIV.setVisibility(View.GONE);
                                messageTV.setText(R.string.download_pending);
                                // A paused download is resumed by its request id and this card
                                // registered again for its progress.
                                OfflineDownloadManager.getRequestManager().resume(mOfflineData.getRequestInfo().getId());
                                OfflineDownloadManager.getInstance().addListener(mOfflineData.getDownloadid(), savedofflineListener);

                            } else if (mOfflineData.getRequestInfo().getStatus() == Fetch.STATUS_ERROR) {
                                messageTV.setVisibility(View.VISIBLE);
                                downloadprogessPB.setVisibility(View.VISIBLE);
                                downloadIV.setVisibility(View.GONE);
                                deleteIV.setVisibility(View.VISIBLE);
                                eyeIV.setVisibility(View.GONE);
                                messageTV.setText(R.string.download_pending);
                                // A failed download is retried by its download id and this card
                                // registered for the new progress.
                                OfflineDownloadManager.getRequestManager().retry(mOfflineData.getDownloadid());
                                OfflineDownloadManager.getInstance().addListener(mOfflineData.getDownloadid(), savedofflineListener);


                            }

                        } else if (mOfflineData == null) {

                            messageTV.setVisibility(View.VISIBLE);
                            downloadprogessPB.setVisibility(View.VISIBLE);
                            downloadIV.setVisibility(View.GONE);
                            deleteIV.setVisibility(View.VISIBLE);
                            eyeIV.setVisibility(View.GONE);
                            // start downloading the video
                            messageTV.setText(R.string.download_pending);
                            String url = shareUrlOf(video);
                            AppUtils.log("startDownload: ", url);

                            long downId = 0;
                            try {
                                downId = OfflineDownloadManager.getInstance().enqueue(this.activity, video.getId(), url,
                                        URLDecoder.decode(url, "UTF-8").split("/")[URLDecoder.decode(url, "UTF-8").split("/").length - 1],
                                        "Feeds", video.getId(), true);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            try {
                                String fileNameLog = "onClick: " + URLDecoder.decode(url, "UTF-8").split("/")[url.split("/").length - 1];
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // A download id of 0 means nothing was enqueued, so the card goes back
                            // to showing the download icon.
                            if (downId != 0) {
                                OfflineDownloadManager.getInstance().addListener(downId, savedofflineListener);
                            } else {
                                messageTV.setVisibility(View.INVISIBLE);
                                downloadprogessPB.setVisibility(View.GONE);
                                downloadIV.setVisibility(View.VISIBLE);
                                deleteIV.setVisibility(View.GONE);
                                eyeIV.setVisibility(View.GONE);
                            }

                        } else if (mOfflineData.getRequestInfo() == null) {
                            mOfflineData.setRequestInfo(OfflineDownloadManager.getRequestManager().get(mOfflineData.getDownloadid()));
                            if (mOfflineData.getRequestInfo() == null) {
                                Toast.makeText(this.activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                            } else {
                                downloadIV.performClick();
                            }
                        }

                    } else if (video.getVideo_type().equals("1")) {

                        // type 1 means youtube video
                        Intent intent = new Intent(this.activity, YouTubeVideoPlayer.class);
                        intent.putExtra("youtube_id", Video_Detail_IBT.extractYoutubeId(video.getURL()));
                        this.activity.startActivity(intent);

                    } else if (video.getVideo_type().equals("2")) {

                        // type 2 means vimeo video
                        Intent intent = new Intent(this.activity, VimeoPlayer.class);
                        intent.putExtra("vimeo_id", video.getURL().split("/")[3]);
                        this.activity.startActivity(intent);

                    } else if (video.getVideo_type().equals("3")) {
                        AppUtils2.playVideo(this.activity, video.getURL(), "vimeo_video_stream");
                    }
                    // Written as "0".equals so a missing is_viewed value does not throw and simply
                    // sends no counter.
                    if ("0".equals(video.getIs_viewed())) {
                        networkCall.sendRequest("https://application.example/index.php/data_model/video/Video_channel/add_video_counter", "", false);
                    }
                }
            }
            break;

            case "https://application.example/index.php/data_model/video/Video_channel/add_video_counter": {
                // On success the local copy is updated once: the viewed flag is set and the view
                // count incremented, for example "41" becomes "42".
                boolean status = response.optString("status").equals("true");
                if (!status) {
                    String message = response.getString("message");
                    showErrorMessage(message, mMethod, tag);
                } else {

                    if (!video.getIs_viewed().equals("1")) {
                        video.setIs_viewed("1");
                        video.setViews(String.valueOf(Integer.valueOf(video.getViews()) + 1));
                    }
                }
            }
            break;

            case "https://application.example/index.php/data_model/user/post_like/like_post": {
                LikeClickRL.setEnabled(true);
                boolean status = response.optString("status").equals("true");
                // A rejected like undoes the optimistic increment made when the button was tapped.
                if (!status) {

                    updateLikes(CurrentFeed, 0);
                }
            }
            break;
            case "https://application.example/index.php/data_model/user/post_like/dislike_post": {
                LikeClickRL.setEnabled(true);
                boolean status = response.optString("status").equals("true");
                // A rejected dislike adds back the like removed when the button was tapped.
                if (!status) {
                    updateLikes(CurrentFeed, 1);
                    showErrorMessage(response.getString("message"), mMethod, tag);
                }
            }
            break;
            case "https://application.example/index.php/data_model/user/post_bookmarks/add_to_bookmarks": {
                BookmarkClickRL.setEnabled(true);
                boolean status = response.optString("status").equals("true");
                // A rejected bookmark returns the row to the unsaved look and shows the message;
                // success only updates the flag and shows the server's message.
                if (!status) {
                    CurrentFeed.setIs_bookmarked(false);
                    ((ImageView) BookmarkClickRL.getChildAt(0)).setImageResource(R.mipmap.ribbon);
                    AppUtils.setTextColor(activity, R.color.transparent_black, (TextView) BookmarkClickRL.getChildAt(1));
                    ((TextView) BookmarkClickRL.getChildAt(1)).setText("Save");

                    String message = response.optString("message");
                    showErrorMessage(message, mMethod, tag);
                } else {

                    CurrentFeed.setIs_bookmarked(true);
                    AppUtils.showMessage(response, "message", activity, Toast.LENGTH_SHORT);
                }
            }
            break;

            case "https://application.example/index.php/data_model/user/post_bookmarks/remove_from_bookmarks": {
                BookmarkClickRL.setEnabled(true);
                boolean status = response.optString("status").equals("true");
                if (!status) {
                    String message = response.getString("message");
                    showErrorMessage(message, mMethod, tag);
                } else {
                    CurrentFeed.setIs_bookmarked(false);
                    if (response.optJSONObject("data") != null) {
                        PostResponse postResponse = AppUtils.parseObject(response, "data", new Gson(), PostResponse.class);

                    }
                    // Inside MyNotes a removed bookmark leaves the list: the delete listener drops
                    // the post and the screen reloads.
                    if (activity instanceof MyNotes && ((MyNotes) activity).feedAdapter != null) {
                        if (deleteListener != null) {
                            if (CurrentFeed != null) {
                                deleteListener.onPostDeleted(CurrentFeed);
                            }
                        }
                        ((MyNotes) activity).onRefresh();
                    }
                    AppUtils.showMessage(response, "message", activity, Toast.LENGTH_SHORT);
                }
            }
            break;


            case "https://application.example/index.php/data_model/user/Post_report_abuse/report": {
                boolean status = response.optString("status").equals("true");
                if (!status) {
                    String message = response.getString("message");
                    showErrorMessage(message, mMethod, tag);
                } else {
                    // A successful report flags the post as reported locally; success and failure
                    // both surface the server's message.
                    CurrentFeed.setReport_abuse("1");
                    String message = response.getString("message");
                    showErrorMessage(message, mMethod, tag);

                }
            }
            break;
            case "https://application.example/index.php/data_model/user/Post_delete/delete_post": {
                boolean status = response.optString("status").equals("true");
                if (!status) {
                    String message = response.getString("message");
                    showErrorMessage(message, mMethod, tag);
                } else {

                    String message = response.getString("message");

                    showErrorMessage(message, mMethod, tag);
                    // The host list drops the post only after the server confirms the delete.
                    if (deleteListener != null) {
                        if (CurrentFeed != null) {
                            deleteListener.onPostDeleted(CurrentFeed);
                        }
                    }

                }
            }
            break;
            case "https://application.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link":
                try {
                    String encrypteddata_videourl = video_url;

                    // Decrypts the stored video_url field rather than the response, then plays the
                    // result as a stream; any failure is only printed.
                    String decoded_video_link = CryptoUtils.decrypt(encrypteddata_videourl, "AES_KEY_16_BYTES", "AES_IV_16_BYTES_");
                    AppUtils2.playVideo(activity, decoded_video_link, "stream");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "https://application.example/index.php/data_model/user/Post_report_abuse/get_all_report_reasons": {
                boolean status = response.optString("status").equals("true");
                if (status) {
                    // The reasons are appended to the list made fresh when the options icon was
                    // tapped, and the dialog opens only after all of them are added.
                    for (int i = 0; i < response.getJSONObject("data").getJSONArray("report_reasons").length(); i++) {
                        JSONObject currentReport = response.getJSONObject("data").getJSONArray("report_reasons").getJSONObject(i);
                        final Report_reasons currentReason = new Gson().fromJson(currentReport.toString(), Report_reasons.class);

                        report_reasonsArrayList.add(currentReason);
                    }
                    showReportDialog();
                } else {
                    String message = response.getString("message");
                    showErrorMessage(message, mMethod, tag);
                }
            }
            break;


            case "https://application.example/index.php/data_model/user/Post_pinning/pin_a_post_remove": {
                boolean status = response.optString("status").equals("true");
                if (status) {
                    String message = response.getString("message");
                    // Stores the server's new pinned value so the next menu shows Pin or Unpin to
                    // match.
                    CurrentFeed.setPinned_post((response.getJSONObject("data").getString("pinned_post")));

                } else {
                    String message = response.getString("message");
                    showErrorMessage(message, mMethod, tag);
                }

            }
            break;

            case "https://application.example/index.php/data_model/user/post_pinning/pin_a_post": {
                boolean status = response.optString("status").equals("true");
                if (status) {
                    String message = response.getString("message");
                    CurrentFeed.setPinned_post((response.getJSONObject("data").getString("pinned_post")));

                } else {
                    String message = response.getString("message");
                    showErrorMessage(message, mMethod, tag);
                }
            }
            break;


            case "https://application.example/index.php/data_model/courses/test_series/get_test_series_with_id?pro_data=1": {
                boolean status = response.optString("status").equals("true");
                // The parsed quiz's id keys the cached raw response, for example id "57" is stored
                // under 57; a non-numeric id throws. The whole response is also parsed as
                // TestseriesBase, and if that parse fails a toast appears but the test screen
                // still opens with a null series.
                if (status) {
                    QuizModel model = AppUtils.parseObject(response, "data",
                            parser, QuizModel.class);
                    String testing = model.getBasic_info().getId();
                    offlineStore.insertData(Integer.valueOf(Integer.parseInt(testing)), "1", response.toString());

                    TestseriesBase testseriesBase;
                    try {
                        testseriesBase = parser.fromJson(response.toString(), TestseriesBase.class);
                    } catch (Exception e) {
                        Toast.makeText(activity, "Something went wrong.", Toast.LENGTH_SHORT).show();
                        testseriesBase = null;


                    }
                    Intent in = new Intent(activity, TestBaseActivity.class);
                    in.putExtra("status", false);
                    in.putExtra("testseriesid", testing);
                    in.putExtra("test_series", testseriesBase);
                    activity.startActivity(in);
                } else {
                    showErrorMessage(response.optString("message"), mMethod, tag);
                }
            }
            break;
            case "https://application.example/index.php/data_model/user/post_mcq/answer_post_mcq": {
                boolean status = response.optString("status").equals("true");
                if (!status) {
                    String message = response.getString("message");

                    showErrorMessage(message, mMethod, tag);

                } else {
                    JSONObject mcqResponse = response.getJSONObject("data");
                    // The server returns the updated post, which is pushed to whichever list shows
                    // it so the options redraw in result mode.
                    PostResponse updatedpostResponse = new Gson().fromJson(mcqResponse.toString(), PostResponse.class);

                    if (activity instanceof FeedsActivity) {

                        if (fragment instanceof HomeFragment) {
                            ((HomeFragment) fragment).showPostResponse(updatedpostResponse);
                        }
                        if (fragment instanceof FeedsFragment && ((FeedsFragment) fragment).feedAdapter != null) {
                            ((FeedsFragment) fragment).feedAdapter.updatePost(updatedpostResponse, 0);
                        }
                        if (fragment instanceof SavedNotesFragment && ((SavedNotesFragment) fragment).adapter != null) {
                            ((SavedNotesFragment) fragment).adapter.updatePost(updatedpostResponse, 0);
                        }
                    } else if (activity instanceof ProfileActivity) {
                        if ((ProfileActivity) activity != null) {
                            ((ProfileActivity) activity).feedsAdapter.updatePost(updatedpostResponse, 0);
                        }
                    } else {

                        if (activity instanceof PostActivity) {
                            // In the single-post screen the fragment's post is replaced and this
                            // card is rebound as an MCQ at once.
                            if (fragment instanceof CommonFragment) {
                                ((CommonFragment) fragment).post = updatedpostResponse;
                                bindPost(updatedpostResponse, 1);

                            }
                        }


                    }

                }
            }
            break;

            default:
                break;

        }

        if (activity instanceof PostActivity) {
            if (!(mMethod.equals("https://application.example/index.php/data_model/user/Post_report_abuse/report")
                    || mMethod.equals("https://application.example/index.php/data_model/user/Post_delete/delete_post")
                    || mMethod.equals("https://application.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link"))) {
                FeedsActivity.pendingPostLike = true;
                AppPreferences.getInstance().setPost(CurrentFeed);
            }

        }
    }

    /**
     * Returns the video's URL as it is; this is both the download source and the link recorded for
     * a finished download.
     */
    public String shareUrlOf(Video feed) {
        String link = null;
        AppUtils.newBuilder(":getURL:::").append(feed.getURL()).toString();

        link = feed.getURL();

        return link;
    }

    public String extractYoutubeId(String url) {

        String link = null;
        String formattedString = url.trim();
        String[] parts = formattedString.split("");
        String first = parts[0];
        final Pattern pattern = Pattern.compile(
                "",
                Pattern.MULTILINE);

        for (int i = 0; i < parts.length; i++) {
            Matcher matcher = pattern.matcher(parts[i]);
            if (matcher.find()) {
                return matcher.group();
            }
        }
        return link;
    }
}
