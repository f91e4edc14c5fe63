/*
 * Binds course content rows in a RecyclerView: video rows, pdf rows, or quiz and test-series rows.
 * The row kind is chosen on every call by matching the hosting CourseActivity's contentType
 * against the "video" and "pdf" tiles. Video and pdf tiles share videoList and VideoViewHolder,
 * and every other tile uses quizList and QuizViewHolder. For paging, a placeholder element is
 * appended with isLoadingAdded set, so the last row becomes a ProgressViewHolder that shows a
 * spinner or a retry message and calls mCallback to reload. Row clicks apply a lock rule from
 * studyModel, then open players, pdf viewers or test screens, send locked items to the cart, fetch
 * stream links over the network, and drive offline downloads whose progress comes back through
 * OfflineDownloadManager listener callbacks.
 */
package app.course.adapter2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.renrolix.academy.app.Courses.Activity.CourseActivity;
import com.renrolix.academy.app.CustomViews.ExoSpeedDemo.CookieData;
import com.renrolix.academy.app.CustomViews.QuizWebView;
import com.renrolix.academy.app.CustomViews.Vimeo.VimeoPlayer;
import com.renrolix.academy.app.Model.Courses.SinglestudyModel;
import com.renrolix.academy.app.Model.Courses.quiz.QuizModel;
import com.renrolix.academy.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.renrolix.academy.app.Model.PoJoModel.RequestTwoPOJO;
import com.renrolix.academy.app.Model.PostMCQ;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.Model.offlineData;
import com.renrolix.academy.app.Practice.Modal.CartItems;
import com.renrolix.academy.app.Practice.TestStartActivity;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.renrolix.academy.app.Utils.Network.retrofit.WebInterface;
import com.renrolix.academy.app.objectivetestsries.Subjectiveviewdetails;
import com.renrolix.academy.app.video.Activity.LiveStreamingYoutube;
import com.google.gson.Gson;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.anim.AppUtils2;
import app.anim.TimeUtil;
import app.storage.OfflineDownloadManager;
import app.network.endpoints.ApiRequester;
import app.anim.DialogUtils;
import app.callback.ReloadListener;
import app.database.TestSeriesDatabase;
import app.course.curriculum.LoadingDialog;
import com.renrolix.academy.app.video.Activity.Video_Detail_IBT;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.tonyodev.fetch.Fetch;
import com.tonyodev.fetch.request.RequestInfo;

public class ExamPrepLayer3Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ApiRequester.ApiCallback {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. ITEM is a content row and LOADING is the paging placeholder row.
     */
    public static final int ITEM = 0;
    public static final int LOADING = 1;
    /**
     * Course data read at bind time to decide lock state. When it or its basic info is null, rows
     * keep the lock value they arrived with.
     */
    public SinglestudyModel studyModel;
    public Activity activity;
    public LoadingDialog loadingDialog;
    /**
     * Passed as the "id" extra to QuizWebView. A value of 0 is replaced by 1 when the intent is
     * built.
     */
    public int selectedId;
    public TestSeriesDatabase offlineHelper;
    public User user;
    public long currentTime;
    public Long lastCheckTime;
    public ArrayList<Video> videoList;
    public ArrayList<Quiz_Basic_Info> quizList;
    /**
     * True while the last list element is the paging placeholder. getItemViewType relies on it to
     * render that row as LOADING.
     */
    public boolean isLoadingAdded = false;
    /**
     * When true, the loading row shows the error layout with errorMsg instead of the spinner. It
     * is set through setRetryState.
     */
    public boolean retryPageLoad = false;
    /**
     * Receives onReload when the retry row is tapped. It must be assigned before the first tap, or
     * the click throws NullPointerException.
     */
    public ReloadListener mCallback;
    public String errorMsg;
    public long lastUpdated;
    /**
     * Sent as the test-series id when createCall builds the request.
     */
    public String quiz_id;
    /**
     * Holds the most recent quality dialog so that its item click can dismiss it. Each run of
     * showQualityDialog replaces it.
     */
    public AlertDialog alertDialog;
    /**
     * Encrypted file URL of the video whose stream link is being requested. Each caller sets it
     * just before requestVideoLink, which reads it when building the request body.
     */
    public String video_url = "";
    public String TAG = "ExamPrepLayer3Adapter";


    /**
     * Constructor for quiz tiles. currentTime is read once here; live checks read the time of the
     * click instead. The activity must be a CourseActivity.
     */
    public ExamPrepLayer3Adapter(Activity context, SinglestudyModel studyModel, ArrayList<Quiz_Basic_Info> quizs) {
        activity = context;
        this.studyModel = studyModel;
        quizList = quizs;
        offlineHelper = new TestSeriesDatabase(activity);
        user = AppPreferences.getInstance().getUser();
        currentTime = TimeUtil.getCurrentTime();
    }


    /**
     * Constructor for video and pdf tiles. The list is stored as given. addVideo, addLoadingItem
     * and setVideoList without isClear append to it, so it must be non-null for those calls.
     */
    public ExamPrepLayer3Adapter(Activity context, SinglestudyModel studyModel, ArrayList<Video> videos, String type) {
        activity = context;
        this.studyModel = studyModel;
        videoList = videos;
        offlineHelper = new TestSeriesDatabase(activity);
        user = AppPreferences.getInstance().getUser();
        currentTime = TimeUtil.getCurrentTime();
    }

    /**
     * A null quizList yields a new empty list that is not stored, so adding to the result does not
     * change the adapter.
     */
    public ArrayList<Quiz_Basic_Info> getQuizList() {
        return quizList == null ? new ArrayList<>() : quizList;
    }

    /**
     * Video and pdf tiles both count videoList, and every other tile counts quizList. A null list
     * counts as 0. The cast requires the activity to be a CourseActivity.
     */
    @Override
    public int getItemCount() {
        return AppUtils.isTileMatch("tile_id", new StringBuilder("video"), ((CourseActivity) activity).contentType) ? (videoList == null ? 0 : videoList.size()) : (AppUtils.isTileMatch("tile_id", new StringBuilder("pdf"), ((CourseActivity) activity).contentType) ? (videoList == null ? 0 : videoList.size()) : (quizList == null ? 0 : quizList.size()));
    }

    /**
     * Only the last position can be LOADING, and only while isLoadingAdded is set. With five
     * videos and the flag set, position 4 is LOADING and positions 0 to 3 are ITEM. Unlike
     * getItemCount, this needs the active list to be non-null.
     */
    @Override
    public int getItemViewType(int position) {
        return AppUtils.isTileMatch("tile_id", new StringBuilder("video"), ((CourseActivity) activity).contentType) ? (position == videoList.size() - 1 && isLoadingAdded ? LOADING : ITEM) : (AppUtils.isTileMatch("tile_id", new StringBuilder("pdf"), ((CourseActivity) activity).contentType) ? (position == videoList.size() - 1 && isLoadingAdded ? LOADING : ITEM) : (position == quizList.size() - 1 && isLoadingAdded ? LOADING : ITEM));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        switch (type) {
            case (ITEM):
                // Video tiles bind with type "video" and pdf tiles with "magazine". bindVideoItem
                // sends "magazine" to its pdf branch because it is not "video".
                if (AppUtils.isTileMatch("tile_id", new StringBuilder("video"), ((CourseActivity) activity).contentType)) {
                    ((VideoViewHolder) holder).bindVideoItem(videoList.get(position), false, "video", position);
                } else if (AppUtils.isTileMatch("tile_id", new StringBuilder("pdf"), ((CourseActivity) activity).contentType)) {
                    ((VideoViewHolder) holder).bindVideoItem(videoList.get(position), false, "magazine", position);
                } else {
                    ((QuizViewHolder) holder).bindQuiz(quizList.get(position), position);
                }
                break;
            case LOADING:

                ProgressViewHolder loadingViewHolder = (ProgressViewHolder) holder;

                // A failed page load shows the error layout with the server message, or the
                // generic unknown-error string when errorMsg is null. Otherwise the spinner is
                // shown and the error layout hidden.
                if (retryPageLoad) {
                    loadingViewHolder.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingViewHolder.mProgressBar.setVisibility(View.GONE);

                    loadingViewHolder.mErrorTxt.setText(
                            errorMsg != null ?
                                    errorMsg :
                                    activity.getString(R.string.error_msg_unknown));

                } else {
                    loadingViewHolder.mErrorLayout.setVisibility(View.GONE);
                    loadingViewHolder.mProgressBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than ITEM or LOADING.
        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                // Layout and holder follow the same tile match as onBindViewHolder. The holder
                // casts there hold only while contentType is the same when a row is created and
                // when it is bound.
                if (AppUtils.isTileMatch("tile_id", new StringBuilder("video"), ((CourseActivity) activity).contentType)) {
                    View itemView = LayoutInflater.from(activity).inflate(R.layout.detail_single_item, parent, false);
                    viewHolder = new VideoViewHolder(itemView);
                } else if (AppUtils.isTileMatch("tile_id", new StringBuilder("pdf"), ((CourseActivity) activity).contentType)) {
                    View itemView = LayoutInflater.from(activity).inflate(R.layout.detail_single_item_pdf, parent, false);
                    viewHolder = new VideoViewHolder(itemView);
                } else {
                    View view = LayoutInflater.from(activity).inflate(R.layout.test_layerthird_single_item_new, parent, false);
                    viewHolder = new QuizViewHolder(view);
                }
                break;
            case LOADING:
                viewHolder = new ProgressViewHolder(inflater.inflate(R.layout.item_progress, parent, false));
                break;
        }

        return viewHolder;
    }

    /**
     * With isClear, the rows shown are notified as removed and the list is replaced by a new one.
     * Without it, items are appended, so quizList must already be non-null. Each item is added
     * through addQuiz, which notifies one insertion at the end.
     */
    public void setQuizList(List<Quiz_Basic_Info> quizs, boolean isClear) {
        if (isClear) {
            // getItemCount picks the list by tile, so for a quiz tile this reports quizList's old
            // size as removed. Each new item is then inserted at its own index, so three items
            // land at 0, 1 and 2.
            notifyItemRangeRemoved(0, getItemCount());
            quizList = new ArrayList<>();
            quizList.clear();
        }
        for (Quiz_Basic_Info quiz : quizs) {
            addQuiz(quiz);
        }
    }

    /**
     * Appends and reports one insertion at the new last index, so the fourth video is inserted at
     * position 3. videoList must be non-null.
     */
    public void addVideo(Video video) {
        videoList.add(video);
        notifyItemInserted(videoList.size() - 1);
    }

    /**
     * Removes the last element of the active list, whatever it holds, and clears isLoadingAdded.
     * The null check only skips a null element. An empty list throws IndexOutOfBoundsException
     * from get(-1), so this is called after addLoadingItem.
     */
    public void removeLoadingItem() {
        if (AppUtils.isTileMatch("tile_id", new StringBuilder("video"), ((CourseActivity) activity).contentType)) {
            isLoadingAdded = false;
            int position = videoList.size() - 1;
            Video result = videoList.get(position);

            if (result != null) {
                videoList.remove(position);
                notifyItemRemoved(position);
            }
        } else {
            if (AppUtils.isTileMatch("tile_id", new StringBuilder("pdf"), ((CourseActivity) activity).contentType)) {
                isLoadingAdded = false;
                int position = videoList.size() - 1;
                Video result = videoList.get(position);

                if (result != null) {
                    videoList.remove(position);
                    notifyItemRemoved(position);
                }
            } else {
                isLoadingAdded = false;
                int position = quizList.size() - 1;
                Quiz_Basic_Info result = quizList.get(position);

                if (result != null) {
                    quizList.remove(position);
                    notifyItemRemoved(position);
                }
            }
        }
    }

    /**
     * quizList must be non-null. The new row is reported as inserted at the last index.
     */
    public void addQuiz(Quiz_Basic_Info result) {
        quizList.add(result);
        notifyItemInserted(quizList.size() - 1);
    }

    /**
     * Works like setQuizList but on videoList. With isClear, the old rows are reported removed and
     * a new list replaces the old one. Each video is then appended through addVideo, with one
     * insertion notice per item.
     */
    public void setVideoList(List<Video> quizs, boolean isClear) {
        if (isClear) {
            notifyItemRangeRemoved(0, getItemCount());
            videoList = new ArrayList<>();
            videoList.clear();
        }
        for (Video quiz : quizs) {
            addVideo(quiz);
        }
    }

    /**
     * Uses the same tile-based count, so it reports only on the current tile's list. A paging
     * placeholder counts as an item.
     */
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * The flag is set before the placeholder is added. When notifyItemInserted triggers binding,
     * getItemViewType therefore already reports the new last row as LOADING. The placeholder is an
     * empty Video or Quiz_Basic_Info.
     */
    public void addLoadingItem() {
        if (AppUtils.isTileMatch("tile_id", new StringBuilder("video"), ((CourseActivity) activity).contentType)) {
            isLoadingAdded = true;
            addVideo(new Video());
        } else {
            if (AppUtils.isTileMatch("tile_id", new StringBuilder("pdf"), ((CourseActivity) activity).contentType)) {
                isLoadingAdded = true;
                addVideo(new Video());
            } else {
                isLoadingAdded = true;
                addQuiz(new Quiz_Basic_Info());
            }
        }
    }

    /**
     * Opens TestStartActivity with the quiz in the "quiz" extra. The quiz click listeners call it
     * for a test that has no attempt yet and whose start time has passed.
     */
    private void launchTest(Quiz_Basic_Info quiz) {
        Intent intent = new Intent(activity, TestStartActivity.class);
        intent.putExtra("quiz", quiz);
        activity.startActivity(intent);
    }

    /**
     * Refreshes only the last row, where the loading placeholder sits, so onBindViewHolder redraws
     * it as the error layout or the spinner. A null msg keeps the previous errorMsg.
     */
    public void setRetryState(boolean b, String msg) {
        retryPageLoad = b;
        if (AppUtils.isTileMatch("tile_id", new StringBuilder("video"), ((CourseActivity) activity).contentType)) {
            notifyItemChanged(videoList.size() - 1);
        } else {
            if (AppUtils.isTileMatch("tile_id", new StringBuilder("pdf"), ((CourseActivity) activity).contentType)) {
                notifyItemChanged(videoList.size() - 1);
            } else {
                notifyItemChanged(quizList.size() - 1);
            }
        }

        if (msg != null) {
            errorMsg = msg;
        }
    }

    /**
     * Only the test-series endpoint is mapped, and its call is built from the current user id and
     * quiz_id. Any other URL gives null.
     */
    @Override
    public Call<String> createCall(String url, String type, APIInterface apiInterface) {
        switch (url) {
            case "https://api.example/index.php/data_model/courses/test_series/get_test_series_with_id?pro_data=1":
                return apiInterface.getCompleteInfoTestSeries(AppUtils.getUserId(), quiz_id);
        }
        return null;
    }

    /**
     * For the test-series endpoint, a status other than "true" sends the server's message to
     * showErrorMessage.
     */
    @Override
    public void onResponseParsed(JSONObject jsonObject, String url, String type, boolean is_serialize) throws JSONException {
        Gson gson = new Gson();
        QuizModel studyModel = null;
        switch (url) {
            case "https://api.example/index.php/data_model/courses/test_series/get_test_series_with_id?pro_data=1":
                if (jsonObject.optString("status").equals("true")) {
                    studyModel = AppUtils.parseObject(jsonObject, "data", gson, QuizModel.class);
                } else {
                    showErrorMessage(jsonObject.optString("message"), url, type);
                }
                break;
        }
    }

    @Override
    public void showErrorMessage(String errorMessage, String url, String type) {
    }

    /**
     * Holder for the paging placeholder row. Tapping either the retry button or the error layout
     * restarts the load.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ProgressBar mProgressBar;
        public ImageButton mRetryBtn;
        public TextView mErrorTxt;
        public LinearLayout mErrorLayout;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.loadmore_progress);
            mRetryBtn = (ImageButton) itemView.findViewById(R.id.loadmore_retry);
            mErrorTxt = (TextView) itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout = (LinearLayout) itemView.findViewById(R.id.loadmore_errorlayout);
            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.loadmore_errorlayout || id == R.id.loadmore_retry) {
                // The retry state is cleared first, so the row returns to the spinner before the
                // reload callback runs.
                setRetryState(false, null);
                mCallback.onReload();
            }
        }
    }

    /**
     * Row for a video or pdf item. It also listens to OfflineDownloadManager for the download id it
     * registers itself under.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements OfflineDownloadManager.DownloadListener {

        public Video video;
        public TextView titletxt;
        public TextView daytxt;
        public ImageView forwardIV;
        public GifImageView liveIV;
        public final ImageView thumb;
        public CardView singlesublaout;
        public TextView livetxt;
        public TextView liveontxt;
        public TextView livedtottxt;
        public TextView livedatetxt;
        public RelativeLayout ImageRL;
        public LinearLayout study_single_itemLL;
        public TextView messageTV;
        public RelativeLayout thumb_background;
        public ProgressBar downloadprogessPB;
        public ImageView deleteIV;
        public LinearLayout downloadLL;
        public TextView downloadtxt;
        public ImageView downloadIV;
        public LinearLayout live_vod_ll;
        public LinearLayout rl1;
        public LinearLayout view_pdfLL;
        public RecyclerView pdf_rec;
        public LinearLayout llPDF;
        public LinearLayout llObjective;
        public LinearLayout llSubjective;
        public LinearLayout llQuiz;
        public TextView llObjectiveTV;
        public TextView llSubjectiveTV;
        public TextView llQuizTV;
        public Button llObjectiveBt;
        public Button llSubjectiveBt;
        public Button llQuizBt;


        /**
         * Looks up every view once. view_pdfLL starts hidden.
         */
        public VideoViewHolder(View view) {

            super(view);
            titletxt = (TextView) view.findViewById(R.id.ibt_single_sub_vd_tv_title);
            daytxt = (TextView) view.findViewById(R.id.ibt_single_sub_vd_tv_day);
            forwardIV = (ImageView) view.findViewById(R.id.forwardIV);
            liveIV = (GifImageView) view.findViewById(R.id.liveIV);
            thumb = (ImageView) view.findViewById(R.id.ibt_single_sub_vd_iv);
            singlesublaout = (CardView) view.findViewById(R.id.ibt_single_sub_vd_RL);

            livetxt = (TextView) view.findViewById(R.id.studySubTitleTV);
            liveontxt = (TextView) view.findViewById(R.id.tv_liveon);
            livedtottxt = (TextView) view.findViewById(R.id.tv_liveon_tot);
            livedatetxt = (TextView) view.findViewById(R.id.tv_liveon_date);
            ImageRL = (RelativeLayout) view.findViewById(R.id.ImageRL);

            study_single_itemLL = (LinearLayout) view.findViewById(R.id.study_single_itemLL);
            messageTV = (TextView) view.findViewById(R.id.messageTV);
            thumb_background = (RelativeLayout) view.findViewById(R.id.thumb_background_rl);
            downloadprogessPB = (ProgressBar) view.findViewById(R.id.downloadprogessPB);
            deleteIV = (ImageView) view.findViewById(R.id.deleteIV);
            downloadLL = (LinearLayout) view.findViewById(R.id.downloadBtn);
            downloadtxt = (TextView) view.findViewById(R.id.downloadtxt);
            downloadIV = (ImageView) view.findViewById(R.id.downloadIV);
            live_vod_ll = (LinearLayout) view.findViewById(R.id.live_vod_ll);
            rl1 = (LinearLayout) view.findViewById(R.id.rl1);

            view_pdfLL = (LinearLayout) view.findViewById(R.id.view_pdf_ll);
            view_pdfLL.setVisibility(View.GONE);
            pdf_rec = (RecyclerView) view.findViewById(R.id.pdf_rec);
            llPDF = (LinearLayout) view.findViewById(R.id.llPDF);
            llObjective = (LinearLayout) view.findViewById(R.id.llObjective);
            llSubjective = (LinearLayout) view.findViewById(R.id.llSubjective);
            llQuiz = (LinearLayout) view.findViewById(R.id.llQuiz);
            llObjectiveTV = view.findViewById(R.id.llObjectiveTV);
            llSubjectiveTV = view.findViewById(R.id.llSubjectiveTV);
            llQuizTV = view.findViewById(R.id.llQuizTV);
            llObjectiveBt = view.findViewById(R.id.llObjectiveBt);
            llSubjectiveBt = view.findViewById(R.id.llSubjectiveBt);
            llQuizBt = view.findViewById(R.id.llQuizBt);
        }

        /**
         * Reads the offline record stored under the video id in the "Feeds" folder. If the record
         * has no request yet, it fills one in from the request manager. The row is then drawn from
         * the request status: downloading or queued shows progress and registers for updates, done
         * at 100 shows the play icon, paused offers resume, and error offers retry. With no record
         * or no request, the plain download button is shown.
         */
        public void bindDownloadState(Video o) {

            offlineData mDLInfo = OfflineDownloadManager.getOfflineData(o.getId(), "Feeds", activity, o.getId());
            if (mDLInfo != null && mDLInfo.getRequestInfo() == null) {
                mDLInfo.setRequestInfo(OfflineDownloadManager.getRequestManager().get(mDLInfo.getDownloadid()));
            }


            if (mDLInfo != null && mDLInfo.getRequestInfo() != null) {
                // Progress below 100 shows the bar. The status branches below may change this.
                downloadprogessPB.setVisibility(mDLInfo.getRequestInfo().getProgress() < 100 ? View.VISIBLE : View.GONE);
                // A queued request counts as running only below 100 percent. At progress 40, the
                // message is the pending text followed by " 40" and "%". At 0, only the pending
                // text shows.
                if (mDLInfo.getRequestInfo().getStatus() == Fetch.STATUS_DOWNLOADING ||
                        (mDLInfo.getRequestInfo().getStatus() == Fetch.STATUS_QUEUED && mDLInfo.getRequestInfo().getProgress() < 100)) {
                    thumb_background.setVisibility(View.GONE);
                    downloadLL.setVisibility(View.GONE);
                    downloadIV.setVisibility(View.GONE);
                    deleteIV.setVisibility(View.VISIBLE);
                    downloadprogessPB.setVisibility(View.VISIBLE);
                    if (mDLInfo.getRequestInfo().getProgress() > 0)
                        AppUtils.setTextWithSuffix(new StringBuilder().append(activity.getResources().getString(R.string.download_pending)).append(" ").append(mDLInfo.getRequestInfo().getProgress()), "%", messageTV);
                    else
                        AppUtils.setText(activity, R.string.download_pending, messageTV);
                    // Registering here lets onDownloadProgress and onDownloadComplete update this
                    // holder as the download advances.
                    OfflineDownloadManager.getInstance().addListener(mDLInfo.getDownloadid(), VideoViewHolder.this, o);
                } else if (mDLInfo.getRequestInfo().getStatus() == Fetch.STATUS_DONE && mDLInfo.getRequestInfo().getProgress() == 100) {
                    thumb_background.setVisibility(View.GONE);
                    AppUtils.setText(activity, R.string.downloaded_offline, messageTV);
                    downloadLL.setVisibility(View.GONE);
                    downloadIV.setVisibility(View.VISIBLE);
                    downloadIV.setImageResource(R.mipmap.download_play_white);
                    deleteIV.setVisibility(View.VISIBLE);
                    downloadprogessPB.setVisibility(View.GONE);

                } else if (mDLInfo.getRequestInfo().getStatus() == Fetch.STATUS_PAUSED && mDLInfo.getRequestInfo().getProgress() < 100) {
                    thumb_background.setVisibility(View.GONE);
                    downloadprogessPB.setVisibility(View.GONE);
                    deleteIV.setVisibility(View.VISIBLE);
                    downloadLL.setVisibility(View.VISIBLE);
                    AppUtils.setText(activity, R.string.resume, downloadtxt);
                    downloadIV.setVisibility(View.GONE);
                    AppUtils.setText(activity, R.string.download_pasued, messageTV);
                } else if (mDLInfo.getRequestInfo().getStatus() == Fetch.STATUS_ERROR && mDLInfo.getRequestInfo().getProgress() < 100) {
                    thumb_background.setVisibility(View.GONE);
                    AppUtils.setText(activity, R.string.error_in_downloading, messageTV);
                    deleteIV.setVisibility(View.VISIBLE);
                    downloadLL.setVisibility(View.VISIBLE);
                    AppUtils.setText(activity, R.string.retry, downloadtxt);
                    downloadIV.setVisibility(View.GONE);
                    downloadprogessPB.setVisibility(View.GONE);
                }
                // Inside this branch the request is non-null, so the message is visible. A status
                // that matches none of the branches leaves the other views as the last bind drew
                // them.
                messageTV.setVisibility(mDLInfo.getRequestInfo() == null ? View.INVISIBLE : View.VISIBLE);
            } else {
                thumb_background.setVisibility(View.GONE);
                downloadIV.setVisibility(View.VISIBLE);
                downloadLL.setVisibility(View.VISIBLE);
                AppUtils.setText(activity, R.string.download, downloadtxt);
                downloadIV.setImageResource(R.mipmap.download_play_white);
                downloadprogessPB.setVisibility(View.GONE);
                messageTV.setVisibility(View.GONE);
                deleteIV.setVisibility(View.GONE);
            }

        }

        /**
         * Fills a video or pdf row. The row number is the position plus one, so position 0 shows
         * "1.". The "video" type sets the live or duration labels, the lock and download controls,
         * and the click actions. Any other type draws the pdf row and its single click action.
         */
        public void bindVideoItem(Video video, boolean section, String type, final int position) {
            if (type.equalsIgnoreCase("video")) {
                this.daytxt.setText(String.format("%s.", position + 1));
                titletxt.setText(video.getTitle());
                if (video.getPdf() != null) {
                    if (video.getPdf().size() > 0) {
                        llPDF.setVisibility(View.GONE);
                    } else {
                        llPDF.setVisibility(View.GONE);
                    }
                } else {
                    llPDF.setVisibility(View.GONE);
                }
                if (video.getTest_json() != null) {
                    if (video.getTest_json().getObjective() != null) {
                        if (video.getTest_json().getObjective().getTestList() != null) {
                            if (video.getTest_json().getObjective().getTestList().size() > 0) {
                                llObjective.setVisibility(View.GONE);
                            } else {
                                llObjective.setVisibility(View.GONE);
                            }
                        } else {
                            llObjective.setVisibility(View.GONE);
                        }
                    } else {
                        llObjective.setVisibility(View.GONE);
                    }
                } else {
                    llObjective.setVisibility(View.GONE);
                }
                if (video.getTest_json() != null) {
                    if (video.getTest_json().getSubjective() != null) {
                        if (video.getTest_json().getSubjective().getTestList() != null) {
                            if (video.getTest_json().getSubjective().getTestList().size() > 0) {
                                llSubjective.setVisibility(View.GONE);
                            } else {
                                llSubjective.setVisibility(View.GONE);
                            }
                        } else {
                            llSubjective.setVisibility(View.GONE);
                        }
                    } else {
                        llSubjective.setVisibility(View.GONE);
                    }
                } else {
                    llSubjective.setVisibility(View.GONE);
                }
                if (video.getTest_json() != null) {
                    if (video.getTest_json().getQuiz() != null) {
                        if (video.getTest_json().getQuiz().getTestList() != null) {
                            if (video.getTest_json().getQuiz().getTestList().size() > 0) {
                                llQuiz.setVisibility(View.GONE);
                            } else {
                                llQuiz.setVisibility(View.GONE);
                            }
                        } else {
                            llQuiz.setVisibility(View.GONE);
                        }
                    } else {
                        llQuiz.setVisibility(View.GONE);
                    }
                } else {
                    llQuiz.setVisibility(View.GONE);
                }
                // A scheduled label is shown for type "5" when live_on is not "0", or for type "4"
                // when it is not live now. live_on must parse as a long, or the bind throws
                // NumberFormatException.
                if ((!video.getLive_on().equals("0") && video.getVideo_type().equals("5")) || (video.getVideo_type().equals("4") && !video.getIs_live().equals("1"))) {

                    live_vod_ll.setVisibility(View.VISIBLE);
                    rl1.setVisibility(View.GONE);
                    liveontxt.setVisibility(View.GONE);
                    livedtottxt.setVisibility(View.GONE);
                    livedatetxt.setVisibility(View.VISIBLE);
                    livedatetxt.setText("Live On : " + AppUtils2.formatLiveDate(Long.parseLong(video.getLive_on())));

                } else if ((video.getVideo_type().equals("0") && video.getIs_vod().equals("0")) || (video.getVideo_type().equals("0")) && video.getIs_vod().equals("1")) {
                    live_vod_ll.setVisibility(View.VISIBLE);
                    if (video.getIs_Download().equalsIgnoreCase("1")) {
                        rl1.setVisibility(View.VISIBLE);
                    } else {
                        rl1.setVisibility(View.GONE);

                    }
                    liveontxt.setVisibility(View.VISIBLE);
                    livedtottxt.setVisibility(View.VISIBLE);
                    livedatetxt.setVisibility(View.VISIBLE);
                    // Lengths are parsed as BigInteger and narrowed with intValue, which keeps
                    // only the low 32 bits. Non-numeric strings throw NumberFormatException. View
                    // time is playtime minus remaining, floored at 0: playtime 600 and remaining
                    // 200 give 400, and remaining 700 gives 0.
                    BigInteger video_length = new BigInteger(video.getVideo_length());
                    BigInteger video_playtime = new BigInteger(video.getPlaytime());

                    BigInteger remaining_time = new BigInteger(video.getRemaining_time());
                    String t3 = "Class\nDuration\n<font color='black'><b>" + AppUtils2.formatDuration(video_length.intValue()) + "</b></font>";
                    String t2 = "Total\nView Time\n<font color='black'><b>" + AppUtils2.formatDuration((video_playtime.intValue() - remaining_time.intValue())<0 ? 0 : (video_playtime.intValue() - remaining_time.intValue())) + "</b></font>";
                    String t1 = "Remaining\nTime\n<font color='red'><b>" + AppUtils2.formatDuration(remaining_time.intValue()) + "</b></font>";
                    liveontxt.setText(Html.fromHtml(t3));
                    livedtottxt.setText(Html.fromHtml(t2));
                    livedatetxt.setText(Html.fromHtml(t1));
                } else {
                    live_vod_ll.setVisibility(View.GONE);
                    rl1.setVisibility(View.GONE);
                    liveontxt.setVisibility(View.GONE);
                    livedtottxt.setVisibility(View.GONE);
                    livedatetxt.setVisibility(View.GONE);
                }

                // The live animation is loaded on every bind but shown only when is_live is "1".
                Glide.with(activity).load(Integer.valueOf(R.mipmap.live)).into(liveIV);
                if (video.getIs_live() != null) {
                    if (video.getIs_live().equals("1")) {
                        liveIV.setVisibility(View.VISIBLE);
                    } else {
                        liveIV.setVisibility(View.GONE);
                    }
                } else {
                    liveIV.setVisibility(View.GONE);
                }
                AppUtils2.loadImage(activity, video.getThumbnail_url(), activity.getDrawable(R.drawable.landscape_placeholder), thumb);
                // With course_sp "0", the video is unlocked whatever is_purchased holds. Otherwise
                // it is unlocked only when is_purchased is "1", and an unpurchased video keeps the
                // lock value it arrived with. The Video object itself is changed, so the value
                // persists to later binds and clicks.
                if (studyModel!=null && studyModel.getBasic()!=null)
                if (studyModel.getBasic().getCourse_sp().equals("0")) {
                    if (studyModel.getIs_purchased().equals("0")) {
                        video.setIs_locked("0");
                    } else {
                        video.setIs_locked("0");
                    }
                } else {
                    if (studyModel.getIs_purchased().equals("1"))
                        video.setIs_locked("0");
                }
                // For stored videos (type "0", file type "3"), an unlocked row shows its download
                // state when is_Download is "1" and hides every download control otherwise. A
                // locked row shows only the lock icon.
                if (video.getVideo_type().equalsIgnoreCase("0") && video.getFile_type().equals("3")) {
                    if (video.getIs_locked().equals("0")) {
                        if (video.getIs_Download().equals("1")) {
                            bindDownloadState(video);
                        } else {
                            thumb_background.setVisibility(View.GONE);
                            downloadLL.setVisibility(View.GONE);
                            downloadIV.setVisibility(View.GONE);
                            downloadprogessPB.setVisibility(View.GONE);
                            deleteIV.setVisibility(View.GONE);
                            messageTV.setVisibility(View.GONE);
                        }
                    } else {
                        thumb_background.setVisibility(View.GONE);
                        downloadLL.setVisibility(View.GONE);
                        downloadIV.setVisibility(View.VISIBLE);
                        downloadIV.setImageResource(R.mipmap.white_lock);
                        deleteIV.setVisibility(View.GONE);
                        messageTV.setVisibility(View.GONE);
                        downloadprogessPB.setVisibility(View.GONE);
                    }
                } else {
                    // A video that is not stored never shows download controls. A locked one shows
                    // only the lock icon.
                    if (video.getIs_locked().equals("0")) {
                        thumb_background.setVisibility(View.GONE);
                        downloadprogessPB.setVisibility(View.GONE);
                        downloadLL.setVisibility(View.GONE);
                        downloadIV.setVisibility(View.GONE);
                        deleteIV.setVisibility(View.GONE);
                        messageTV.setVisibility(View.GONE);
                    } else {
                        thumb_background.setVisibility(View.GONE);
                        downloadLL.setVisibility(View.GONE);
                        downloadIV.setVisibility(View.VISIBLE);
                        downloadIV.setImageResource(R.mipmap.white_lock);
                        deleteIV.setVisibility(View.GONE);
                        messageTV.setVisibility(View.GONE);
                        downloadprogessPB.setVisibility(View.GONE);
                    }
                }
                // Replaces every click listener on this recycled view with ones that hold this
                // video.
                bindActions(video, section, type);
            } else {
                // Pdf rows hide every video-only view. The only icon they can show is the lock,
                // when locked.
                this.daytxt.setText(String.format("%s.", position + 1));
                this.titletxt.setText(video.getTitle());
                view_pdfLL.setVisibility(View.GONE);
                live_vod_ll.setVisibility(View.GONE);
                rl1.setVisibility(View.GONE);
                liveontxt.setVisibility(View.GONE);
                liveIV.setVisibility(View.GONE);
                AppUtils2.loadImage(activity, video.getThumbnail_url(), activity.getDrawable(R.drawable.landscape_placeholder), thumb);
                // Same lock rule as for videos: course_sp "0" unlocks the item, and otherwise only
                // is_purchased "1" unlocks it.
                if (studyModel!=null && studyModel.getBasic()!=null)
                if (studyModel.getBasic().getCourse_sp().equals("0")) {
                    if (studyModel.getIs_purchased().equals("0")) {
                        video.setIs_locked("0");
                    } else {
                        video.setIs_locked("0");
                    }
                } else {
                    if (studyModel.getIs_purchased().equals("1"))
                        video.setIs_locked("0");
                }
                if (video.getIs_locked().equals("0")) {
                    thumb_background.setVisibility(View.GONE);
                    downloadIV.setVisibility(View.GONE);
                    deleteIV.setVisibility(View.GONE);
                    messageTV.setVisibility(View.GONE);
                } else {
                    thumb_background.setVisibility(View.GONE);
                    downloadIV.setVisibility(View.VISIBLE);
                    downloadIV.setImageResource(R.mipmap.white_lock);
                    deleteIV.setVisibility(View.GONE);
                    messageTV.setVisibility(View.GONE);
                    downloadprogessPB.setVisibility(View.GONE);
                }
                bindPdfActions(video, section, type);
            }

        }

        /**
         * Only the whole row is clickable for pdf items. Guests get a toast. An unlocked item with
         * an empty file_url gets a "No PDF Found!" toast. Otherwise openPdf is called with true
         * for file_type "8" and false for any other type. A locked item is added to the cart for
         * the "id" held in preferences.
         */
        private void bindPdfActions(Video o, boolean section, String type) {
            study_single_itemLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isGuest("0")) {
                        AppUtils.showToast(activity, R.string.guest_login_toast, activity, Toast.LENGTH_SHORT);
                        return;
                    }
                    if (o.getIs_locked().equalsIgnoreCase("0")) {
                        if (TextUtils.isEmpty(o.getFile_url())) {
                            Toast.makeText(activity, "No PDF Found!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String url = o.getFile_url();
                        if (o.getFile_type().equalsIgnoreCase("8")) {
                            AppUtils2.openPdf(activity, o.getTitle(), url, true);
                        } else {
                            AppUtils2.openPdf(activity, o.getTitle(), url, false);
                        }
                    } else {
                        CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                        AppUtils2.addToCart(activity, cartItems, true, true, null);
                    }
                }
            });
        }

        /**
         * Sets four listeners. The icon and row listeners share one dispatch: stored videos (type
         * "0", file type "3") go through openVideo, type "1" needs a decrypted URL from which a
         * video id can be extracted, types "2" and "3" open VimeoPlayer, and type "5" is a
         * scheduled live class. Locked videos go to the cart. The row listener also handles type
         * "4", which the icon listener sends to the invalid-URL toast.
         */
        public void bindActions(Video o, boolean section, String type) {

            downloadIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isGuest("0")) {
                        AppUtils.showToast(activity, R.string.guest_login_toast, activity, Toast.LENGTH_SHORT);
                        return;
                    }
                    if (o.getIs_locked().equalsIgnoreCase("0")) {
                        if (o.getVideo_type().equals("0") && o.getFile_type().equals("3")) {
                            openVideo(o);
                        } else {
                            if (o.getVideo_type().equals("1")) {
                                // The file URL is decrypted with a key and IV derived from the
                                // video's token. A null id from extraction means the decrypted
                                // text gives no usable link, and a toast is shown.
                                if (Video_Detail_IBT.extractYoutubeId(CryptoUtils.decrypt(o.getFile_url(), CryptoUtils.keyFromToken(o.getToken()), CryptoUtils.ivFromToken(o.getToken()))) != null) {
                                    String url = CryptoUtils.decrypt(o.getFile_url(), CryptoUtils.keyFromToken(o.getToken()), CryptoUtils.ivFromToken(o.getToken()));
                                    AppUtils2.openVideoUrl(activity, url, o);
                                } else {
                                    AppUtils.showToast(activity, R.string.invalid_video_url, activity, Toast.LENGTH_SHORT);
                                }
                            } else if (o.getVideo_type().equals("2") || o.getVideo_type().equals("3")) {

                                Intent video = new Intent(activity, VimeoPlayer.class);
                                video.putExtra("vimeo_id", o.getFile_url().split("/")[3]);
                                activity.startActivity(video);

                            } else if (o.getVideo_type().equals("5")) {
                                // live_on must be numeric. It is compared with the time of the
                                // click.
                                Long liveOn = Long.parseLong(o.getLive_on());
                                if (liveOn > TimeUtil.getCurrentTime()) {
                                    AppUtils2.showMessage(activity, activity.getResources().getString(R.string.course_not_yet_live));
                                    return;
                                }
                                // A class that is live now (is_live "1") requests a stream link at
                                // once. Otherwise, live_status "0" means not started, "2" means
                                // ended, and any other status still requests the link. A null
                                // is_live does nothing.
                                if (o.getIs_live() != null) {
                                    if (o.getIs_live().equals("1")) {
                                        video_url = o.getFile_url();
                                        requestVideoLink(o);
                                    } else {
                                        if (o.getLive_status().equals("0")) {
                                            AppUtils2.showMessage(activity, "Live Class is not yet started.");
                                        } else if (o.getLive_status().equals("2")) {
                                            AppUtils2.showMessage(activity, activity.getResources().getString(R.string.live_class_ended));
                                        } else {
                                            video_url = o.getFile_url();
                                            requestVideoLink(o);
                                        }
                                    }
                                }
                            } else {
                                AppUtils.showToast(activity, R.string.invalid_video_url, activity, Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                        AppUtils2.addToCart(activity, cartItems, true, true, null);
                    }
                }
            });
            // Deletion asks for confirmation first. Guests are stopped before the dialog appears.
            deleteIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isGuest("0")) {
                        AppUtils.showToast(activity, R.string.guest_login_toast, activity, Toast.LENGTH_SHORT);
                        return;
                    }
                    confirmDelete(activity, activity.getResources().getString(R.string.delete_download), activity.getResources().getString(R.string.are_you_sure_delete_download), o);
                }
            });
            // A locked video ignores this tap entirely. Here the guest check comes after the lock
            // check, unlike in the other listeners.
            downloadLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (o.getIs_locked().equalsIgnoreCase("0")) {
                        if (AppUtils.isGuest("0")) {
                            AppUtils.showToast(activity, R.string.guest_login_toast, activity, Toast.LENGTH_SHORT);
                            return;
                        }
                        // Only stored videos with is_Download "1" can be downloaded. Every other
                        // case ends in a toast.
                        if (o.getVideo_type().equalsIgnoreCase("0") && o.getFile_type().equals("3")) {
                            if (o.getIs_Download().equals("1")) {
                                // A missing or empty list of encrypted URLs gets a toast.
                                // Otherwise the quality dialog opens with the progress reset to 0.
                                if (o.getEncrypted_urls() == null || o.getEncrypted_urls().size() <= 0) {
                                    AppUtils.showToast(activity, R.string.invalid_video_download, activity, Toast.LENGTH_SHORT);
                                    return;
                                }
                                downloadprogessPB.setProgress(0);
                                showQualityDialog(o);
                            } else {
                                AppUtils.showToast(activity, R.string.invalid_video_download, activity, Toast.LENGTH_SHORT);
                            }
                        } else {
                            downloadprogessPB.setProgress(0);
                            AppUtils.showToast(activity, R.string.invalid_video_url, activity, Toast.LENGTH_SHORT);

                        }
                    }
                }
            });

            // Same dispatch as the icon listener, plus type "4". When a video id can be extracted
            // from the decrypted URL, type "4" opens LiveStreamingYoutube with the whole
            // videoList, this video, its playtime and its id.
            study_single_itemLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isGuest("0")) {
                        AppUtils.showToast(activity, R.string.guest_login_toast, activity, Toast.LENGTH_SHORT);
                        return;
                    }
                    if (o.getIs_locked().equalsIgnoreCase("0")) {
                        if (o.getVideo_type().equals("0") && o.getFile_type().equals("3")) {
                            openVideo(o);
                        } else {
                            if (o.getVideo_type().equals("1")) {
                                if (Video_Detail_IBT.extractYoutubeId(CryptoUtils.decrypt(o.getFile_url(), CryptoUtils.keyFromToken(o.getToken()), CryptoUtils.ivFromToken(o.getToken()))) != null) {
                                    String url = CryptoUtils.decrypt(o.getFile_url(), CryptoUtils.keyFromToken(o.getToken()), CryptoUtils.ivFromToken(o.getToken()));
                                    AppUtils2.openVideoUrl(activity, url, o);
                                } else {
                                    AppUtils.showToast(activity, R.string.invalid_video_url, activity, Toast.LENGTH_SHORT);
                                }
                            } else if (o.getVideo_type().equals("4")) {
                                if (Video_Detail_IBT.extractYoutubeId(CryptoUtils.decrypt(o.getFile_url(), CryptoUtils.keyFromToken(o.getToken()), CryptoUtils.ivFromToken(o.getToken()))) != null) {

                                    Intent live = new Intent(activity, LiveStreamingYoutube.class);
                                    live.putExtra("video_list", videoList);
                                    live.putExtra("data", o);
                                    live.putExtra("type", "video");
                                    live.putExtra("total_time", o.getPlaytime());
                                    live.putExtra("video_id", o.getId());
                                    activity.startActivity(live);
                                } else {
                                    AppUtils.showToast(activity, R.string.invalid_video_url, activity, Toast.LENGTH_SHORT);
                                }

                            } else if (o.getVideo_type().equals("2") || o.getVideo_type().equals("3")) {
                                Intent video = new Intent(activity, VimeoPlayer.class);
                                video.putExtra("vimeo_id", o.getFile_url().split("/")[3]);
                                activity.startActivity(video);
                            } else if (o.getVideo_type().equals("5")) {
                                Long liveOn = Long.parseLong(o.getLive_on());
                                if (liveOn > TimeUtil.getCurrentTime()) {
                                    AppUtils2.showMessage(activity, activity.getResources().getString(R.string.course_not_yet_live));
                                    return;
                                }
                                if (o.getIs_live() != null) {
                                    if (o.getIs_live().equals("1")) {
                                        video_url = o.getFile_url();
                                        requestVideoLink(o);
                                    } else {
                                        if (o.getLive_status().equals("0")) {
                                            AppUtils2.showMessage(activity, "Live Class is not yet started.");
                                        } else if (o.getLive_status().equals("2")) {
                                            AppUtils2.showMessage(activity, activity.getResources().getString(R.string.live_class_ended));
                                        } else {
                                            video_url = o.getFile_url();
                                            requestVideoLink(o);
                                        }
                                    }
                                }
                            } else {
                                AppUtils.showToast(activity, R.string.invalid_video_url, activity, Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                        AppUtils2.addToCart(activity, cartItems, true, true, null);
                    }

                }
            });
        }

        /**
         * Lists each encrypted URL as its title followed by its size in parentheses, such as
         * "720p(120 MB)", with nothing preselected (-1). The chosen index picks the same entry.
         * Its URL is decrypted with the video token and passed to startOfflineDownload as a video
         * download. The caller has already checked that the list is non-empty.
         */
        public void showQualityDialog(final Video video) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Select Your Choice");
            ArrayList<String> items = new ArrayList<>();
            for (int i = 0; i < video.getEncrypted_urls().size(); i++) {
                items.add(video.getEncrypted_urls().get(i).getTitle() + "(" + video.getEncrypted_urls().get(i).getSize() + ")");
            }
            builder.setSingleChoiceItems(items.toArray(new CharSequence[items.size()]), -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    String url = CryptoUtils.decrypt(video.getEncrypted_urls().get(which).getUrl(), CryptoUtils.keyFromToken(video.getToken()), CryptoUtils.ivFromToken(video.getToken()));
                    startOfflineDownload("video", url, video);
                    // alertDialog is assigned before show, so it is set by the time an item can be
                    // tapped.
                    alertDialog.dismiss();
                }
            });
            alertDialog = builder.create();
            alertDialog.show();
        }

        /**
         * A remaining_time of exactly "0" blocks playback with a toast. A downloadable video is
         * played with "download" passed as the URL. Any other video needs a stream link fetched
         * for its file URL, and an empty file URL gets a toast.
         */
        public void openVideo(Video o) {
            if (o.getRemaining_time().equalsIgnoreCase("0")) {
                AppUtils.showToast(activity, R.string.video_time_exhausted, activity, Toast.LENGTH_SHORT);
                return;
            }
            if (o.getIs_Download().equalsIgnoreCase("1")) {
                // This playback passes empty values for all three cookie fields.
                CookieData cookieData = new CookieData();
                cookieData.setCloudFrontKeyPairId("");
                cookieData.setCloudFrontSignature("");
                cookieData.setCloudFrontExpires("");
                AppUtils2.playVideo(activity, "download", o, "stream", cookieData, false, studyModel, false, "");
            } else {
                if (!TextUtils.isEmpty(o.getFile_url())) {
                    video_url = o.getFile_url();
                    requestVideoLink(o);
                } else {
                    AppUtils.showToast(activity, R.string.video_not_stream, activity, Toast.LENGTH_SHORT);
                }
            }
        }

        /**
         * Without a network, only a long toast is shown. Otherwise a loading dialog covers the
         * request. Its body is built from video_url and the "id" and "tile_id" preferences, turned
         * into JSON and encrypted as a whole. Both callbacks dismiss the dialog first.
         */
        private void requestVideoLink(Video video) {
            if (AppUtils2.isNetworkAvailable(activity)) {
                loadingDialog = new LoadingDialog(activity);
                loadingDialog.show();

                PostMCQ.getInstance();
                final WebInterface request = MakeMyExam.getRetrofit().create(WebInterface.class);
                RequestTwoPOJO requestBody = new RequestTwoPOJO(video_url, AppPreferences.getInstance().getString("id"), AppPreferences.getInstance().getString("tile_id"));
                request.API_REQUEST_VIDEO_LINK(CryptoUtils.encrypt(new Gson().toJson(requestBody))).enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        loadingDialog.dismiss();
                        if (response.body() != null) {
                            String str = null;
                            try {
                                // The body is decrypted with the app key and IV. If decryption
                                // throws, the raw body is parsed as JSON instead. A null body
                                // dismisses the dialog and shows nothing.
                                str = CryptoUtils.decrypt(response.body(), CryptoUtils.getKey(), CryptoUtils.getIv());
                            } catch (Exception e) {
                                str = response.body();
                            }

                            try {
                                JSONObject jsonObject = new JSONObject(str);
                                // On success, data holds the encrypted stream URL, an auth token
                                // and three signed-cookie values. The URL is decrypted with the
                                // video's own token before playback. A failed status shows an
                                // error dialog built from auth_code and message.
                                if (jsonObject.optString("status").equals("true")) {
                                    String url = jsonObject.optJSONObject("data").optString("url");
                                    String auth_code = jsonObject.optJSONObject("data").optString("token");
                                    String keyPairId = jsonObject.optJSONObject("data").optString("CloudFront-Key-Pair-Id");
                                    String signature = jsonObject.optJSONObject("data").optString("CloudFront-Signature");
                                    String expire = jsonObject.optJSONObject("data").optString("CloudFront-Expires");
                                    CookieData cookieData = new CookieData();
                                    cookieData.setCloudFrontKeyPairId(keyPairId);
                                    cookieData.setCloudFrontSignature(signature);
                                    cookieData.setCloudFrontExpires(expire);
                                    url = CryptoUtils.decrypt(url, CryptoUtils.keyFromToken(video.getToken()), CryptoUtils.ivFromToken(video.getToken()));
                                    AppUtils2.playVideo(activity, url, video, "stream", cookieData, false, studyModel, false, auth_code);
                                } else {
                                    DialogUtils.showErrorDialog(activity, jsonObject.optString("auth_code"), jsonObject.optString("message"), false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(activity, R.string.error_msg_unknown, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Network and conversion failures are passed to AppUtils.showError.
                        loadingDialog.dismiss();
                        AppUtils.showError(t, activity, Toast.LENGTH_SHORT);
                    }
                });
            } else {
                Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            }


        }

        /**
         * Shows a yes/no dialog. On yes, the offline record under the video id and "Feeds" is
         * deleted, and the row is reset to the download button with progress 0. Cancel changes
         * nothing. The context must be an Activity, because the delete call casts it.
         */
        public void confirmDelete(Context context, String title, String description, final Video o) {
            DialogUtils.showConfirmDialog(context, title, description,
                    context.getResources().getString(android.R.string.yes),
                    context.getResources().getString(android.R.string.no),
                    true,
                    new DialogUtils.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            OfflineDownloadManager.deleteDownload(o.getId(), "Feeds", (Activity) context, o.getId());
                            thumb_background.setVisibility(View.VISIBLE);
                            downloadLL.setVisibility(View.VISIBLE);
                            AppUtils.setText(activity, R.string.download, downloadtxt);
                            downloadIV.setVisibility(View.VISIBLE);
                            downloadIV.setImageResource(R.mipmap.download_play_white);
                            downloadprogessPB.setVisibility(View.GONE);
                            downloadprogessPB.setProgress(0);
                            messageTV.setVisibility(View.GONE);
                            deleteIV.setVisibility(View.GONE);
                        }
                    },

                    new DialogUtils.CancelCallback() {
                        @Override
                        public void onCancel() {
                        }
                    });

        }

        public String extractYoutubeId(String url) {

            String id = "";
            String[] videoTitleSplitArray = url.trim().split("\\s+");
            String videoID = videoTitleSplitArray[0];
            String expression = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|watch\\?v%3D|\u200c\u200b%2Fvideos%2F|embed%2\u200c\u200b" +
                    "F|youtu.be%2F|%2Fv%2\u200c\u200bF)[^#\\&\\?\\n]*";
            Pattern pattern = Pattern.compile(expression,
                    Pattern.MULTILINE);
            for (int i = 0; i < videoTitleSplitArray.length; i++) {
                Matcher matcher = pattern.matcher(videoTitleSplitArray[i]);

                if (matcher.find()) {
                    id = matcher.group();
                    return id;
                }

            }
            return null;
        }

        /**
         * Acts only for the kinds "video", "pdf" and "audio". An existing record with a live
         * request is handled by its status: downloading or queued gives an in-progress toast,
         * paused resumes, and error retries. Both resume and retry re-register this holder for
         * updates, and a finished request does nothing. With no record, a new download is
         * enqueued. A record whose request cannot be found is looked up again.
         */
        private void startOfflineDownload(String video, String original_url, final Video o) {
            if (video.equalsIgnoreCase("video") || video.equalsIgnoreCase("pdf") || video.equalsIgnoreCase("audio")) {
                offlineData mDLInfo;
                long dLid;

                // The lookup and the lazy fill are the same as in bindDownloadState, so both read
                // the same record.
                mDLInfo = OfflineDownloadManager.getOfflineData(o.getId(), "Feeds", activity, o.getId());
                if (mDLInfo != null && mDLInfo.getRequestInfo() == null) {
                    mDLInfo.setRequestInfo(OfflineDownloadManager.getRequestManager().get(mDLInfo.getDownloadid()));
                }

                if (mDLInfo != null && mDLInfo.getRequestInfo() != null) {

                    if (mDLInfo.getRequestInfo().getStatus() == Fetch.STATUS_DOWNLOADING ||
                            mDLInfo.getRequestInfo().getStatus() == Fetch.STATUS_QUEUED) {
                        if (video.equalsIgnoreCase("pdf")) {
                            AppUtils.showToast(activity, R.string.pdf_download_in_progress, activity, Toast.LENGTH_SHORT);
                        } else {
                            AppUtils.showToast(activity, R.string.video_download_in_progress, activity, Toast.LENGTH_SHORT);
                        }

                    } else if (mDLInfo.getRequestInfo().getStatus() == Fetch.STATUS_PAUSED) {
                        // A paused download is resumed, and the row switches straight to the
                        // pending state.
                        messageTV.setVisibility(View.VISIBLE);
                        downloadprogessPB.setVisibility(View.VISIBLE);
                        downloadLL.setVisibility(View.GONE);
                        downloadIV.setVisibility(View.GONE);
                        deleteIV.setVisibility(View.VISIBLE);
                        messageTV.setText(activity.getResources().getString(R.string.download_pending));
                        // Resume uses the request's own id, while the listener is keyed by the
                        // stored download id.
                        OfflineDownloadManager.getRequestManager().resume(mDLInfo.getRequestInfo().getId());
                        OfflineDownloadManager.getInstance().addListener(mDLInfo.getDownloadid(), VideoViewHolder.this, o);
                    } else if (mDLInfo.getRequestInfo().getStatus() == Fetch.STATUS_ERROR) {
                        messageTV.setVisibility(View.VISIBLE);
                        downloadprogessPB.setVisibility(View.VISIBLE);
                        downloadLL.setVisibility(View.GONE);
                        downloadIV.setVisibility(View.GONE);
                        deleteIV.setVisibility(View.VISIBLE);
                        messageTV.setText(activity.getResources().getString(R.string.download_pending));
                        OfflineDownloadManager.getRequestManager().retry(mDLInfo.getDownloadid());
                        OfflineDownloadManager.getInstance().addListener(mDLInfo.getDownloadid(), VideoViewHolder.this, o);
                    }


                } else {

                    // The row switches to pending before enqueueing, so the user sees the change
                    // at once. A failed enqueue below puts the download button back.
                    if (mDLInfo == null) {
                        messageTV.setVisibility(View.VISIBLE);
                        downloadprogessPB.setVisibility(View.VISIBLE);
                        downloadLL.setVisibility(View.GONE);
                        downloadIV.setVisibility(View.GONE);
                        deleteIV.setVisibility(View.VISIBLE);
                        messageTV.setText(activity.getResources().getString(R.string.download_pending));

                        try {
                            // The file name is the last element of the decoded URL. For
                            // "a/b/lesson%201.mp4" the name is "lesson 1.mp4".
                            dLid = OfflineDownloadManager.getInstance().enqueue(activity, o.getId(), original_url, URLDecoder.decode(original_url, "UTF-8").split("/")[URLDecoder.decode(original_url, "UTF-8").split("/").length - 1], "Feeds", o.getId(), true);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            dLid = 0L;
                        }
                        try {
                            String log2 = "onClick: " + URLDecoder.decode(original_url, "UTF-8").split("/")[original_url.split("/").length - 1];
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // A download id of 0 is treated as a failed enqueue and restores the
                        // download button. Any other id is registered so that progress reaches
                        // this holder.
                        if (dLid != 0) {
                            OfflineDownloadManager.getInstance().addListener(dLid, VideoViewHolder.this, o);
                        } else {
                            messageTV.setVisibility(View.GONE);
                            downloadprogessPB.setVisibility(View.GONE);
                            downloadIV.setVisibility(View.VISIBLE);
                            downloadIV.setImageResource(R.mipmap.download_play_white);
                            downloadLL.setVisibility(View.VISIBLE);
                            AppUtils.setText(activity, R.string.download, downloadtxt);
                            deleteIV.setVisibility(View.GONE);

                        }

                    } else {
                        // Here the record exists but its request was not found earlier. A second
                        // lookup that succeeds triggers downloadIV's click listener, and a miss
                        // shows a toast.
                        if (mDLInfo.getRequestInfo() == null) {
                            mDLInfo.setRequestInfo(OfflineDownloadManager.getRequestManager().get(mDLInfo.getDownloadid()));
                            if (mDLInfo.getRequestInfo() == null) {
                                Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                            } else {

                                downloadIV.performClick();
                            }
                        }
                    }
                }
            }
        }


        // 901 running, 903 finished, 904 failed, 905 removed
        @Override
        public void onDownloadProgress(Integer progress, int status, long downloadID) {
            // Redraws the row for each status pushed by OfflineDownloadManager. Other statuses
            // change nothing. While downloading, progress 0 shows the plain pending text, and 37
            // adds " 37" and "%".
            switch (status) {
                case Fetch.STATUS_DOWNLOADING:
                    thumb_background.setVisibility(View.GONE);
                    downloadLL.setVisibility(View.GONE);
                    downloadIV.setVisibility(View.GONE);
                    deleteIV.setVisibility(View.VISIBLE);
                    downloadprogessPB.setVisibility(View.VISIBLE);
                    downloadprogessPB.setProgress(progress);
                    if (progress > 0)
                        AppUtils.setTextWithSuffix(new StringBuilder().append(activity.getResources().getString(R.string.download_pending)).append(" ").append(progress), "%", messageTV);
                    else
                        AppUtils.setText(activity, R.string.download_pending, messageTV);
                    break;
                case Fetch.STATUS_ERROR:
                    thumb_background.setVisibility(View.GONE);
                    downloadIV.setVisibility(View.GONE);
                    downloadLL.setVisibility(View.VISIBLE);
                    AppUtils.setText(activity, R.string.retry, downloadtxt);
                    deleteIV.setVisibility(View.VISIBLE);
                    downloadprogessPB.setVisibility(View.GONE);
                    AppUtils.setText(activity, R.string.error_in_downloading, messageTV);

                    break;
                case Fetch.STATUS_DONE:
                    thumb_background.setVisibility(View.GONE);
                    AppUtils.setText(activity, R.string.downloaded_offline, messageTV);
                    downloadLL.setVisibility(View.GONE);
                    downloadIV.setVisibility(View.VISIBLE);
                    downloadIV.setImageResource(R.mipmap.download_play_white);
                    deleteIV.setVisibility(View.VISIBLE);
                    downloadprogessPB.setVisibility(View.GONE);
                    break;
                case Fetch.STATUS_REMOVED:
                    thumb_background.setVisibility(View.GONE);
                    downloadprogessPB.setProgress(0);
                    downloadprogessPB.setVisibility(View.GONE);
                    downloadLL.setVisibility(View.VISIBLE);
                    AppUtils.setText(activity, R.string.download, downloadtxt);
                    downloadIV.setVisibility(View.VISIBLE);
                    downloadIV.setImageResource(R.mipmap.download_play_white);
                    deleteIV.setVisibility(View.GONE);
                    messageTV.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFileMoved(File sourceFile, File targetFile, String error) {
        }

        @Override
        public void onCancelled() {
        }

        /**
         * Draws the finished state. It then saves the download record under the "Feeds" folder
         * with the video's decrypted file_url and the finished request's id.
         */
        @Override
        public void onDownloadComplete(RequestInfo info, long downloadID, Video video) {

            thumb_background.setVisibility(View.GONE);
            if (downloadprogessPB.getVisibility() != View.GONE)
                downloadprogessPB.setVisibility(View.GONE);
            AppUtils.setText(activity, R.string.downloaded_offline, messageTV);
            downloadLL.setVisibility(View.GONE);
            downloadIV.setVisibility(View.VISIBLE);
            downloadIV.setImageResource(R.mipmap.download_play_white);
            deleteIV.setVisibility(View.VISIBLE);
            String url = CryptoUtils.decrypt(video.getFile_url(), CryptoUtils.keyFromToken(video.getToken()), CryptoUtils.ivFromToken(video.getToken()));

            OfflineDownloadManager.saveDownload(video.getId(), url, activity, false, true, "Feeds", info.getId(), video.getId());

        }


    }

    /**
     * Row for a quiz or test-series item. set_type "3" uses the subjective card, and any other
     * type uses the standard card.
     */
    public class QuizViewHolder extends RecyclerView.ViewHolder {

        public TextView titletxt;
        public ImageView logo_iv;
        public TextView title_smalltxt;
        public TextView countAttamptTV;
        public ImageView forwardIV;
        public ImageView locIV;
        public TextView tvstartingdate, tvstartingdate1, reportTest, maxMraks, scoreMraks;
        public LinearLayout study_single_itemLL, datelayout, study_single_itemLL_sub;
        public LinearLayout scoreLL;
        public LinearLayout viewReattemptLL;
        public LinearLayout viewResulttLL;
        public LinearLayout reattemptLL;
        public LinearLayout attemptLL, markTimeLL;
        public ProgressBar pBar;
        public TextView totalque, countTV;

        public TextView subjectivestartdate;
        public TextView subjectivetitle, subjectiveendtime;

        public CircleImageView circle_imageview;
        public TextView totalmarks, viewAll, attempted, unattempted, locked;
        public ImageView imgdown;


        /**
         * titletxt and title_smalltxt both point at the same title view. forwardIV is hidden on
         * every quiz row.
         */
        public QuizViewHolder(View itemView) {
            super(itemView);
            imgdown = (ImageView) itemView.findViewById(R.id.imgdown);
            titletxt = (TextView) itemView.findViewById(R.id.study_item_titleTV);
            countAttamptTV = (TextView) itemView.findViewById(R.id.countAttamptTV);
            maxMraks = (TextView) itemView.findViewById(R.id.maxMraks);
            scoreMraks = (TextView) itemView.findViewById(R.id.scoreMraks);
            reportTest = (TextView) itemView.findViewById(R.id.reportTest);

            tvstartingdate = (TextView) itemView.findViewById(R.id.tvstartingdate);
            tvstartingdate1 = (TextView) itemView.findViewById(R.id.tvstartingdate1);
            forwardIV = (ImageView) itemView.findViewById(R.id.forwardIV);
            forwardIV.setVisibility(View.GONE);

            locIV = (ImageView) itemView.findViewById(R.id.locIV);
            markTimeLL = (LinearLayout) itemView.findViewById(R.id.markTimeLL);
            scoreLL = (LinearLayout) itemView.findViewById(R.id.scoreLL);
            viewReattemptLL = (LinearLayout) itemView.findViewById(R.id.viewReattemptLL);
            viewResulttLL = (LinearLayout) itemView.findViewById(R.id.viewResulttLL);
            reattemptLL = (LinearLayout) itemView.findViewById(R.id.reattemptLL);
            attemptLL = (LinearLayout) itemView.findViewById(R.id.attemptLL);
            study_single_itemLL = (LinearLayout) itemView.findViewById(R.id.study_single_itemLL);
            pBar = itemView.findViewById(R.id.pBar);
            study_single_itemLL_sub = (LinearLayout) itemView.findViewById(R.id.study_single_itemLL_sub);
            circle_imageview = itemView.findViewById(R.id.cirle_imageview);
            attempted = itemView.findViewById(R.id.attempted);
            unattempted = itemView.findViewById(R.id.unattempted);
            locked = itemView.findViewById(R.id.locked);
            viewAll = itemView.findViewById(R.id.viewAll);
            datelayout = itemView.findViewById(R.id.datelayout);
            totalmarks = itemView.findViewById(R.id.totalmarks);

            subjectiveendtime = itemView.findViewById(R.id.subjectiveendtime);
            totalque = itemView.findViewById(R.id.totalquestion);
            subjectivestartdate = (TextView) itemView.findViewById(R.id.subjectivestartdate);

            subjectivetitle = (TextView) itemView.findViewById(R.id.subjectivetitle);

            logo_iv = itemView.findViewById(R.id.study_item_logoIV);
            title_smalltxt = itemView.findViewById(R.id.study_item_titleTV);
            countTV = itemView.findViewById(R.id.countTextTV);
        }

        /**
         * Applies the lock rule, chooses the card, and fills the status labels, dates, scores and
         * attempt label. It then sets listeners that start, resume or review the test, or send
         * locked items to the cart.
         */
        public void bindQuiz(final Quiz_Basic_Info quiz, int position) {

            // With course_sp "0", the quiz ends up unlocked whatever it held. Otherwise only
            // is_purchased "1" unlocks it. The Quiz_Basic_Info object is changed in place.
            if (studyModel!=null && studyModel.getBasic()!=null)
            if (studyModel.getBasic().getCourse_sp().equals("0")) {
                if (quiz.getIs_locked().equals("0")) {
                    quiz.setIs_locked("0");
                } else {
                    quiz.setIs_locked("0");
                }
            } else {
                if (studyModel.getIs_purchased().equals("1"))
                    quiz.setIs_locked("0");
            }
            if (quiz.getSet_type().equalsIgnoreCase("3")) {
                study_single_itemLL.setVisibility(View.GONE);
                study_single_itemLL_sub.setVisibility(View.VISIBLE);
            } else {
                study_single_itemLL.setVisibility(View.VISIBLE);
                study_single_itemLL_sub.setVisibility(View.GONE);
            }

            // Status chip: a lock takes first place. An empty state means never attempted and
            // shows the date row. Any other state counts as attempted. getState must be non-null
            // here.
            if (quiz.getIs_locked().equals("1")) {
                datelayout.setVisibility(View.GONE);
                unattempted.setVisibility(View.GONE);
                attempted.setVisibility(View.GONE);
                viewAll.setVisibility(View.GONE);
                locked.setVisibility(View.VISIBLE);
            } else if (quiz.getState().equalsIgnoreCase("")) {
                datelayout.setVisibility(View.VISIBLE);
                unattempted.setVisibility(View.VISIBLE);
                attempted.setVisibility(View.GONE);
                locked.setVisibility(View.GONE);
                viewAll.setVisibility(View.VISIBLE);
            } else {
                datelayout.setVisibility(View.GONE);
                unattempted.setVisibility(View.GONE);
                attempted.setVisibility(View.VISIBLE);
                locked.setVisibility(View.GONE);
                viewAll.setVisibility(View.VISIBLE);
            }

            // State "2" labels the button with the score, so marks 45 out of 100 give the result
            // text followed by " (45/100)".
            if (quiz.getState().equalsIgnoreCase("2"))
                viewAll.setText(activity.getResources().getString(R.string.view_result) + " (" + quiz.getMarks() + "/" + quiz.getTotal_marks() + ")");
            else
                AppUtils.setText(activity, R.string.view_details, viewAll);

            viewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // State "2" opens the report in QuizWebView by report id. Any other state
                    // opens Subjectiveviewdetails with the whole quiz. Locked quizzes go to the
                    // cart. This listener has no guest check.
                    if (quiz.getState().equalsIgnoreCase("2")) {
                        if (quiz.getIs_locked().equals("1")) {
                            CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                            AppUtils2.addToCart(activity, cartItems, true, true, null);
                        } else {
                            Intent subjectiveintent = new Intent(activity, QuizWebView.class);
                            subjectiveintent.putExtra("subjectiveid", quiz.getReport_id());
                            activity.startActivity(subjectiveintent);
                        }
                    } else {
                        if (quiz.getIs_locked().equals("1")) {
                            CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                            AppUtils2.addToCart(activity, cartItems, true, true, null);
                        } else {
                            Intent subjectiveintent = new Intent(activity, Subjectiveviewdetails.class);
                            subjectiveintent.putExtra("data", quiz);
                            activity.startActivity(subjectiveintent);
                        }

                    }
                }
            });
            // If Glide throws, the square placeholder image is set instead.
            try {
                Glide.with(activity).load(quiz.getImage()).into(circle_imageview);
            } catch (Exception e) {
                circle_imageview.setImageDrawable(activity.getResources().getDrawable(R.mipmap.thumbnail_placeholder_square));
            }

            // Dates arrive in seconds and are scaled to milliseconds, e.g. 90 becomes 90000. On a
            // parse failure, both fields show "N/A".
            try {
                long start_date = Long.parseLong(quiz.getStart_date());
                start_date *= 1000;

                long end_date = Long.parseLong(quiz.getEnd_date());
                end_date *= 1000;

                Calendar cal1 = Calendar.getInstance(Locale.ENGLISH);
                Calendar cal2 = Calendar.getInstance(Locale.ENGLISH);

                cal1.setTimeInMillis(start_date);
                cal2.setTimeInMillis(end_date);
                Date dateStart = cal1.getTime();
                Date dateEnd = cal2.getTime();

                // Both dates use the device's default date-time style and locale.
                String formattedDate = DateFormat.getDateTimeInstance().format(dateStart);
                String formattedDate1 = DateFormat.getDateTimeInstance().format(dateEnd);
                subjectivestartdate.setText(formattedDate);
                subjectiveendtime.setText(formattedDate1);
            } catch (Exception e) {
                subjectivestartdate.setText("N/A");
                subjectiveendtime.setText("N/A");
            }
            subjectivetitle.setText(quiz.getTest_series_name());
            totalque.setText("Question: " + quiz.getTotal_questions());
            totalmarks.setText("Marks: " + quiz.getTotal_marks());

            study_single_itemLL_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isGuest("0")) {
                        AppUtils.showToast(activity, R.string.guest_login_toast, activity, Toast.LENGTH_SHORT);
                        return;
                    }
                    if (quiz.getIs_locked().equals("1")) {
                        CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                        AppUtils2.addToCart(activity, cartItems, true, true, null);
                    } else {
                        Intent subjectiveintent = new Intent(activity, Subjectiveviewdetails.class);
                        subjectiveintent.putExtra("data", quiz);
                        activity.startActivity(subjectiveintent);
                    }
                }
            });

            titletxt.setText(quiz.getTest_series_name());
            title_smalltxt.setText(quiz.getTest_series_name());
            countAttamptTV.setText(quiz.getTest_code());
            // Both counts must be integer strings, or parseInt throws. Attempts are correct plus
            // incorrect, so 7 and 3 give "10" followed by the attempts text.
            int correct_ans = Integer.parseInt(quiz.getCorrectCount());
            int incorrect_ans = Integer.parseInt(quiz.getIncorrectCount());
            int attempt_ques = correct_ans + incorrect_ans;

            reportTest.setText(attempt_ques + " " + activity.getResources().getString(R.string.attempts) + " " + activity.getResources().getString(R.string.dot_test) + " " + quiz.getCorrectCount() + " " + activity.getResources().getString(R.string.correct) + " " + activity.getResources().getString(R.string.dot_test) + " " + quiz.getIncorrectCount() + " " + activity.getResources().getString(R.string.incorrect));
            // start_date is in seconds and is scaled to milliseconds, so 1700 becomes 1,700,000.
            // The pattern shows hour, minute, AM/PM marker, day, short month and year in the
            // default locale.
            if (!TextUtils.isEmpty(quiz.getStart_date())) {
                Date date = new Date();
                date.setTime(Long.parseLong(quiz.getStart_date()) * 1000);
                String dateFormat = new SimpleDateFormat("hh:mm aa | dd MMM,yyyy").format(date);
                tvstartingdate.setText(activity.getResources().getString(R.string.start) + "- " + dateFormat);
                tvstartingdate1.setText(activity.getResources().getString(R.string.start) + "- " + dateFormat);
            } else {
                tvstartingdate.setText("N/A");
                tvstartingdate1.setText("N/A");
            }
            // Missing total marks default to a maximum of 100, and missing marks to 0. Both are
            // parsed as floats and truncated, so "72.5" gives 72.
            String Marks = quiz.getTotal_marks();
            if (TextUtils.isEmpty(Marks)) {
                Marks = "100";
            }
            pBar.setMax((int) Float.parseFloat(Marks));
            String mMarks = quiz.getMarks();
            if (TextUtils.isEmpty(mMarks)) {
                mMarks = "0";
            }
            pBar.setProgress((int) Float.parseFloat(mMarks));

            maxMraks.setText(activity.getResources().getString(R.string.max_marks) + " " + quiz.getTotal_marks());
            // The score text shows "0" for empty marks but shows total_marks as received.
            scoreMraks.setText(new StringBuilder().append(activity.getResources().getString(R.string.score))
                    .append(" ").append(TextUtils.isEmpty(quiz.getMarks()) ? "0" : quiz.getMarks()).append("/").append(quiz.getTotal_marks()).toString());
            // State "1" shows the score row in place of the marks and time row.
            if (quiz.getState().equals("1")) {
                scoreLL.setVisibility(View.VISIBLE);
                markTimeLL.setVisibility(View.GONE);
            } else {
                scoreLL.setVisibility(View.GONE);
                markTimeLL.setVisibility(View.VISIBLE);
            }

            // lastCheckTime is an adapter field reset on every bind, for the label below. The
            // click listeners read the current time when they happen.
            lastCheckTime = System.currentTimeMillis();
            // Attempt label: locked shows unlock in grey, state "1" shows view results, and state
            // "0" shows resume. Any other state shows upcoming when the start time is empty or
            // later than lastCheckTime, and attempt now when it has passed. A start_date of 1000
            // seconds is 1,000,000 ms, which is earlier than any current clock, so it shows
            // attempt now.
            if (quiz.getIs_locked().equals("1")) {
                locIV.setVisibility(View.VISIBLE);
                // The first child of attemptLL is used as its label. The layout must keep a
                // TextView there, or the cast fails.
                TextView tv = (TextView) attemptLL.getChildAt(0);
                AppUtils.setText(activity, R.string.unlock, tv);
                TextView tvone = (TextView) attemptLL.getChildAt(0);
                AppUtils.setTextColor(activity, R.color.test_grey, tvone);
                attemptLL.setBackground(activity.getResources().getDrawable(R.drawable.border_test_lock));
            } else {
                locIV.setVisibility(View.GONE);
                if (quiz.getState().equals("1")) {

                    TextView tv = (TextView) attemptLL.getChildAt(0);
                    AppUtils.setText(activity, R.string.view_results, tv);
                    AppUtils.setTextColor(activity, R.color.blackApp, tv);
                    attemptLL.setBackground(activity.getResources().getDrawable(R.drawable.border_test_attampt));

                } else if (quiz.getState().equals("0")) {

                    TextView tv = (TextView) attemptLL.getChildAt(0);
                    AppUtils.setText(activity, R.string.resume, tv);
                    TextView tvone = (TextView) attemptLL.getChildAt(0);
                    AppUtils.setTextColor(activity, R.color.blackApp, tvone);
                    attemptLL.setBackground(activity.getResources().getDrawable(R.drawable.border_test_attampt));

                } else {
                    if (!TextUtils.isEmpty(quiz.getStart_date())) {
                        if (Long.parseLong(quiz.getStart_date()) * 1000 > lastCheckTime) {
                            TextView tv = (TextView) attemptLL.getChildAt(0);
                            AppUtils.setText(activity, R.string.upcoming, tv);
                            TextView tvone = (TextView) attemptLL.getChildAt(0);
                            AppUtils.setTextColor(activity, R.color.test_grey, tvone);
                            attemptLL.setBackground(activity.getResources().getDrawable(R.drawable.border_test_lock));
                        } else {
                            TextView tv = (TextView) attemptLL.getChildAt(0);
                            AppUtils.setText(activity, R.string.attempt_now, tv);
                            TextView tvone = (TextView) attemptLL.getChildAt(0);
                            AppUtils.setTextColor(activity, R.color.blackApp, tvone);
                            attemptLL.setBackground(activity.getResources().getDrawable(R.drawable.border_test_attampt));
                        }
                    } else {

                        TextView tv = (TextView) attemptLL.getChildAt(0);
                        AppUtils.setText(activity, R.string.upcoming, tv);
                        TextView tvone = (TextView) attemptLL.getChildAt(0);
                        AppUtils.setTextColor(activity, R.color.test_grey, tvone);
                        attemptLL.setBackground(activity.getResources().getDrawable(R.drawable.border_test_lock));
                    }
                }
            }

            // For states "1" and "0", reattempt opens QuizWebView with is_reattempt true. Any
            // other state checks the start time at the moment of the click. A future start shows a
            // toast with the relative time, a past one launches the test, and an empty start says
            // the test has not started.
            reattemptLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isGuest("0")) {
                        AppUtils.showToast(activity, R.string.guest_login_toast, activity, Toast.LENGTH_SHORT);
                        return;
                    }
                    if (!quiz.getIs_locked().equals("1")) {
                        if (quiz.getState().equals("1") || quiz.getState().equals("0")) {
                            Intent intent = new Intent(activity, QuizWebView.class);
                            intent.putExtra("quiz_status", quiz.getId());
                            intent.putExtra("test_state", quiz.getState());
                            intent.putExtra("status", false);
                            intent.putExtra("is_reattempt", true);
                            // A selectedId of 0 is sent as 1.
                            int id = selectedId != 0 ? selectedId : 1;
                            intent.putExtra("id", id);
                            activity.startActivity(intent);

                        } else {
                            if (!TextUtils.isEmpty(quiz.getStart_date())) {
                                if (Long.parseLong(quiz.getStart_date()) * 1000 > System.currentTimeMillis()) {
                                    Toast.makeText(activity, "You can attempt the test after" +
                                            DateUtils.getRelativeTimeSpanString(Long.parseLong(quiz.getStart_date()) * 1000), Toast.LENGTH_SHORT).show();
                                } else {
                                    launchTest(quiz);
                                }
                            } else {
                                Toast.makeText(activity, "Test not started yet", Toast.LENGTH_SHORT).show();

                            }
                        }

                    } else {
                        CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                        AppUtils2.addToCart(activity, cartItems, true, true, null);
                    }
                }
            });

            // Same flow as the reattempt listener, except that is_reattempt is false.
            viewResulttLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isGuest("0")) {
                        AppUtils.showToast(activity, R.string.guest_login_toast, activity, Toast.LENGTH_SHORT);
                        return;
                    }
                    if (!quiz.getIs_locked().equals("1")) {
                        if (quiz.getState().equals("1") || quiz.getState().equals("0")) {

                            Intent intent = new Intent(activity, QuizWebView.class);
                            intent.putExtra("quiz_status", quiz.getId());
                            intent.putExtra("test_state", quiz.getState());
                            intent.putExtra("status", false);
                            intent.putExtra("is_reattempt", false);
                            int id = selectedId != 0 ? selectedId : 1;
                            intent.putExtra("id", id);
                            activity.startActivity(intent);

                        } else {
                            if (!TextUtils.isEmpty(quiz.getStart_date())) {
                                if (Long.parseLong(quiz.getStart_date()) * 1000 > System.currentTimeMillis()) {
                                    Toast.makeText(activity, "You can attempt the test after" +
                                            DateUtils.getRelativeTimeSpanString(Long.parseLong(quiz.getStart_date()) * 1000), Toast.LENGTH_SHORT).show();

                                } else {
                                    launchTest(quiz);
                                }
                            } else {
                                Toast.makeText(activity, "Test not started yet", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                        AppUtils2.addToCart(activity, cartItems, true, true, null);
                    }
                }
            });

            // A tap on the whole standard card follows the same flow as the view-result button,
            // with is_reattempt false.
            study_single_itemLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isGuest("0")) {
                        AppUtils.showToast(activity, R.string.guest_login_toast, activity, Toast.LENGTH_SHORT);
                        return;
                    }
                    if (!quiz.getIs_locked().equals("1")) {
                        if (quiz.getState().equals("1") || quiz.getState().equals("0")) {
                            Intent intent = new Intent(activity, QuizWebView.class);
                            intent.putExtra("quiz_status", quiz.getId());
                            intent.putExtra("test_state", quiz.getState());
                            intent.putExtra("status", false);
                            intent.putExtra("is_reattempt", false);
                            int id = selectedId != 0 ? selectedId : 1;
                            intent.putExtra("id", id);
                            activity.startActivity(intent);
                        } else {
                            if (!TextUtils.isEmpty(quiz.getStart_date())) {
                                if (Long.parseLong(quiz.getStart_date()) * 1000 > System.currentTimeMillis()) {
                                    Toast.makeText(activity, "You can attempt the test after" +
                                            DateUtils.getRelativeTimeSpanString(Long.parseLong(quiz.getStart_date()) * 1000), Toast.LENGTH_SHORT).show();

                                } else {
                                    launchTest(quiz);
                                }
                            } else {
                                Toast.makeText(activity, "Test not started yet", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        CartItems cartItems = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                        AppUtils2.addToCart(activity, cartItems, true, true, null);
                    }
                }
            });


        }
    }
}
