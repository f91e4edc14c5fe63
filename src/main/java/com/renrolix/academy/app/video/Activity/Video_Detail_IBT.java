/*
 * Drives a video detail screen. onCreate reads the intent extras, then either fetches the full
 * video record or binds the one passed in, and it also asks for related videos. Every network
 * exchange goes through one ApiRequester. sendRequest is given a URL, and createCall turns that
 * URL plus the current field values (video, videoId, parentId, lastCommentId, the comment box
 * text) into a Retrofit call. onResponseParsed or showErrorMessage then switch on the same URL to
 * update the screen. Comments page through a cursor kept in lastCommentId, download controls
 * follow OfflineDownloadManager callbacks, and static flags on VideoListFragment are set after
 * likes, views or comments change.
 */
package com.renrolix.academy.app.video.Activity;

import androidx.core.view.ViewCompat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renrolix.academy.app.Common.BaseABNavActivity;
import com.renrolix.academy.app.CustomViews.Vimeo.VimeoPlayer;
import com.renrolix.academy.app.Feeds.Activity.YouTubeVideoPlayer;
import com.renrolix.academy.app.Model.Comment;
import com.renrolix.academy.app.Model.PoJoModel.RequestOnePOJO;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.Model.offlineData;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.gson.Gson;
import com.nex3z.flowlayout.FlowLayout;

import app.ui.helpers.ViewUtils;
import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.anim.AppUtils2;
import app.network.endpoints.ApiRequester;
import app.storage.OfflineDownloadManager;
import app.ui.adapter.CommentAdapter;
import app.ui.adapter.VideoListAdapter;
import app.video.decoration.VideoListFragment;
import com.tonyodev.fetch.Fetch;
import com.tonyodev.fetch.request.RequestInfo;
import app.anim.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Detail screen for one video. It shows likes, views, tagged people, comments, related videos and
 * offline download state. It answers ApiRequester callbacks keyed by request URL, and
 * OfflineDownloadManager progress callbacks. A "type" extra of "comment_list" turns it into a
 * comments-only view for one parent comment.
 */
public class Video_Detail_IBT extends AppCompatActivity implements ApiRequester.ApiCallback,OfflineDownloadManager.DownloadListener{

    /**
     * Current video. It is replaced by each successful single-video response and read by
     * createCall for most request parameters, so it must be non-null before any like, view, link
     * or normal-mode comment request is sent.
     */
    public Video video;
    public List<Comment> comments = new ArrayList<>();
    /**
     * Paging cursor for comments. When it is empty or null, the next comment response starts a
     * fresh list; otherwise it holds the id of the last loaded comment, and the response is
     * appended to the existing list.
     */
    public String lastCommentId;
    public String tempText = "";
    /**
     * Number of extra rows, beyond the first visible position, within which the scroll listener
     * asks for the next comment page.
     */
    public int preloadThreshold = 5;
    /**
     * Starts true, so no page is requested until the comment item count first grows past
     * lastLoadedIndex.
     */
    public boolean loading = true;
    /**
     * Filled by the comment scroll listener on every scroll; the listener explains which value
     * each one actually holds.
     */
    public int lastVisibleIndex,firstVisibleIndex,lastLoadedIndex,visibleCount;

    public ImageView videoImage,expandIV,downloadIV,deleteIV;
    public TextView title,descriptionTV,viewTV,uploaded_date,subTitle,likeTV,no_comment,messageTV;
    public RelativeLayout videoplayerRL,videoparentRL,commentsparentRL,actionsRL;
    public ImageButton submit_comment;
    public EditText write_comment;
    public LinearLayout likeClickLL,commentLayout,writeCommentLL,errorLL,taggedPeopleContainer;
    public RecyclerView commentrecylerView,tagRecyclerView;
    /**
     * Id sent to the single-video endpoint. It comes from the "url" extra, and onResume replaces
     * it with the current video's id.
     */
    public String videoUrl;
    public AppPreferences videoHelper = AppPreferences.getInstance();
    /**
     * A launchType of "comment_list" switches createCall to the videoId/parentId forms of the
     * comment calls, and "notification" changes what back does.
     */
    public String videoId;public String launchType;public String parentId;

    public NestedScrollView videoScrollView;
    public ProgressBar downloadProgressPB;

    public Activity activity;
    public ApiRequester networkCall;

    public String commentText;public String addedTags;public String removedTags;
    /**
     * submitComment diffs selectedTags against originalTags to build addedTags and removedTags.
     */
    public ArrayList<String> originalTags;
    public ArrayList<String> selectedTags;

    /**
     * retryUrl is the URL that the Try Again button resends. Both showErrorState and a failed
     * first comment page set it.
     */
    public String errorMessage;public String retryUrl;
    public Button tryAgainButton;
    public boolean expanded = false;

    public LinearLayoutManager commentLayoutManager;
    public CommentAdapter commentAdapter;

    /**
     * True while the related-videos list is shown through the expand arrow; it starts false.
     */
    public boolean flag;

    public ClickableSpan readmoreclick,readlessclick;
    public FlowLayout taggedPeopleFlow;
    public VideoListAdapter videoAdapter;
    /**
     * Related videos. Each tag-list response appends to this list rather than replacing it.
     */
    public ArrayList<Video> videos;
    public OfflineDownloadManager.DownloadListener savedofflineListener;


    /**
     * Binds the views and wires the retry and expand buttons. It runs before the intent extras are
     * read, so nothing here may depend on video or launchType.
     */
    private void initViews() {
        title = (TextView) findViewById(R.id.ibt_frag_watch_title);
        errorLL = (LinearLayout) findViewById(R.id.errorLL);
        videoScrollView = (NestedScrollView) findViewById(R.id.videoSV);
        tryAgainButton = (Button) findViewById(R.id.tryAgainBtn);
        descriptionTV = (TextView) findViewById(R.id.ibt_frag_watch_desc);
        subTitle = (TextView) findViewById(R.id.ibt_frag_watch_subtitle);
        videoImage = (ImageView) findViewById(R.id.video_image);
        videoplayerRL = (RelativeLayout) findViewById(R.id.videoplayerRL);
        videoparentRL = (RelativeLayout) findViewById(R.id.videoparentRL);
        commentsparentRL = (RelativeLayout) findViewById(R.id.commentsparentRL);
        likeTV = (TextView) findViewById(R.id.likeTV);
        viewTV = (TextView) findViewById(R.id.viewTV);
        likeClickLL = (LinearLayout) findViewById(R.id.likeClickRL);
        commentrecylerView = (RecyclerView) findViewById(R.id.recycler_view);
        write_comment = (EditText) findViewById(R.id.writecommentET);
        taggedPeopleContainer = (LinearLayout) findViewById(R.id.taggedpeopleLL);
        taggedPeopleFlow = (FlowLayout) findViewById(R.id.taggedpeopleFL);
        AppUtils2.setupEditText(write_comment);
        submit_comment = (ImageButton) findViewById(R.id.postcommentIBtn);
        no_comment = (TextView) findViewById(R.id.no_comment);
        commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        uploaded_date = (TextView) findViewById(R.id.date);
        writeCommentLL = (LinearLayout) findViewById(R.id.writecommentLL);
        commentLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        commentrecylerView.setLayoutManager(commentLayoutManager);

        actionsRL = (RelativeLayout) findViewById(R.id.actionsRL);
        downloadIV = (ImageView) findViewById(R.id.downloadIV);
        messageTV = (TextView) findViewById(R.id.messageTV);
        deleteIV = (ImageView) findViewById(R.id.deleteIV);
        downloadProgressPB = (ProgressBar) findViewById(R.id.downloadprogessPB);
        expandIV = (ImageView) findViewById(R.id.ibt_frag_watch_video_expand);
        tagRecyclerView = (RecyclerView) findViewById(R.id.ibt_frag_watch_RV);
        videos = new ArrayList<>();
        tagRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The screen registers itself with OfflineDownloadManager through this reference.
        savedofflineListener = this;

        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryRequest();
            }
        });

        expandIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because flag starts false, the first tap shows the list. Each tap flips the
                // arrow icon and the list visibility together.
                if(flag){
                    expandIV.setImageResource(R.drawable.ibt_up_grey);
                    tagRecyclerView.setVisibility(View.GONE);
                    flag = false;
                }else{
                    expandIV.setImageResource(R.drawable.ibt_down_grey);
                    tagRecyclerView.setVisibility(View.VISIBLE);
                    flag = true;
                }
            }
        });
    }

    /**
     * Adds one read-only chip for a tagged person: the delete icon from the chip layout is hidden,
     * and the chip view is tagged with the name.
     */
    public void addTagView(String name) {
        View view = View.inflate(activity, R.layout.single_textview_people_tag, null);
        TextView jobNameTV = (TextView) view.findViewById(R.id.nameTV);
        ImageView deleteIV = (ImageView) view.findViewById(R.id.deleteIV);
        deleteIV.setVisibility(View.GONE);
        jobNameTV.setText(name);
        view.setTag(name);
        taggedPeopleFlow.addView(view);
    }

    @Override
    public void onBackPressed() {
        // Screens opened from a notification go to the home screen; every other launch simply
        // finishes.
        if(!TextUtils.isEmpty(launchType) && launchType.equalsIgnoreCase("notification")){
            AppUtils2.navigateToHome(this);
        }
        else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_description);

        initViews();

        activity = this;
        // Reads the extras: "data" is a serialized Video, "url" the id for a fresh fetch, "type"
        // the launch mode, and "video_id" and "parent_id" the targets for comment-list mode.
        video = (Video) getIntent().getSerializableExtra("data");
        videoUrl = getIntent().getStringExtra("url");
        launchType = getIntent().getStringExtra("type");
        videoId = getIntent().getStringExtra("video_id");
        parentId = getIntent().getStringExtra("parent_id");

        // The requester calls back into this activity both to build calls (createCall) and to
        // deliver results (onResponseParsed, showErrorMessage).
        networkCall = new ApiRequester(this,this);

        // In normal mode with a "url" extra, the full record is fetched first and bindVideo runs
        // from the response. Without one, the serialized "data" extra is bound directly.
        if(!launchType.equalsIgnoreCase("comment_list")){
            videoparentRL.setVisibility(View.VISIBLE);
            commentsparentRL.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(videoUrl)) {
                networkCall.sendRequest("https://portal.example/index.php/data_model/video/Video_channel/get_single_video_data", "", true);
            }
            else
                bindVideo();
        }
        else{
            // Comment-list mode hides the video block. bindVideo still runs, so the submit button
            // gets its listener even without a video extra, and the comment request below uses
            // videoId and parentId.
            bindVideo();
            commentLayout.setVisibility(View.VISIBLE);
            videoparentRL.setVisibility(View.GONE);
            commentsparentRL.setVisibility(View.VISIBLE);
            networkCall.sendRequest("https://portal.example/index.php/data_model/video/video_comment/get_video_comment", "", true);
        }

        commentrecylerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // In this listener, firstVisibleIndex receives the attached row count,
                // lastVisibleIndex the total item count, and visibleCount the first visible
                // position. The paging test below reads them in those roles.
                firstVisibleIndex = commentLayoutManager.getChildCount();
                lastVisibleIndex = commentLayoutManager.getItemCount();
                visibleCount = commentLayoutManager.findFirstVisibleItemPosition();

                if (!(activity instanceof BaseABNavActivity)) {
                    // This screen has no host bars to hide.
                } else if (dy > 0) {
                    ((BaseABNavActivity)activity).postFab.setVisibility(View.GONE);
                    ((BaseABNavActivity)activity).headerLayout.setVisibility(View.GONE);
                    ((BaseABNavActivity)activity).bottomNavLayout.setVisibility(View.GONE);
                } else if (dy < 0) {
                    ((BaseABNavActivity)activity).postFab.setVisibility(View.VISIBLE);
                    ((BaseABNavActivity)activity).headerLayout.setVisibility(View.VISIBLE);
                    ((BaseABNavActivity)activity).bottomNavLayout.setVisibility(View.VISIBLE);
                }

                // Paging only begins once the comment adapter holds more than 10 items.
                if (lastVisibleIndex > 10) {
                    if (loading) {
                        if (lastVisibleIndex > lastLoadedIndex) {
                            loading = false;
                            lastLoadedIndex = lastVisibleIndex;
                        }
                    }

                    // Triggers when the rows after the attached ones number no more than the first
                    // visible position plus preloadThreshold. For example, with 20 items, 8
                    // attached and first visible position 8, the test is 20 - 8 = 12 <= 8 + 5 =
                    // 13, so the next page is requested.
                    if (!loading && (lastVisibleIndex - firstVisibleIndex) <=
                            (visibleCount + preloadThreshold) && comments.size() > 0) {
                        // The cursor becomes the id of the comment at the last adapter position,
                        // guarded against a comments list shorter than the item count.
                        if(comments.size() > lastVisibleIndex - 1){
                            lastCommentId = comments.get(lastVisibleIndex - 1).getId();
                        }
                        // The next page is requested once per threshold crossing, using the
                        // cursor set above, and loading stays true until a row past
                        // lastLoadedIndex shows.
                        loading = true;
                        networkCall.sendRequest("https://portal.example/index.php/data_model/video/video_comment/get_video_comment", "", false);
                    }
                }
            }
        });

        // Related videos are requested in every launch mode. createCall falls back to videoUrl
        // when no video object exists yet.
        networkCall.sendRequest("https://portal.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list", "", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onVideoChanged sets this flag after a posted comment, so returning here reloads the
        // video with fresh counts. The branch reads video.getId(), so a video must be bound by
        // then.
        if (VideoListFragment.sPageLoadPending) {
            videoUrl = video.getId();
            networkCall.sendRequest("https://portal.example/index.php/data_model/video/Video_channel/get_single_video_data", "",
                    true);
            VideoListFragment.sPageLoadPending = false;
        }
    }

    /**
     * Builds addedTags and removedTags as comma lists by diffing the two tag lists. With original
     * [a, b] and selected [b, c], addedTags gets "c" and removedTags gets "a"; joining uses
     * AppUtils.concat with a comma between entries.
     */
    public void submitComment() {
        commentText = AppUtils2.getText(write_comment);

        if (selectedTags != null && selectedTags.size() > 0) {
            for (int i = 0; i < selectedTags.size(); i++) {
                if (!originalTags.contains(selectedTags.get(i))) {
                    if (TextUtils.isEmpty(addedTags)) {
                        addedTags = selectedTags.get(i);
                    } else
                        addedTags = AppUtils.concat(new StringBuilder(), addedTags, "," ,selectedTags.get(i));
                }
            }
        }

        // The removed-tags loop calls selectedTags.contains, so it expects selectedTags to be set
        // whenever originalTags has entries.
        if (originalTags != null && originalTags.size() > 0) {
            for (int i = 0; i < originalTags.size(); i++) {
                if (!selectedTags.contains(originalTags.get(i))) {
                    if (TextUtils.isEmpty(removedTags)) {
                        removedTags = originalTags.get(i);
                    } else
                        removedTags = AppUtils.concat(new StringBuilder(), removedTags, "," ,originalTags.get(i));
                }
            }
        }

        boolean status = true;

        // An empty comment is handed to validateField, whose result decides whether the post goes
        // out. Any non-empty text is posted directly.
        if(TextUtils.isEmpty(commentText))
            status = AppUtils2.validateField(write_comment);

        if(status)
            networkCall.sendRequest("https://portal.example/index.php/data_model/video/video_comment/add_comment","",true);
    }

    /**
     * Sets the shared reload flag read by onResume here and by VideoListFragment, and stores the
     * current video through setComment.
     */
    public void onVideoChanged() {
        VideoListFragment.sPageLoadPending = true;
        AppPreferences.getInstance().setComment(video);
    }

    /**
     * On a first page (empty cursor), a new adapter is built over the freshly created comments
     * list. On later pages that same list object has been appended to, so notifyDataSetChanged is
     * enough. Reassigning comments while paging would leave the adapter on the old list.
     */
    public void updateComments(){
        if(TextUtils.isEmpty(lastCommentId)) {
            if (comments.size() > 0) {
                commentAdapter = new CommentAdapter(comments, this, video);
                commentrecylerView.setAdapter(commentAdapter);
                commentrecylerView.setVisibility(View.VISIBLE);
                no_comment.setVisibility(View.GONE);
            } else {
                no_comment.setText(errorMessage);
                no_comment.setVisibility(View.VISIBLE);
                commentrecylerView.setVisibility(View.GONE);
                // Only the generic server error switches to the full-screen error view with
                // errorStatus 2. Other messages stay as the no-comments text.
                if (errorMessage != null && errorMessage.contains("Something went wrong")) {
                    showErrorState(retryUrl, 1, 2);
                }
            }
        }
        else
            commentAdapter.notifyDataSetChanged();
    }

    /**
     * Requests the first comment page unless the video's comment count is exactly "0", in which
     * case it shows the empty state.
     */
    public void loadCommentsIfAny(){
        if(!video.getComments().equals("0")){
            networkCall.sendRequest("https://portal.example/index.php/data_model/video/video_comment/get_video_comment","",true);
        }
        else{
            no_comment.setVisibility(View.VISIBLE);
            commentrecylerView.setVisibility(View.GONE);
        }
    }

    /**
     * Marks VideoListFragment's flag and stores the updated video through AppPreferences after a
     * confirmed like or dislike.
     */
    public void onLikeUpdated() {

        VideoListFragment.sTagFilterActive = true;
        videoHelper.setVideo(video);
    }

    /**
     * Marks VideoListFragment's sort flag and stores the new view count after the server accepts a
     * view.
     */
    public void onVideoViewed() {

        VideoListFragment.sSortChanged = true;
        videoHelper.setViews(video);
    }

    /**
     * Renders the current video into every section and installs the click listeners. It can run
     * more than once, for example again after the single-video response, so it clears the tag
     * chips before adding them, and its setOnClickListener calls replace the earlier ones. With
     * video null, only the submit button is wired.
     */
    public void bindVideo() {
        if(video != null) {
            // A comment count that is empty or "0" shows the no-comments text without any request.
            if (TextUtils.isEmpty(video.getComments()) || video.getComments().equals("0")) {
                no_comment.setVisibility(View.VISIBLE);
                commentrecylerView.setVisibility(View.GONE);
            } else {
                networkCall.sendRequest("https://portal.example/index.php/data_model/video/video_comment/get_video_comment","",true);
            }

            // Only an explicit "0" hides the comment box; an empty value or any other value shows
            // it.
            if (!TextUtils.isEmpty(video.getAllow_comments()) && video.getAllow_comments().equals("0")) {
                commentLayout.setVisibility(View.GONE);
            } else {
                commentLayout.setVisibility(View.VISIBLE);
            }

            title.setText(video.getVideo_title());
            // Counts of "0" and "1" take the singular label, for example "1 Like"; anything else,
            // such as "2", gets "2 Likes".
            if (video.getLikes().equals("0") || video.getLikes().equals("1"))
                likeTV.setText(video.getLikes() + " Like");
            else
                likeTV.setText(video.getLikes() + " Likes");

            if (video.getViews().equals("0") || video.getViews().equals("1"))
                viewTV.setText(video.getViews() + " View");
            else
                viewTV.setText(video.getViews() + " Views");

            if(video.getIs_like().equals("1"))
                likeTV.setTextColor(getResources().getColor(R.color.blue));
            else
                likeTV.setTextColor(getResources().getColor(R.color.black));

            // creation_time must parse as a long or this line throws. A formatted age of "0
            // minutes ago" becomes "Published On Just Now"; otherwise the text is "Published On "
            // followed by the formatted value.
            String date = AppUtils.newBuilder("Published On ").append(ViewUtils.formatDefaultDate(Long.parseLong(video.getCreation_time())).equals("0 minutes ago") ? "Just Now" : ViewUtils.formatDefaultDate(Long.parseLong(video.getCreation_time()))).toString();
            uploaded_date.setText(date);

            if(!TextUtils.isEmpty(video.getScreen_tag())){
                taggedPeopleContainer.setVisibility(View.VISIBLE);

                if (taggedPeopleFlow.getChildCount() > 0)
                    taggedPeopleFlow.removeAllViews();

                // A value such as "A,B" gives two chips, one for each comma-separated name, with
                // no trimming of spaces.
                String[] tags = video.getScreen_tag().split(",");

                if (tags.length > 0) {
                    for(String tag : tags) {
                        addTagView(tag);
                    }
                }
            }
            else
                taggedPeopleContainer.setVisibility(View.GONE);

            descriptionTV.setText(video.getVideo_desc());

            videoplayerRL.setVisibility(View.VISIBLE);

            Glide.with(activity)
                    .load(video.getThumbnail_url())
                    .apply(RequestOptions.placeholderOf(R.drawable.landscape_placeholder).error(R.drawable.landscape_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(videoImage);

            // Download controls start hidden and appear only for video_type "0".
            actionsRL.setVisibility(View.GONE);

            if(video.getVideo_type().equalsIgnoreCase("0")){

                actionsRL.setVisibility(View.VISIBLE);
                // Looks up the stored offline record for this video. If it has no request info,
                // attachRequestInfo fills it in from the Fetch request manager so the branches
                // below can read status and progress.
                offlineData data= OfflineDownloadManager.getOfflineData(video.getId(),"Videos",activity,video.getId());
                downloadIV.setImageResource(R.mipmap.download_download);

                if (data != null && data.getRequestInfo() == null) {
                    AppUtils.attachRequestInfo(data, OfflineDownloadManager.getRequestManager());
                }

                if(data != null && data.getRequestInfo() != null){

                    // The progress bar shows only while progress is under 100.
                    downloadProgressPB.setVisibility(data.getRequestInfo().getProgress() < 100 ? View.VISIBLE : View.GONE);

                    // Downloading, or queued below 100, shows delete and re-registers this screen
                    // for progress callbacks. Done at 100 shows the downloaded message. Paused
                    // keeps the progress with a pause icon, and error shows a reload icon. Any
                    // other status and progress combination keeps the plain download icon.
                    if(data.getRequestInfo().getStatus()==Fetch.STATUS_DOWNLOADING || (data.getRequestInfo().getStatus()==Fetch.STATUS_QUEUED &&data.getRequestInfo().getProgress() < 100)){
                        downloadIV.setVisibility(View.GONE);
                        deleteIV.setVisibility(View.VISIBLE);
                        OfflineDownloadManager.getInstance().addListener(data.getDownloadid(),savedofflineListener);
                    }else if(data.getRequestInfo().getStatus()==Fetch.STATUS_DONE && data.getRequestInfo().getProgress() == 100){
                        messageTV.setText(R.string.downloaded_offline);
                        downloadIV.setVisibility(View.GONE);
                        deleteIV.setVisibility(View.VISIBLE);
                    }else if(data.getRequestInfo().getStatus()==Fetch.STATUS_PAUSED && data.getRequestInfo().getProgress() < 100){
                        downloadProgressPB.setVisibility(View.VISIBLE);
                        downloadProgressPB.setProgress(data.getRequestInfo().getProgress());
                        deleteIV.setVisibility(View.VISIBLE);
                        downloadIV.setVisibility(View.VISIBLE);
                        downloadIV.setImageResource(R.mipmap.download_pause);
                        messageTV.setText(R.string.download_pasued);
                    }else if(data.getRequestInfo().getStatus() == Fetch.STATUS_ERROR && data.getRequestInfo().getProgress() < 100){
                        messageTV.setText(R.string.error_in_downloading);
                        deleteIV.setVisibility(View.VISIBLE);
                        downloadIV.setVisibility(View.VISIBLE);
                        downloadIV.setImageResource(R.mipmap.download_reload);
                    }

                    messageTV.setVisibility(data.getRequestInfo() == null ? View.INVISIBLE : View.VISIBLE);

                }else {
                    // With no offline record or request info, only the plain download button is
                    // shown.
                    downloadIV.setVisibility(View.VISIBLE);
                    downloadIV.setImageResource(R.mipmap.download_download);
                }
            }

            deleteIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    confirmDelete(video,Video_Detail_IBT.this,getResources().getString(R.string.delete_download),getResources().getString(R.string.are_you_sure_delete_download));
                }
            });


            // Each tap re-reads the offline record. In progress or queued shows a toast, paused
            // resumes, error retries, and anything else starts a new download.
            downloadIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(video.getVideo_type().equalsIgnoreCase("0")){
                        offlineData data = OfflineDownloadManager.getOfflineData(video.getId(),"Videos",Video_Detail_IBT.this,video.getId());
                        if (data != null && data.getRequestInfo() == null) {
                            AppUtils.attachRequestInfo(data, OfflineDownloadManager.getRequestManager());
                        }

                        if(data!=null && (data.getRequestInfo().getStatus() == Fetch.STATUS_DOWNLOADING || data.getRequestInfo().getStatus() == Fetch.STATUS_QUEUED)){
                            Toast.makeText(Video_Detail_IBT.this, R.string.video_download_in_progress, Toast.LENGTH_SHORT).show();
                        }else if(data!=null && data.getRequestInfo().getStatus() ==Fetch.STATUS_PAUSED){
                            messageTV.setVisibility(View.VISIBLE);
                            downloadProgressPB.setVisibility(View.VISIBLE);
                            downloadIV.setVisibility(View.GONE);
                            deleteIV.setVisibility(View.VISIBLE);
                            messageTV.setText(R.string.download_pending);
                            // Resume is given the Fetch request id, while the retry branch below
                            // passes the stored download id.
                            OfflineDownloadManager.getRequestManager().resume(data.getRequestInfo().getId());
                            OfflineDownloadManager.getInstance().addListener(data.getDownloadid(), savedofflineListener);
                        }
                        else if(data!= null && data.getRequestInfo().getStatus() ==Fetch.STATUS_ERROR){
                            messageTV.setVisibility(View.VISIBLE);
                            downloadProgressPB.setVisibility(View.VISIBLE);
                            downloadIV.setVisibility(View.GONE);
                            deleteIV.setVisibility(View.VISIBLE);
                            messageTV.setText(R.string.download_pending);
                            OfflineDownloadManager.getRequestManager().retry(data.getDownloadid());
                            OfflineDownloadManager.getInstance().addListener(data.getDownloadid(), savedofflineListener);
                        }
                        else{
                            messageTV.setVisibility(View.VISIBLE);
                            downloadProgressPB.setVisibility(View.VISIBLE);
                            downloadIV.setVisibility(View.GONE);
                            deleteIV.setVisibility(View.VISIBLE);
                            messageTV.setText(R.string.download_pending);

                            // A new download fetches the fixed storage base URL followed by
                            // video.getURL(). video.getURL() is also passed as the file name, and
                            // the record is filed under "Videos" and keyed by the video id.
                            long downloadId = OfflineDownloadManager.getInstance().enqueue(Video_Detail_IBT.this, video.getId(),
                                    AppUtils.newBuilder("https://s3.ap-south-1.amazonaws.com/media-production/fanwall_videos/").append(video.getURL()).toString(),
                                    video.getURL(),
                                    "Videos", video.getId());

                            // An enqueue result of 0 counts as failure and puts the controls back
                            // to the plain download button. A started download also counts as a
                            // view while is_viewed is "0".
                            if(downloadId != 0){
                                OfflineDownloadManager.getInstance().addListener(downloadId,savedofflineListener);
                                if("0".equals(video.getIs_viewed())){
                                    networkCall.sendRequest("https://portal.example/index.php/data_model/video/Video_channel/add_video_counter","",false);
                                }
                            }else{
                                messageTV.setVisibility(View.INVISIBLE);
                                downloadProgressPB.setVisibility(View.GONE);
                                downloadIV.setVisibility(View.VISIBLE);
                                deleteIV.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });

            videoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Playback depends on video_type. For "0", a finished download plays from
                    // local storage, and a missing or in-progress one requests a streaming link;
                    // paused or failed records start nothing. "3" plays through playVideo in Vimeo
                    // stream mode, "1" opens the YouTube player with the extracted id, and "2"
                    // opens VimeoPlayer.
                    if(video.getVideo_type().equals("0")){
                        offlineData ibtData = OfflineDownloadManager.getOfflineData(video.getId(),"Videos",activity,video.getId());
                        if (ibtData != null && ibtData.getRequestInfo() == null) {
                            AppUtils.attachRequestInfo(ibtData, OfflineDownloadManager.getRequestManager());
                        }

                        if(ibtData==null){
                            networkCall.sendRequest("https://portal.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link", "", true);
                        }else if(ibtData.getRequestInfo()!=null && ibtData.getRequestInfo().getStatus()==Fetch.STATUS_DONE){
                            // The local file path is the app files directory, a slash, then the
                            // link stored in the offline record.
                            AppUtils2.playVideo(activity,activity.getFilesDir()+"/"+ibtData.getLink(), "stream");
                        }else if(ibtData.getRequestInfo() != null && (ibtData.getRequestInfo().getStatus() == Fetch.STATUS_DOWNLOADING || ibtData.getRequestInfo().getStatus() ==Fetch.STATUS_QUEUED)){
                            networkCall.sendRequest("https://portal.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link", "", true);
                        }
                    }else if(video.getVideo_type().equals("3")){
                        AppUtils2.playVideo(activity, video.getURL(),"vimeo_video_stream");
                    }

                    if(video.getVideo_type().equals("1")){
                        Intent intent = new Intent(getApplicationContext(), YouTubeVideoPlayer.class);
                        intent.putExtra("youtube_id",extractYoutubeId(video.getURL()));
                        startActivity(intent);
                    }
                    else if(video.getVideo_type().equals("2")){
                        Intent intent = new Intent(getApplicationContext(), VimeoPlayer.class);
                        intent.putExtra("vimeo_id",video.getURL().split("/")[3]);
                        startActivity(intent);
                    }

                    // The view counter is sent only while is_viewed is "0". A successful counter
                    // response sets it to "1".
                    if("0".equals(video.getIs_viewed())){
                        networkCall.sendRequest("https://portal.example/index.php/data_model/video/Video_channel/add_video_counter","",false);
                    }
                }
            });

            likeTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The like is shown at once, and the label stays disabled until the like or
                    // dislike response re-enables it. A failed response makes showErrorMessage
                    // undo the change.
                    likeTV.setEnabled(false);
                    if(video.getIs_like().equals("1")){
                        updateLikeState(video,0);
                        networkCall.sendRequest("https://portal.example/index.php/data_model/video/Video_like/dislike_video","",false);
                    }else{
                        updateLikeState(video,1);
                        networkCall.sendRequest("https://portal.example/index.php/data_model/video/Video_like/like_video","",false);
                    }
                }
            });
        }

        // Wired outside the video check so comment-list mode can post without a video object.
        submit_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppUtils2.isNetworkAvailable(getApplicationContext())) {
                    submitComment();
                }else{
                    Toast.makeText(getApplicationContext(),R.string.internet_error_message,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Resends, with the loader, the URL recorded by the last error. Nothing happens when none was
     * recorded.
     */
    public void retryRequest(){
        if(!TextUtils.isEmpty(retryUrl)){
            networkCall.sendRequest(retryUrl, "", true);
        }
    }

    /**
     * Collapses the description to msg followed by a "See Less" link, hides the related-videos
     * list and sets the down arrow.
     */
    public void showLessText(TextView textView, String msg) {
        textView.setText(String.format("%s %s", msg, Html.fromHtml("&lt;font color='#33A2D9'&gt; &lt;u&gt;See Less&lt;/u&gt;&lt;/font&gt;")));
        AppUtils2.setClickableText(textView, "See Less", readlessclick);
        tagRecyclerView.setVisibility(View.GONE);
        expandIV.setImageResource(R.drawable.ibt_down_grey);
    }

    /**
     * Splits the input on whitespace and returns the first match found in any token, or null when
     * no token matches.
     */
    public static String extractYoutubeId(String videoUrl) {
        String[] ar = videoUrl.trim().split("\\s+");
        String url = ar[0];
        String id = "";

        // A lookbehind on one of several path markers, followed by every character up to #, &, ?,
        // or a newline. For the text "watch?v=abc123&t=5", the marker "watch?v=" matches and
        // "abc123" is returned.
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|watch\\?v%3D|\u200C\u200B%2Fvideos%2F|embed%2\u200C\u200BF|youtu.be%2F|%2Fv%2\u200C\u200BF)[^#\\&\\?\\n]*";

        Pattern compiledPattern = Pattern.compile(pattern, Pattern.MULTILINE);
        for (int i = 0; i < ar.length; i++) {
            Matcher matcher = compiledPattern.matcher(ar[i]);
            if (matcher.find()) {
                id = matcher.group();
                return id;
            }
        }

        return null;
    }

    /**
     * Asks for confirmation. On yes, it removes the stored download for this video and resets the
     * controls to a fresh download button with the progress at 0; on no, nothing changes.
     */
    public void confirmDelete(final Video ibtData, final Activity activity,String title,String message) {

        DialogUtils.showConfirmDialog(activity, title, message, getResources().getString(android.R.string.yes), getResources().getString(android.R.string.no), true,
                new DialogUtils.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        OfflineDownloadManager.deleteDownload(ibtData.getId(),"Videos",activity,ibtData.getId());
                        downloadIV.setVisibility(View.VISIBLE);
                        if(downloadProgressPB.getVisibility()==View.VISIBLE){
                            downloadProgressPB.setVisibility(View.GONE);
                            downloadProgressPB.setProgress(0);
                        }

                        messageTV.setVisibility(View.INVISIBLE);
                        deleteIV.setVisibility(View.GONE);
                        downloadIV.setImageResource(R.mipmap.download_download);
                    }
                }, new DialogUtils.CancelCallback() {
                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Maps each request URL to its Retrofit call, using the current field values. A URL not listed
     * yields null.
     */
    @Override
    public Call<String> createCall(String url, String bodyParams,APIInterface apiService) {

        switch (url){

            case "https://portal.example/index.php/data_model/video/Video_channel/get_single_video_data" :
                return apiService.getSingleVideoData(AppUtils.getUserId(),videoUrl);

            case "https://portal.example/index.php/data_model/video/video_comment/get_video_comment" :
                // Comment-list mode uses the variant with parentId. On a first page lastCommentId
                // is empty or null, and later pages pass the cursor set by the scroll listener.
                if(!launchType.equalsIgnoreCase("comment_list"))
                    return apiService.getVideoComment(video.getId(),lastCommentId);
                else
                    return apiService.getVideoComment(videoId,parentId,lastCommentId);

            case "https://portal.example/index.php/data_model/video/video_comment/add_comment" :
                if(!launchType.equalsIgnoreCase("comment_list")) {
                    // Posts whatever text is in the comment box at this point.
                    return apiService.addVideoComment(AppUtils.getUserId(), video.getId(), write_comment.getText().toString());
                }
                else if(launchType.equalsIgnoreCase("comment_list")) {
                    return apiService.addVideoComment(AppUtils.getUserId(), videoId, parentId, write_comment.getText().toString());
                }

            case "https://portal.example/index.php/data_model/video/Video_like/like_video":

                return apiService.likeVideo(AppUtils.getUserId(),video.getId());

            case "https://portal.example/index.php/data_model/video/Video_like/dislike_video":

                return apiService.disLikeVideo(AppUtils.getUserId(),video.getId());

            case "https://portal.example/index.php/data_model/video/Video_channel/add_video_counter":

                return apiService.addViewVideo(AppUtils.getUserId(),video.getId());

            case "https://portal.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link":

                // The link request body is the video URL wrapped in RequestOnePOJO, turned into
                // JSON by Gson and then passed through CryptoUtils.encrypt.
                RequestOnePOJO requestPOJO=new RequestOnePOJO(video.getURL());
                String requestPOJOJSON= new Gson().toJson(requestPOJO);
                String requestBody=CryptoUtils.encrypt(requestPOJOJSON);
                return apiService.requestVideoLink(requestBody);

            case "https://portal.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list":
                // Uses the bound video's id when present and otherwise the id from the "url"
                // extra.
                String videoid = video != null ? video.getId() : videoUrl;
                return apiService.getSingleCalVideoDataIBT(AppUtils.getUserId(),"0","","","",videoid,"");
        }
        return null;
    }

    @Override
    public void onResponseParsed(JSONObject jsonResponse, String url, String reqtag,boolean shouldShowLoader) throws JSONException {
        // Any response whose status reads as true first restores the content view through
        // showErrorState with flag 0. errorStatus 0 leaves the error image and text untouched.
        if(jsonResponse.optBoolean("status")){
            showErrorState(url,0,0);
        }
        switch (url){
            case "https://portal.example/index.php/data_model/video/video_comment/get_video_comment":
                if(jsonResponse.getString("status").equals("true")){
                    Comment temp;
                    // An empty cursor marks a first page, so the list is replaced; later pages
                    // append to the list the adapter already holds.
                    if(TextUtils.isEmpty(lastCommentId))
                        comments = new ArrayList<>();
                    JSONArray jsonArray = jsonResponse.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        temp = AppUtils.parseArrayItem(jsonArray, i, new Gson(), Comment.class);
                        comments.add(temp);
                    }
                }
                else{
                    showErrorMessage(jsonResponse.optString("message"),url,reqtag);
                }
                // updateComments runs after both success and failure, so the empty state or the
                // adapter is always refreshed.
                updateComments();
                break;

            case "https://portal.example/index.php/data_model/video/Video_channel/get_single_video_data":
                if(jsonResponse.getBoolean("status")) {
                    // On success, video is replaced and rebound; a false status changes nothing on
                    // screen.
                    video = AppUtils.parseObject(jsonResponse, "data", new Gson(), Video.class);
                    bindVideo();
                }
                break;
            case "https://portal.example/index.php/data_model/video/video_comment/add_comment":
                // The box is cleared whatever the result. On success the cursor is reset and the
                // first page reloaded, so the new comment appears in the list.
                write_comment.setText("");
                if(jsonResponse.getString("status").equals("true")){
                    lastCommentId = "";
                    networkCall.sendRequest("https://portal.example/index.php/data_model/video/video_comment/get_video_comment", "", true);
                    no_comment.setVisibility(View.GONE);
                    onVideoChanged();
                    if(launchType.equalsIgnoreCase("comment_list")) {
                        VideoListFragment.sPageLoadPending = true;
                    }
                }
                break;
            case "https://portal.example/index.php/data_model/video/Video_like/like_video":
                likeTV.setEnabled(true);
                if (jsonResponse.optString("status").equals("true")) {
                    onLikeUpdated();
                } else {
                    // showErrorMessage undoes the shown like unless the server already holds it.
                    showErrorMessage(jsonResponse.getString("message"),url,reqtag);
                }
                break;
            case "https://portal.example/index.php/data_model/video/Video_like/dislike_video":
                likeTV.setEnabled(true);
                if (jsonResponse.optString("status").equals("true")) {
                    onLikeUpdated();
                } else {
                    showErrorMessage(jsonResponse.getString("message"),url,reqtag);
                }
                break;
            case "https://portal.example/index.php/data_model/video/Video_channel/add_video_counter":
                if(jsonResponse.optString("status").equals("true")){
                    // The count rises only once per video. For example, views "9" with is_viewed
                    // "0" becomes "10 Views" and is_viewed "1", and a repeat response leaves the
                    // count as it is.
                    if(!video.getIs_viewed().equals("1")) {
                        video.setIs_viewed("1");
                        video.setViews(String.valueOf(Integer.valueOf(video.getViews()) + 1));
                        if(video.getViews().equals("0") || video.getViews().equals("1"))
                            viewTV.setText(video.getViews() + " View");
                        else
                            viewTV.setText(video.getViews() + " Views");
                    }
                    onVideoViewed();
                }else{
                    showErrorMessage(jsonResponse.getString("message"),url,reqtag);
                }
                break;
            case "https://portal.example/index.php/data_model/fanwall/fan_wall/on_request_create_video_link":

                // Any exception while reading the link response, such as a missing data object, is
                // printed and otherwise ignored.
                try{
                    if(jsonResponse.optString("status").equals("true")){
                        AppUtils2.playVideo(this,jsonResponse.optJSONObject("data").optString("link"), "stream");
                    }
                    else{
                        showErrorMessage(jsonResponse.getString("message"),url,reqtag);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;

            case "https://portal.example/index.php/data_model/video/Video_channel/get_videos_for_tag_list":
                // Each successful response appends to videos and sets a new adapter. Nested
                // scrolling is turned off so the list moves with the outer NestedScrollView.
                if(jsonResponse.optBoolean("status")){
                    JSONArray jsonArray = jsonResponse.getJSONArray("data");
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject junk = jsonArray.getJSONObject(i);
                        Video video = new Gson().fromJson(junk.toString(), Video.class);
                        videos.add(video);
                    }
                    videoAdapter = new VideoListAdapter(this,videos,2,null);
                    tagRecyclerView.setAdapter(videoAdapter);
                    ViewCompat.setNestedScrollingEnabled(tagRecyclerView, false);
                }else{
                    showErrorMessage(jsonResponse.optString("message"),url,reqtag);
                }
                break;
        }
    }

    /**
     * First maps the URL to a case (0 like, 1 comments, 2 dislike, -1 anything else), then checks
     * the error text for the generic and no-internet messages. error must be non-null, because
     * contains and equalsIgnoreCase are called on it.
     */
    @Override
    public void showErrorMessage(String error,String url,String reqtag) {
        int switchcase = -1;
        switch (url){
            case "https://portal.example/index.php/data_model/video/Video_like/like_video":
                switchcase = 0;
                break;
            case "https://portal.example/index.php/data_model/video/video_comment/get_video_comment":
                switchcase = 1;
                break;
            case "https://portal.example/index.php/data_model/video/Video_like/dislike_video":
                switchcase = 2;
                break;
        }
        switch (switchcase){
            case 1:
                // Only a first-page failure records the message and retry URL; a failure while
                // paging just refreshes the list.
                if(TextUtils.isEmpty(lastCommentId)) {
                    this.errorMessage = error;
                    retryUrl = url;
                }
                updateComments();
                break;
            case 0:
                likeTV.setEnabled(true);
                // A failed like is undone, removing one from the count, unless the server reports
                // the video as already liked, in which case the shown like is kept.
                if (!error.equalsIgnoreCase("Video Already liked.")) {
                    updateLikeState(video,0);
                }
                break;
            case 2:
                likeTV.setEnabled(true);
                // A failed dislike adds the like back unless the server reports the video as
                // already disliked.
                if (!error.equalsIgnoreCase("Video Already Disliked.")) {
                    updateLikeState(video,1);
                }
                break;
        }

        // The generic message switches to the full-screen error with errorStatus 2, and the
        // internet error string with errorStatus 1. Both record url for retry.
        if(error.contains("Something went wrong")){
            showErrorState(url,1,2);
        }

        if(error.equalsIgnoreCase(getResources().getString(R.string.internet_error_message))){
            showErrorState(url,1,1);
        }
    }

    /**
     * isLiked 1 sets is_like to "1" and adds one; 0 sets it to "0" and subtracts one; any other
     * value only redraws. The likes string must parse as an integer. For example, likes "1" with
     * isLiked 0 becomes "0 Like" in black.
     */
    public void updateLikeState(final Video video,int isLiked){
        String likeString = video.getLikes();
        if(isLiked == 1){
            video.setIs_like("1");
            likeString = String.valueOf(Integer.valueOf(likeString)+1);
        }
        else if(isLiked ==0){
            video.setIs_like("0");
            likeString = String.valueOf(Integer.valueOf(likeString)-1);
        }
        if(video.getIs_like().equals("1"))
            likeTV.setTextColor(getResources().getColor(R.color.blue));
        else
            likeTV.setTextColor(getResources().getColor(R.color.black));
        video.setLikes(likeString);
        if(video.getLikes().equals("1") || video.getLikes().equals("0"))
            likeTV.setText(video.getLikes() + " Like");
        else
            likeTV.setText(video.getLikes() + " Likes");
    }

    /**
     * flag 1 swaps the scroll view for the error layout, and 0 does the reverse. errorStatus 1
     * shows the no-internet image and text, 2 the generic ones, and any other value leaves them as
     * they were. retryUrl is stored for the Try Again button either way.
     */
    public void showErrorState(String retryUrl,int flag,int errorStatus){
        this.retryUrl = retryUrl;
        if(errorStatus == 1){
            ((ImageView)findViewById(R.id.errorImageIV)).setImageResource(R.mipmap.no_internet);
            ((TextView)findViewById(R.id.errorMessageTV)).setText(getResources().getString(R.string.internet_error_message));
        }
        else if(errorStatus == 2){
            ((ImageView)findViewById(R.id.errorImageIV)).setImageResource(R.mipmap.something_went_wrong);
            ((TextView)findViewById(R.id.errorMessageTV)).setText(getResources().getString(R.string.exception_api_error_message));
        }
        videoScrollView.setVisibility(flag == 1 ? View.GONE : View.VISIBLE);
        errorLL.setVisibility(flag == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFileMoved(File video, File thumbnail,String id) {
    }

    @Override
    public void onDownloadComplete(RequestInfo info,long downloadID,Video ibtData) {
        downloadIV.setVisibility(View.GONE);
        deleteIV.setVisibility(View.VISIBLE);
        messageTV.setVisibility(View.VISIBLE);
        messageTV.setText(R.string.downloaded_offline);
        OfflineDownloadManager.saveDownload(video.getId(),video.getURL(),activity,false,true,"Videos",info.getId(),video.getId());
        if(downloadProgressPB.getVisibility() != View.GONE)
            downloadProgressPB.setVisibility(View.GONE);
    }

    // status: 900 pending, 901 downloading, 904 failed, 905 back to not downloaded
    @Override
    public void onDownloadProgress(Integer progress,int status,long downloadId) {
        // The message and the bar are made visible first. The removed branch hides them again, and
        // the progress value is applied at the end for every status.
        messageTV.setVisibility(View.VISIBLE);
        downloadProgressPB.setVisibility(View.VISIBLE);
        if(status == Fetch.STATUS_QUEUED) {
            downloadIV.setVisibility(View.GONE);
            deleteIV.setVisibility(View.VISIBLE);
            messageTV.setText(R.string.download_pending);
        }else if(status == Fetch.STATUS_REMOVED){
            downloadProgressPB.setProgress(0);
            downloadProgressPB.setVisibility(View.GONE);
            downloadIV.setVisibility(View.VISIBLE);
            downloadIV.setImageResource(R.mipmap.download_download);
            deleteIV.setVisibility(View.GONE);
            messageTV.setVisibility(View.INVISIBLE);
        }
        else if(status == Fetch.STATUS_ERROR){
            downloadIV.setImageResource(R.mipmap.download_reload);
            downloadIV.setVisibility(View.VISIBLE);
            deleteIV.setVisibility(View.VISIBLE);
            messageTV.setText(R.string.error_in_downloading);
        }else if(status == Fetch.STATUS_DOWNLOADING){
            downloadIV.setVisibility(View.GONE);
            deleteIV.setVisibility(View.VISIBLE);
            // A positive progress reads, for example, "Downloading...42%"; 0 shows the pending
            // text instead.
            if(progress >0)
                messageTV.setText("Downloading..."+progress+"%");
            else
                messageTV.setText(R.string.download_pending);
        }
        downloadProgressPB.setProgress(progress);
    }

    @Override
    public void onCancelled() {
    }

    /**
     * Text over 100 characters is cut at 100 and shown with "..." and a See More link; shorter
     * text is shown whole. Both spans are built over the same shortText, so toggling alternates
     * only the link, the related-videos list and the arrow. For example, a 150-character text
     * shows its first 100 characters, then "...".
     */
    public void setReadMoreText(String text, TextView textView){
        if (text.length() > 100) {
            String shortText = text.substring(0, 100)+"...";
            textView.setText(AppUtils.newBuilder(shortText).append(Html.fromHtml("&lt;font color='#33A2D9'&gt; &lt;u&gt;See More&lt;/u&gt;&lt;/font&gt;")).toString());
            readmoreclick = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    showLessText(textView, shortText);

                }
            };
            readlessclick = new ClickableSpan() {
                @Override
                public void onClick(View view) {

                    showReadMoreText(textView, shortText);

                }
            };
            AppUtils2.setClickableText(textView, "Read More", readmoreclick);
        }
        else {
            textView.setText(text);
        }
    }

    /**
     * Restores msg with the See More link and the read-more span, shows the related-videos list
     * and sets the up arrow, the opposite of showLessText.
     */
    public void showReadMoreText(TextView textView, String msg) {
        textView.setText(String.format("%s %s", msg, Html.fromHtml("&lt;font color='#33A2D9'&gt; &lt;u&gt;See More&lt;/u&gt;&lt;/font&gt;")));
        AppUtils2.setClickableText(textView, "Read More", readmoreclick);
        tagRecyclerView.setVisibility(View.VISIBLE);
        expandIV.setImageResource(R.drawable.ibt_up_grey);
    }
}
