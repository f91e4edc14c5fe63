/*
 * Binds a list of course Video items into RecyclerView rows and sends row taps to playback, PDF
 * opening, add-to-cart or offline download. onBindViewHolder hands each item to
 * VideoViewHolder.bindVideo. That method sets visibility from the item's string flags, may clear
 * its lock flag from the course's purchase data, and then attaches click listeners. Streaming
 * passes through the adapter's shared video_url field: setVideoUrl must run before streamVideo,
 * which posts that URL encrypted, decrypts the reply and starts the player with the returned
 * signed-cookie values. Downloads go through OfflineDownloadManager under the "Feeds" key, and a
 * holder registers itself as the listener whose callbacks repaint that row's download controls.
 */
package app.course.adapter2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renrolix.academy.app.CustomViews.ExoSpeedDemo.CookieData;
import com.renrolix.academy.app.CustomViews.Vimeo.VimeoPlayer;
import com.renrolix.academy.app.Model.Courses.ExamPrepItem;
import com.renrolix.academy.app.Model.Courses.SinglestudyModel;
import com.renrolix.academy.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.renrolix.academy.app.Model.PoJoModel.RequestTwoPOJO;
import com.renrolix.academy.app.Model.PostMCQ;
import com.renrolix.academy.app.Model.User;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.Model.offlineData;
import com.renrolix.academy.app.Practice.Modal.CartItems;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.renrolix.academy.app.Utils.Network.retrofit.WebInterface;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.anim.AppUtils2;
import app.anim.TimeUtil;
import app.storage.OfflineDownloadManager;
import app.network.endpoints.ApiRequester;
import app.anim.DialogUtils;
import app.course.examprep.ExamPrepLayerFragment;
import app.course.curriculum.LoadingDialog;

import androidx.appcompat.app.AlertDialog;
import com.tonyodev.fetch.Fetch;
import com.tonyodev.fetch.request.RequestInfo;
import com.google.gson.Gson;
import com.renrolix.academy.app.video.Activity.Video_Detail_IBT;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// create holder (assign layout ) rec item 1 time / row move same type 2 or more
public class VideoFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ApiRequester.ApiCallback {
    /**
     * Holds the quality chooser built in showQualityChooser so its item listener can dismiss it
     * after a choice; each call replaces it.
     */
    public AlertDialog dialog;
    public Activity activity;
    /**
     * Captured once at construction, so it does not advance while the adapter lives; the live
     * checks in the click handlers read the clock again at tap time.
     */
    public long currentDate;
    /**
     * Overwritten by onBindViewHolder with whichever item was bound last, so it does not identify
     * the row being tapped; the holders work from the Video passed to bindVideo.
     */
    public Video video;
    /**
     * Shared by all rows: streamVideo and requestVideoLink each store a new LoadingDialog here,
     * and their callbacks dismiss whatever this field holds when the reply arrives.
     */
    public LoadingDialog progressDialog;
    public User user;
    public ArrayList<Video> videoList;
    /**
     * May be null; bindVideo checks it and its basic data before applying the unlock rule.
     */
    public SinglestudyModel singleStudy;
    public long startTime;
    /**
     * Carries a URL from a click handler to the stream request. setVideoUrl writes it and
     * streamVideo reads it through getVideoUrl, so the write must come first. It starts as the
     * empty string.
     */
    public String video_url = "";
    public int position;
    public String quiz_id;
    public ArrayList<Quiz_Basic_Info> quizInfoList;
    public ExamPrepItem examPrepItem;
    public ExamPrepLayerFragment courseHelper;

    /**
     * The user and the current time are read once here.
     */
    public VideoFeedAdapter(Activity activity, ArrayList<Video> videoList,
                            SinglestudyModel singleStudy) {
        // The list is kept by reference, so getItemCount and onBindViewHolder read its current
        // contents. bindVideo also changes the Video objects in it by clearing lock flags.
        this.activity = activity;
        this.videoList = videoList;
        this.singleStudy = singleStudy;
        this.user = AppPreferences.getInstance().getUser();
        this.currentDate = TimeUtil.getCurrentTime();
    }

    /**
     * Every row uses the one detail_single_item layout, so there is a single view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.detail_single_item, viewGroup, false);
        return new VideoViewHolder(view);
    }

    /**
     * Always binds as file type "video" with showLayout false, so the non-video branch of
     * bindVideo is not reached from here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Also stores the item in the shared video field as a side effect.
        video = videoList.get(i);
        ((VideoViewHolder) viewHolder).bindVideo(video, false, "video", i);
    }

    /**
     * The row count follows the list size directly; a null list would throw here.
     */
    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /**
     * The ApiRequester callbacks have empty bodies, so replies and errors routed through that
     * interface change nothing in this adapter.
     */
    @Override
    public void onResponseParsed(JSONObject jsonObject, String request, String reqCode, boolean parseRequired) throws JSONException {


    }

    @Override
    public void showErrorMessage(String title, String message, String reqCode) {

    }

    /**
     * Returns null for every apiName, so no request is built through this hook.
     */
    @Override
    public Call<String> createCall(String apiName, String params, APIInterface apiInterface) {
        return null;
    }

    /**
     * Row holder that also implements OfflineDownloadManager.DownloadListener. When a download is
     * started, resumed or found running, the holder passes itself with the download id, and the
     * progress and completion callbacks below repaint its own download controls.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements OfflineDownloadManager.DownloadListener {
        public Video currentVideo;
        public LinearLayout liveVodLayout, durationLayout;
        public LinearLayout pdfViewLayout;
        public RecyclerView pdfList;
        public TextView titleView, dayView, subtitleView, liveOnView, liveOnTotalView, liveOnDateView, messageView;
        public LinearLayout downloadButton,
                itemLayout,pdfLayout,objectiveLayout,subjectiveLayout,quizLayout;
        public RelativeLayout thumbBackground, imageLayout;
        public ImageView forwardIcon, deleteIcon, downloadIcon;
        public ProgressBar downloadProgress;
        public final ImageView thumbnail;
        public GifImageView liveIcon;
        public TextView downloadText;

        public TextView objectiveText,subjectiveText,quizText;
        public Button objectiveButton,subjectiveButton,quizButton;

        public CardView cardView;

        /**
         * Looks up every row view once per inflated layout, so bindVideo can reuse the references
         * when the holder is recycled.
         */
        public VideoViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.ibt_single_sub_vd_tv_title);
            dayView = itemView.findViewById(R.id.ibt_single_sub_vd_tv_day);
            forwardIcon = itemView.findViewById(R.id.forwardIV);
            liveIcon = itemView.findViewById(R.id.liveIV);
            thumbnail = itemView.findViewById(R.id.ibt_single_sub_vd_iv);
            cardView = itemView.findViewById(R.id.ibt_single_sub_vd_RL);
            subtitleView = itemView.findViewById(R.id.studySubTitleTV);
            liveOnView = itemView.findViewById(R.id.tv_liveon);
            liveOnTotalView = itemView.findViewById(R.id.tv_liveon_tot);
            liveOnDateView = itemView.findViewById(R.id.tv_liveon_date);
            imageLayout = itemView.findViewById(R.id.ImageRL);
            itemLayout = itemView.findViewById(R.id.study_single_itemLL);

            messageView = itemView.findViewById(R.id.messageTV);
            thumbBackground = itemView.findViewById(R.id.thumb_background_rl);
            downloadProgress = itemView.findViewById(R.id.downloadprogessPB);
            deleteIcon = itemView.findViewById(R.id.deleteIV);
            downloadButton = itemView.findViewById(R.id.downloadBtn);
            downloadText = itemView.findViewById(R.id.downloadtxt);
            downloadIcon = itemView.findViewById(R.id.downloadIV);

            liveVodLayout = itemView.findViewById(R.id.live_vod_ll);
            durationLayout = itemView.findViewById(R.id.rl1);

            pdfViewLayout = itemView.findViewById(R.id.view_pdf_ll);
            // The PDF list container starts hidden, and nothing in this class shows it again.
            pdfViewLayout.setVisibility(View.GONE);
            pdfList = itemView.findViewById(R.id.pdf_rec);

            pdfLayout=itemView.findViewById(R.id.llPDF);
            objectiveLayout=itemView.findViewById(R.id.llObjective);
            subjectiveLayout=itemView.findViewById(R.id.llSubjective);
            quizLayout=itemView.findViewById(R.id.llQuiz);

            objectiveText=itemView.findViewById(R.id.llObjectiveTV);
            subjectiveText=itemView.findViewById(R.id.llSubjectiveTV);
            quizText=itemView.findViewById(R.id.llQuizTV);

            objectiveButton=itemView.findViewById(R.id.llObjectiveBt);
            subjectiveButton=itemView.findViewById(R.id.llSubjectiveBt);
            quizButton=itemView.findViewById(R.id.llQuizBt);
        }

        /**
         * Fills the row from one Video: the 1-based number, title, live or playback-time panel,
         * live badge, thumbnail, lock or download controls, and finally the click listeners.
         * position is the adapter index and only affects the number shown.
         */
        public void bindVideo(Video video, boolean showLayout, String fileType, int position) {
            
            // "video" rows get the full panel and the playback listeners; any other file type goes
            // to the simpler branch that only wires the PDF click.
            if (fileType.equalsIgnoreCase("video")) {

                // Numbering is 1-based: adapter position 0 shows "1.", and position 4 shows "5.".
                dayView.setText(String.format("%s.", position + 1));
                titleView.setText(video.getTitle());

                // The PDF, objective, subjective and quiz sections end up GONE on every path here,
                // whatever the list sizes; the null checks only keep the getters from failing
                // before size() is read.
                if (video.getPdf() != null) {
                    if (video.getPdf().size() > 0) {
                        pdfLayout.setVisibility(View.GONE);
                    } else {
                        pdfLayout.setVisibility(View.GONE);
                    }
                }else {
                    pdfLayout.setVisibility(View.GONE);
                }

                if (video.getTest_json() != null) {
                    if (video.getTest_json().getObjective() != null && video.getTest_json().getObjective().getTestList() != null) {
                        if (video.getTest_json().getObjective().getTestList().size()>0) {
                            objectiveLayout.setVisibility(View.GONE);
                        } else {
                            objectiveLayout.setVisibility(View.GONE);
                        }
                    }else {
                        objectiveLayout.setVisibility(View.GONE);
                    }
                }else {
                    objectiveLayout.setVisibility(View.GONE);
                }

                if (video.getTest_json() != null) {
                    if (video.getTest_json().getSubjective() != null && video.getTest_json().getSubjective().getTestList() != null) {
                        if (video.getTest_json().getSubjective().getTestList().size()>0) {
                            subjectiveLayout.setVisibility(View.GONE);
                        } else {
                            subjectiveLayout.setVisibility(View.GONE);
                        }
                    }else {
                        subjectiveLayout.setVisibility(View.GONE);
                    }
                }else {
                    subjectiveLayout.setVisibility(View.GONE);
                }

                if (video.getTest_json() != null) {
                    if (video.getTest_json().getQuiz() != null && video.getTest_json().getQuiz().getTestList() != null) {
                        if (video.getTest_json().getQuiz().getTestList().size()>0) {
                            quizLayout.setVisibility(View.GONE);
                        } else {
                            quizLayout.setVisibility(View.GONE);
                        }
                    }else {
                        quizLayout.setVisibility(View.GONE);
                    }
                }else {
                    quizLayout.setVisibility(View.GONE);
                }


                // Scheduled-class case: type "5" with a non-zero live_on, or type "4" with is_live
                // other than "1". Only the date line is shown, with live_on parsed as a long, so
                // live_on must be numeric here. live_on and video_type are read for every video,
                // so both must be non-null.
                if ((!video.getLive_on().equals("0") && video.getVideo_type().equals("5"))
                        ||
                        (video.getVideo_type().equals("4") && !video.getIs_live().equals("1"))) {
                    liveVodLayout.setVisibility(View.VISIBLE);
                    durationLayout.setVisibility(View.GONE);
                    liveOnView.setVisibility(View.GONE);
                    liveOnTotalView.setVisibility(View.GONE);
                    liveOnDateView.setVisibility(View.VISIBLE);

                    liveOnDateView.setText("Live On : " + AppUtils2.formatLiveDate(Long.parseLong(video.getLive_on())));
                } else if ((video.getVideo_type().equals("0") && video.getIs_vod().equals("0"))
                        ||
                        (video.getVideo_type().equals("0") && video.getIs_vod().equals("1"))) {
                    liveVodLayout.setVisibility(View.VISIBLE);
                    if (video.getIs_Download().equalsIgnoreCase("1")){
                        durationLayout.setVisibility(View.VISIBLE);
                    }else {
                        durationLayout.setVisibility(View.GONE);
                    }
                    liveOnView.setVisibility(View.VISIBLE);
                    liveOnTotalView.setVisibility(View.VISIBLE);
                    liveOnDateView.setVisibility(View.VISIBLE);

                    // All three values must be numeric strings or BigInteger throws
                    // NumberFormatException; intValue keeps only the low 32 bits of larger values.
                    BigInteger video_length = new BigInteger(video.getVideo_length());
                    BigInteger video_playTime = new BigInteger(video.getPlaytime());
                    BigInteger remainingTime = new BigInteger(video.getRemaining_time());

                    String videoLength = "Class\nDuration\n<font color='black'><b>" + AppUtils2.formatDuration(video_length.intValue()) + "</b></font>";
                    // Viewed time is playtime minus remaining, floored at zero. For example,
                    // playtime 3600 with remaining 1200 gives 2400, while remaining 4000 gives
                    // -400, which is shown as 0.
                    String totalViewed = "Total\nView Time\n<font color='black'><b>" + AppUtils2.formatDuration((video_playTime.intValue() - remainingTime.intValue()) < 0 ? 0 : video_playTime.intValue() - remainingTime.intValue()) + "</b></font>";
                    String remaining = "Remaining\nTime\n<font color='red'><b>" + AppUtils2.formatDuration(remainingTime.intValue()) + "</b></font>";

                    // The labels carry font and bold tags, so they go through Html.fromHtml to
                    // become styled text.
                    liveOnView.setText(Html.fromHtml(videoLength));
                    liveOnTotalView.setText(Html.fromHtml(totalViewed));
                    liveOnDateView.setText(Html.fromHtml(remaining));

                } else {
                    liveVodLayout.setVisibility(View.GONE);
                    durationLayout.setVisibility(View.GONE);
                    liveOnView.setVisibility(View.GONE);
                    liveOnTotalView.setVisibility(View.GONE);
                    liveOnDateView.setVisibility(View.GONE);
                }
                // The animated badge is loaded on every bind, before the code decides whether it
                // is visible.
                Glide.with(activity).load(R.mipmap.live).into(liveIcon);
                // A null is_live is treated like any value other than "1": the badge is hidden.
                if (video.getIs_live() != null) {
                    if (video.getIs_live().equals("1")) {
                        liveIcon.setVisibility(View.VISIBLE);
                    } else {
                        liveIcon.setVisibility(View.GONE);
                    }
                } else {
                    liveIcon.setVisibility(View.GONE);
                }

                AppUtils2.loadImage(activity, video.getThumbnail_url(), activity.getDrawable(R.drawable.landscape_placeholder), thumbnail);

                // Unlock rule: when course_sp is "0" the video is unlocked whatever the purchase
                // state. Otherwise it is unlocked only when is_purchased is "1", and any other
                // value keeps the server's is_locked. The flag is written into the Video itself,
                // so it persists in the list and the click listeners read the new value.
                if (singleStudy != null && singleStudy.getBasic() != null) {
                    if (singleStudy.getBasic().getCourse_sp().equals("0")) {
                        if (singleStudy.getIs_purchased().equals("0")) {
                            video.setIs_locked("0");
                        } else {
                            video.setIs_locked("0");
                        }
                    } else {
                        if (singleStudy.getIs_purchased().equals("1")) {
                            video.setIs_locked("0");
                        }
                    }
                }

                // For an unlocked type "0", file type "3" item, both download states give the same
                // result: a visible thumbnail background with every download control hidden. A
                // locked item shows the lock image on downloadIcon, whose listener adds the course
                // to the cart.
                if (video.getVideo_type().equalsIgnoreCase("0") && video.getFile_type().equals("3")) {
                    if (video.getIs_locked().equals("0")) {
                        if (video.getIs_Download().equals("1")) {
                            thumbBackground.setVisibility(View.VISIBLE);
                            downloadButton.setVisibility(View.GONE);
                            downloadIcon.setVisibility(View.GONE);
                            downloadProgress.setVisibility(View.GONE);
                            deleteIcon.setVisibility(View.GONE);
                            messageView.setVisibility(View.GONE);
                        } else {
                            thumbBackground.setVisibility(View.VISIBLE);
                            downloadButton.setVisibility(View.GONE);
                            downloadIcon.setVisibility(View.GONE);
                            downloadProgress.setVisibility(View.GONE);
                            deleteIcon.setVisibility(View.GONE);
                            messageView.setVisibility(View.GONE);
                        }

                    } else {
                        thumbBackground.setVisibility(View.VISIBLE);
                        downloadButton.setVisibility(View.GONE);
                        downloadIcon.setVisibility(View.VISIBLE);
                        downloadIcon.setImageResource(R.mipmap.white_lock);
                        deleteIcon.setVisibility(View.GONE);
                        messageView.setVisibility(View.GONE);
                        downloadProgress.setVisibility(View.GONE);
                    }
                } else {

                    // Other types follow the same split: unlocked hides the controls, and locked
                    // shows the lock image.
                    if (video.getIs_locked().equals("0")) {
                        thumbBackground.setVisibility(View.VISIBLE);
                        downloadProgress.setVisibility(View.GONE);
                        downloadButton.setVisibility(View.GONE);
                        downloadIcon.setVisibility(View.GONE);
                        deleteIcon.setVisibility(View.GONE);
                        messageView.setVisibility(View.GONE);
                    } else {
                        thumbBackground.setVisibility(View.VISIBLE);
                        downloadButton.setVisibility(View.GONE);
                        downloadIcon.setVisibility(View.VISIBLE);
                        downloadIcon.setImageResource(R.mipmap.white_lock);
                        deleteIcon.setVisibility(View.GONE);
                        messageView.setVisibility(View.GONE);
                        downloadProgress.setVisibility(View.GONE);
                    }
                }

                // Listeners are set on each bind so the closures capture this item; a recycled
                // holder would otherwise act on the previous item.
                bindClickListeners(video, showLayout, fileType);
            } else {
                // Non-video branch: number and title as above, with the live and playback panels
                // and the live badge hidden.
                dayView.setText(String.format("%s.", position + 1));
                titleView.setText(video.getTitle());
                pdfViewLayout.setVisibility(View.GONE);
                liveVodLayout.setVisibility(View.GONE);
                durationLayout.setVisibility(View.GONE);
                liveOnView.setVisibility(View.GONE);
                liveIcon.setVisibility(View.GONE);
                AppUtils2.loadImage(activity, video.getThumbnail_url(), activity.getDrawable(R.drawable.landscape_placeholder), thumbnail);

                // Same unlock rule as in the video branch.
                if (singleStudy != null && singleStudy.getBasic() != null) {
                    if (singleStudy.getBasic().getCourse_sp().equals("0")) {
                        if (singleStudy.getIs_purchased().equals("0")) {
                            video.setIs_locked("0");
                        } else {
                            video.setIs_locked("0");
                        }
                    } else {
                        if (singleStudy.getIs_purchased().equals("1")) {
                            video.setIs_locked("0");
                        }
                    }
                }

                // Here an unlocked item hides the thumbnail background altogether, unlike the
                // video branch, which keeps it visible.
                if (video.getIs_locked().equals("0")) {
                    thumbBackground.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.GONE);
                    deleteIcon.setVisibility(View.GONE);
                    messageView.setVisibility(View.GONE);
                } else {
                    thumbBackground.setVisibility(View.VISIBLE);
                    downloadIcon.setVisibility(View.VISIBLE);
                    downloadIcon.setImageResource(R.mipmap.white_lock);
                    deleteIcon.setVisibility(View.GONE);
                    messageView.setVisibility(View.GONE);
                    downloadProgress.setVisibility(View.GONE);
                }
                // Only the row tap is wired for this type; it opens the PDF or adds to the cart.
                bindPdfClick(video, showLayout, fileType);
            }
        }
        /**
         * Row tap for non-video items. Guests get a login toast and nothing else, unlocked items
         * open file_url as a PDF, and locked items go to the cart.
         */
        private void bindPdfClick(Video video, boolean showLayout, String fileType) {

            itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if (AppUtils.isGuest("0")) {
                        AppUtils.showToast(activity, R.string.guest_login_toast, activity, Toast.LENGTH_SHORT);
                        return;
                    }

                    if (video.getIs_locked().equalsIgnoreCase("0")) {

                            // An empty or null file_url stops here with a toast, before openPdf is
                            // called.
                            if (TextUtils.isEmpty(video.getFile_url())) {
                                Toast.makeText(activity, "No PDF Found!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String pdfUrl = video.getFile_url();
                            // File type "8" is the only case that passes true as openPdf's last
                            // argument.
                            if (video.getFile_type().equalsIgnoreCase("8")) {
                                AppUtils2.openPdf(activity, video.getTitle(), pdfUrl,true);
                            }
                            else {
                                AppUtils2.openPdf(activity, video.getTitle(), pdfUrl,false);
                            }
                    } else {

                            // The cart item is built from the user id and the stored "id"
                            // preference, not from the video or the course model.
                            CartItems item = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                            AppUtils2.addToCart(activity, item, true, true, null);

                    }
                }

            });

        }

        /**
         * Builds a single-choice dialog with one entry per encrypted URL, labelled "title(size)",
         * with nothing preselected. Choosing one decrypts that URL with the key and IV derived
         * from the video's token and hands it to playOffline, which starts the download. The
         * caller checks that the URL list is not empty.
         */
        public void showQualityChooser(Video video) {
            //alert dialog
            AlertDialog.Builder list = new AlertDialog.Builder(activity);
            list.setTitle("Select Your Choice");
            final ArrayList<String> array = new ArrayList<>();
            for (int i = 0; i < video.getEncrypted_urls().size(); i++) {
                array.add(video.getEncrypted_urls().get(i).getTitle() + "(" + video.getEncrypted_urls().get(i).getSize() + ")");
            }
            // The labels are copied to an array because setSingleChoiceItems takes CharSequence[].
            CharSequence[] perRoom = array.toArray(new CharSequence[array.size()]);
            list.setSingleChoiceItems(perRoom, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {

                    String POSITION_VIDEO = video.getEncrypted_urls().get(which).getUrl();

                    // The key and IV both come from the video's own token, so that token must be
                    // present for the chosen URL to decrypt.
                    String signedUrl = CryptoUtils.decrypt(POSITION_VIDEO, CryptoUtils.keyFromToken(video.getToken()),
                            CryptoUtils.ivFromToken(video.getToken()));
                    playOffline("video", signedUrl, video);
                    // Closes the chooser through the adapter's dialog field, which is assigned
                    // when the dialog is created below.
                    dialog.dismiss();
                }
            });
            dialog = list.create();
            dialog.show();
        }

        /**
         * Starts or revives an offline download for the "video", "pdf" or "audio" types; other
         * types return without effect. It looks up the stored record for this video under "Feeds"
         * and acts on the Fetch status. Downloading or queued shows a toast, paused resumes, error
         * retries, and a missing record enqueues a new download. A done status matches none of
         * these cases and does nothing.
         */
        private void handleOfflineDownload(String fileType, String url, Video video) {

            if (fileType.equalsIgnoreCase("video") || fileType.equalsIgnoreCase("pdf")||fileType.equalsIgnoreCase("audio")){

                offlineData checkDownloadedData = OfflineDownloadManager
                        .getOfflineData(video.getId(), "Feeds", activity, video.getId());
                // A record loaded without its RequestInfo is given one from the request manager
                // before the status is read.
                if (checkDownloadedData != null && checkDownloadedData.getRequestInfo() == null) {
                    AppUtils.attachRequestInfo(checkDownloadedData, OfflineDownloadManager.getRequestManager());
                }
                if (checkDownloadedData != null && checkDownloadedData.getRequestInfo() != null) {
                    if (checkDownloadedData.getRequestInfo().getStatus() == Fetch.STATUS_DOWNLOADING ||
                            checkDownloadedData.getRequestInfo().getStatus() == Fetch.STATUS_QUEUED) {
                        // Only the toast text differs between PDF and the other two types.
                        if (fileType.equalsIgnoreCase("pdf")) {
                            AppUtils.showToast(activity, R.string.pdf_download_in_progress, activity, Toast.LENGTH_SHORT);
                        } else {
                            AppUtils.showToast(activity, R.string.video_download_in_progress, activity, Toast.LENGTH_SHORT);
                        }
                    } else if (checkDownloadedData.getRequestInfo().getStatus() == Fetch.STATUS_PAUSED) {
                        messageView.setVisibility(View.VISIBLE);
                        downloadProgress.setVisibility(View.VISIBLE);
                        downloadButton.setVisibility(View.GONE);
                        downloadIcon.setVisibility(View.GONE);
                        deleteIcon.setVisibility(View.VISIBLE);
                        messageView.setText(activity.getResources().getString(R.string.download_pending));
                        // A paused download resumes by its RequestInfo id, and the holder
                        // registers for the stored download id so progress reaches this row.
                        OfflineDownloadManager.getRequestManager().resume(checkDownloadedData.getRequestInfo().getId());
                        OfflineDownloadManager.getInstance().addListener(checkDownloadedData.getDownloadid(), this, video);
                    } else if (checkDownloadedData.getRequestInfo().getStatus() == Fetch.STATUS_ERROR) {
                        messageView.setVisibility(View.VISIBLE);
                        downloadProgress.setVisibility(View.VISIBLE);
                        downloadButton.setVisibility(View.GONE);

                        downloadIcon.setVisibility(View.GONE);
                        deleteIcon.setVisibility(View.VISIBLE);
                        messageView.setText(activity.getResources().getString(R.string.download_pending));
                        // A failed download is retried by the stored download id rather than the
                        // RequestInfo id.
                        OfflineDownloadManager.getRequestManager().retry(checkDownloadedData.getDownloadid());
                        OfflineDownloadManager.getInstance().addListener(checkDownloadedData.getDownloadid(), this, video);
                    }

                } else if (checkDownloadedData == null) {
                    // New download: the row shows the pending state first and reverts below if
                    // enqueue returns no id.
                    messageView.setVisibility(View.VISIBLE);
                    downloadProgress.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.GONE);
                    deleteIcon.setVisibility(View.VISIBLE);
                    messageView.setText(activity.getResources().getString(R.string.download_pending));

                    long downloadId = 0;
                    try {
                        // The file name is the last path segment of the URL-decoded URL, so
                        // "files/My%20Clip.mp4" is saved as "My Clip.mp4".
                        downloadId = OfflineDownloadManager.getInstance().enqueue(activity, video.getId(), url, (URLDecoder.decode(url, "UTF-8").split("/"))[(URLDecoder.decode(url, "UTF-8").split("/").length) - 1], "Feeds", video.getId(), true);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String message;
                    try {
                        message = "onClick: " + (URLDecoder.decode(url, "UTF-8").split("/"))[(url.split("/").length) - 1];
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // An id of 0 means no download was enqueued, either because enqueue returned 0
                    // or because a decode exception left the initial value. In that case the
                    // download button is shown again.
                    if (downloadId != 0) {
                        OfflineDownloadManager.getInstance().addListener(downloadId, this, video);
                    } else {
                        messageView.setVisibility(View.GONE);
                        downloadProgress.setVisibility(View.GONE);
                        downloadIcon.setVisibility(View.VISIBLE);
                        downloadIcon.setImageResource(R.mipmap.download_play_white);
                        downloadButton.setVisibility(View.VISIBLE);
                        AppUtils.setText(activity, R.string.download, downloadText);

                        deleteIcon.setVisibility(View.GONE);
                    }

                } else if (checkDownloadedData.getRequestInfo() == null) {
                    checkDownloadedData.setRequestInfo(OfflineDownloadManager.getRequestManager().get(checkDownloadedData.getDownloadid()));
                    if (checkDownloadedData.getRequestInfo() == null) {
                        Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    } else {
                        downloadIcon.performClick();
                    }
                }
            }
        }

        /**
         * Repaints the download controls from the stored Fetch record for this video: a progress
         * bar below 100, a percentage message while downloading, a play icon when done, and resume
         * or retry buttons when paused or failed. With no record, the row offers a fresh download.
         */
        public void updateDownloadState(Video video) {

            offlineData checkDownloadedData;
            checkDownloadedData = OfflineDownloadManager
                    .getOfflineData(video.getId(), "Feeds", activity, video.getId());

            if (checkDownloadedData != null && checkDownloadedData.getRequestInfo() == null) {
                AppUtils.attachRequestInfo(checkDownloadedData, OfflineDownloadManager.getRequestManager());
            }

            if (checkDownloadedData != null && checkDownloadedData.getRequestInfo() != null) {
                // Progress sets the bar's visibility first; the status branches below may override
                // it.
                downloadProgress.setVisibility(checkDownloadedData.getRequestInfo().getProgress() < 100 ? View.VISIBLE : View.GONE);
                // A queued download counts as in progress only below 100 percent.
                if (checkDownloadedData.getRequestInfo().getStatus() == Fetch.STATUS_DOWNLOADING ||
                        ((checkDownloadedData.getRequestInfo().getStatus() == Fetch.STATUS_QUEUED) && (checkDownloadedData.getRequestInfo().getProgress() < 100))) {

                    thumbBackground.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.GONE);

                    downloadIcon.setVisibility(View.GONE);
                    deleteIcon.setVisibility(View.VISIBLE);
                    downloadProgress.setVisibility(View.VISIBLE);
                    // With progress 42 the message reads the pending text, a space, then "42%"; at
                    // 0 only the pending text appears.
                    if (checkDownloadedData.getRequestInfo().getProgress() > 0) {
                        AppUtils.setTextWithSuffix(new StringBuilder().append(activity.getResources().getString(R.string.download_pending)).append(" ").append(checkDownloadedData.getRequestInfo().getProgress()), "%", messageView);
                    } else {
                        AppUtils.setText(activity, R.string.download_pending, messageView);
                    }
                    // Registering here reconnects this holder to a download already running, so
                    // later progress callbacks update it.
                    OfflineDownloadManager.getInstance().addListener(checkDownloadedData.getDownloadid(), this, video);

                } else if ((checkDownloadedData.getRequestInfo().getStatus() == Fetch.STATUS_DONE) &&
                        (checkDownloadedData.getRequestInfo().getProgress() == 100)) {

                    thumbBackground.setVisibility(View.VISIBLE);
                    AppUtils.setText(activity, R.string.downloaded_offline, messageView);
                    downloadButton.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.VISIBLE);
                    downloadIcon.setImageResource(R.mipmap.download_play_white);
                    deleteIcon.setVisibility(View.VISIBLE);
                    downloadProgress.setVisibility(View.GONE);
                } else if ((checkDownloadedData.getRequestInfo().getStatus() == Fetch.STATUS_PAUSED) &&
                        (checkDownloadedData.getRequestInfo().getProgress() < 100)) {

                    thumbBackground.setVisibility(View.VISIBLE);
                    downloadProgress.setVisibility(View.GONE);
                    deleteIcon.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.VISIBLE);
                    AppUtils.setText(activity, R.string.resume, downloadText);
                    downloadIcon.setVisibility(View.GONE);
                    AppUtils.setText(activity, R.string.download_pasued, messageView);

                } else if ((checkDownloadedData.getRequestInfo().getStatus() == Fetch.STATUS_ERROR) &&
                        (checkDownloadedData.getRequestInfo().getProgress() < 100)) {
                    thumbBackground.setVisibility(View.VISIBLE);
                    AppUtils.setText(activity, R.string.error_in_downloading, messageView);

                    deleteIcon.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.VISIBLE);
                    AppUtils.setText(activity, R.string.retry, downloadText);

                    downloadIcon.setVisibility(View.GONE);

                    downloadProgress.setVisibility(View.GONE);

                }
                // RequestInfo was checked non-null to enter this branch, so the message always
                // ends visible here.
                messageView.setVisibility(checkDownloadedData.getRequestInfo() == null ? View.INVISIBLE : View.VISIBLE);
            } else {

                // No record: the row offers a fresh download, with the download icon and no delete
                // option.
                thumbBackground.setVisibility(View.VISIBLE);
                downloadIcon.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.VISIBLE);
                AppUtils.setText(activity, R.string.download, downloadText);
                downloadIcon.setImageResource(R.mipmap.download_play_white);

                downloadProgress.setVisibility(View.GONE);
                messageView.setVisibility(View.GONE);
                deleteIcon.setVisibility(View.GONE);
            }
        }

        /**
         * Asks for confirmation before removing this video's offline copy. On yes it deletes the
         * record under "Feeds" and resets the row to the not-downloaded state with progress 0; on
         * no nothing changes. context is cast to Activity, so it must be one; the delete handler
         * passes the adapter's activity.
         */
        public void confirmDelete(Context context, String title, String message, Video video) {

            DialogUtils.showConfirmDialog(context,
                    title,
                    message,
                    context.getResources().getString(android.R.string.yes),
                    context.getResources().getString(android.R.string.no),
                    true,
                    new DialogUtils.ConfirmCallback() {
                        @Override
                        public void onConfirm() {

                            OfflineDownloadManager.deleteDownload(video.getId(), "Feeds", (Activity) context, video.getId());

                            thumbBackground.setVisibility(View.VISIBLE);
                            downloadButton.setVisibility(View.VISIBLE);
                            // getAdapter reaches the enclosing adapter from inside the anonymous
                            // callback to read its activity.
                            AppUtils.setText(getAdapter().activity, R.string.download, downloadText);
                            downloadIcon.setVisibility(View.VISIBLE);
                            downloadIcon.setImageResource(R.mipmap.download_play_white);
                            downloadProgress.setVisibility(View.GONE);
                            downloadProgress.setProgress(0);
                            messageView.setVisibility(View.GONE);
                            deleteIcon.setVisibility(View.GONE);
                        }
                    },
                    new DialogUtils.CancelCallback() {
                        @Override
                        public void onCancel() {
                        }
                    });
        }

        /**
         * Returns the text that follows the first recognised video-path marker, up to a '#', '&',
         * '?' or newline, or null when no piece matches. The input is trimmed and split on
         * whitespace, and each piece is tried in order. For "watch?v=abc123&t=5" it returns
         * "abc123". The click handlers below call Video_Detail_IBT.extractYoutubeId, not this
         * method.
         */
        public String extractYoutubeId(String url) {
            String temp = url;
            String[] splittedUrl = temp.trim().split("\\s+");
            url = splittedUrl[0];
            String videoID = null;
            String pattern = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|watch\\?v%3D|\u200c\u200b%2Fvideos%2F|embed%2\u200c\u200bF|youtu.be%2F|%2Fv%2\u200c\u200bF)[^#\\&\\?\\n]*";
            Pattern compiledPattern = Pattern.compile(pattern, Pattern.MULTILINE);
            for (int i = 0; i < splittedUrl.length; i++) {
                Matcher matcher = compiledPattern.matcher(splittedUrl[i]);
                if (matcher.find()) {
                    videoID = matcher.group();
                    return videoID;
                }
            }
            return null;
        }

        /**
         * Attaches the row's four tap targets for a video item: the download button, the delete
         * icon, the download icon and the whole row. The icon and the row share the same routing
         * by video_type, while the download button only acts on unlocked downloadable videos.
         */
        public void bindClickListeners(Video video, boolean showLayout, String fileType) {

            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For a locked item the download button does nothing, while the icon and row
                    // taps add the course to the cart. Here the guest check comes after the lock
                    // check.
                    if (video.getIs_locked().equalsIgnoreCase("0")) {
                        if (AppUtils.isGuest("0")) {
                            AppUtils.showToast(activity, R.string.guest_login_toast, activity, Toast.LENGTH_SHORT);
                            return;
                        }
                        // Only type "0" with file type "3" and is_Download "1" can be downloaded;
                        // anything else gets a toast.
                        if (video.getVideo_type().equalsIgnoreCase("0") && video.getFile_type().equals("3")) {
                            if (video.getIs_Download().equals("1")) {
                                // A missing or empty list is rejected here, as showQualityChooser
                                // iterates the list.
                                if (video.getEncrypted_urls() == null || (video.getEncrypted_urls().size() <= 0)) {
                                    AppUtils.showToast(activity, R.string.invalid_video_download, activity, Toast.LENGTH_SHORT);
                                    return;
                                }
                                // Progress is reset before the chooser opens, so an earlier value
                                // is not shown while the new download starts.
                                downloadProgress.setProgress(0);
                                showQualityChooser(video);
                            } else {
                                AppUtils.showToast(activity, R.string.invalid_video_download, activity, Toast.LENGTH_SHORT);
                            }
                        } else {
                            downloadProgress.setProgress(0);
                            AppUtils.showToast(activity, R.string.invalid_video_url, activity, Toast.LENGTH_SHORT);
                        }
                    }
                }
            });

            // Guests are stopped before the confirmation dialog.
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isGuest("0")) {
                        AppUtils.showToast(activity, R.string.guest_login_toast, activity, Toast.LENGTH_SHORT);
                        return;
                    }
                    confirmDelete(activity,
                            activity.getResources().getString(R.string.delete_download),
                            activity.getResources().getString(R.string.are_you_sure_delete_download),
                            video);
                }

            });

            // Routing by video_type. "0" with file type "3" opens the recorded video, "1" opens a
            // decrypted URL once it yields an id, "2" and "3" start VimeoPlayer, and "5" handles
            // live classes; anything else is rejected with a toast. Locked items go to the cart
            // instead.
            downloadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (AppUtils.isGuest("0")) {
                        AppUtils.showToast(activity, R.string.guest_login_toast, activity, Toast.LENGTH_SHORT);
                        return;
                    }

                    if (video.getIs_locked().equalsIgnoreCase("0")) {

                        if (video.getVideo_type().equals("0") && video.getFile_type().equals("3")) {
                            openVideo(video);
                        } else if (video.getVideo_type().equals("1")) {
                            // file_url is decrypted with the key and IV from the video's token,
                            // and the same decryption produces the URL that is opened.
                            String signedUrl = CryptoUtils.decrypt(video.getFile_url(), CryptoUtils.keyFromToken(video.getToken()), CryptoUtils.ivFromToken(video.getToken()));

                            if (Video_Detail_IBT.extractYoutubeId(signedUrl) != null) {

                                String encryptedUrl = CryptoUtils.decrypt(video.getFile_url(), CryptoUtils.keyFromToken(video.getToken()), CryptoUtils.ivFromToken(video.getToken()));
                                AppUtils2.openVideoUrl(activity, encryptedUrl, video);


                            } else {
                                AppUtils.showToast(activity, R.string.invalid_video_url, activity, Toast.LENGTH_SHORT);
                            }

                        } else if (video.getVideo_type().equals("2") || video.getVideo_type().equals("3")) {
                            Intent youtubeIntent = new Intent(activity, VimeoPlayer.class);
                            String youtubeId = video.getFile_url().split("/")[3];
                            youtubeIntent.putExtra("vimeo_id", youtubeId);
                            activity.startActivity(youtubeIntent);

                        } else if (video.getVideo_type().equals("5")) {
                            // live_on is compared with the current time at the moment of the tap.
                            if (Long.parseLong(video.getLive_on()) > TimeUtil.getCurrentTime()) {

                                AppUtils2.showMessage(activity, activity.getResources().getString(R.string.course_not_yet_live));

                            } else {
                                // A null is_live ends the tap with no message.
                                if (video.getIs_live() != null) {
                                    // is_live "1" streams at once. Otherwise live_status "0" means
                                    // not started, "2" means ended, and any other value streams.
                                    if (video.getIs_live().equals("1")) {

                                        String videoUrl = video.getFile_url();
                                        // The URL is written to the shared adapter field before
                                        // openStream, because streamVideo reads it from there.
                                        setVideoUrl(VideoFeedAdapter.this, videoUrl);
                                        openStream(video);

                                    } else {

                                        if (video.getLive_status().equals("0")) {

                                            AppUtils2.showMessage(activity, "Live Class is not yet started.");

                                        } else if (video.getLive_status().equals("2")) {

                                            AppUtils2.showMessage(activity, activity.getResources().getString(R.string.live_class_ended));

                                        } else {
                                            String videoUrl = video.getFile_url();
                                            setVideoUrl(VideoFeedAdapter.this, videoUrl);
                                            openStream(video);

                                        }
                                    }
                                }
                            }

                        } else {
                            AppUtils.showToast(activity, R.string.invalid_video_url, activity, Toast.LENGTH_SHORT);
                        }
                    } else {
                        CartItems item = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                        AppUtils2.addToCart(activity, item, true, true, null);
                    }
                }
            });

            // Whole-row tap with the same guest check, lock check and routing as the download
            // icon.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppUtils.isGuest("0")) {
                        AppUtils.showToast(activity, R.string.guest_login_toast, activity, Toast.LENGTH_SHORT);
                        return;
                    }
                    if (video.getIs_locked().equalsIgnoreCase("0")) {

                        if (video.getVideo_type().equals("0") && video.getFile_type().equals("3")) {

                            openVideo(video);

                        } else if (video.getVideo_type().equals("1")) {
                            // Same decryption and id check as the download icon's type "1" route.
                            String signedUrl = CryptoUtils.decrypt(video.getFile_url(), CryptoUtils.keyFromToken(video.getToken()), CryptoUtils.ivFromToken(video.getToken()));

                            if (Video_Detail_IBT.extractYoutubeId(signedUrl) != null) {

                                String encryptedUrl = CryptoUtils.decrypt(video.getFile_url(), CryptoUtils.keyFromToken(video.getToken()), CryptoUtils.ivFromToken(video.getToken()));
                                AppUtils2.openVideoUrl(activity, encryptedUrl, video);


                            } else {
                                AppUtils.showToast(activity, R.string.invalid_video_url, activity, Toast.LENGTH_SHORT);
                            }

                        } else if (video.getVideo_type().equals("2") || video.getVideo_type().equals("3")) {
                            Intent youtubeIntent = new Intent(activity, VimeoPlayer.class);
                            // Same fourth-piece extraction as above, with the same requirement on
                            // file_url.
                            String youtubeId = video.getFile_url().split("/")[3];
                            youtubeIntent.putExtra("vimeo_id", youtubeId);
                            activity.startActivity(youtubeIntent);

                        } else if (video.getVideo_type().equals("5")) {
                            // Same routing as the download icon: live_on later than the time of
                            // the tap blocks playback.
                            if (Long.parseLong(video.getLive_on()) > TimeUtil.getCurrentTime()) {

                                AppUtils2.showMessage(activity, activity.getResources().getString(R.string.course_not_yet_live));

                            } else {
                                // A null is_live again ends the tap with no message.
                                if (video.getIs_live() != null) {
                                    if (video.getIs_live().equals("1")) {

                                        String videoUrl = video.getFile_url();
                                        setVideoUrl(VideoFeedAdapter.this, videoUrl);
                                        openStream(video);

                                    } else {

                                        if (video.getLive_status().equals("0")) {

                                            AppUtils2.showMessage(activity, "Live Class is not yet started.");

                                        } else if (video.getLive_status().equals("2")) {

                                            AppUtils2.showMessage(activity, activity.getResources().getString(R.string.live_class_ended));

                                        } else {
                                            String videoUrl = video.getFile_url();
                                            setVideoUrl(VideoFeedAdapter.this, videoUrl);
                                            openStream(video);

                                        }
                                    }
                                }
                            }

                        } else {
                            AppUtils.showToast(activity, R.string.invalid_video_url, activity, Toast.LENGTH_SHORT);
                        }
                    } else {
                        // Locked: the same cart item as elsewhere, built from the user id and the
                        // "id" preference.
                        CartItems item = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                        AppUtils2.addToCart(activity, item, true, true, null);
                    }
                }
            });
        }


        /**
         * Opens a recorded video. A remaining_time of "0" blocks playback with a toast.
         * Downloadable videos play with "download" in the URL argument, empty cookie fields and
         * the course model. Other videos need a non-empty file_url, which is stored in the adapter
         * and streamed.
         */
        public void openVideo(Video video) {
            // This is a string comparison, so only the literal "0" blocks; a value such as "00"
            // passes.
            if (video.getRemaining_time().equalsIgnoreCase("0")) {

                AppUtils.showToast(activity, R.string.video_time_exhausted, activity, Toast.LENGTH_SHORT);

            } else {
                if (video.getIs_Download().equalsIgnoreCase("1")) {

                    // The cookie fields are set to empty strings rather than left unset.
                    CookieData cookieDetails = new CookieData();
                    cookieDetails.setCloudFrontKeyPairId("");
                    cookieDetails.setCloudFrontSignature("");
                    cookieDetails.setCloudFrontExpires("");
                    AppUtils2.playVideo(activity, "download", video, "stream", cookieDetails, false, singleStudy, false, "");

                } else {

                    if (!TextUtils.isEmpty(video.getFile_url())) {

                        String videoUrl = video.getFile_url();
                        setVideoUrl(VideoFeedAdapter.this, videoUrl);
                        streamVideo(video);

                    } else {

                        AppUtils.showToast(activity, R.string.video_not_stream, activity, Toast.LENGTH_SHORT);
                    }
                }
            }
        }

        /**
         * Entry point for streaming from the click handlers; it only forwards to streamVideo, so
         * the caller must have set the adapter's video URL first.
         */
        public void openStream(Video video) {

            streamVideo( video);

        }

        /**
         * Requests a playable link for the adapter's video_url and starts the player. Without a
         * network it shows a toast and sends nothing. Otherwise it shows a loading dialog, posts
         * the encrypted request and waits for the callback.
         */
        private void streamVideo(Video video) {

            if (AppUtils2.isNetworkAvailable(activity)) {

                progressDialog = new LoadingDialog(activity);
                progressDialog.show();

                PostMCQ m = PostMCQ.getInstance();
                WebInterface semanticAnalysisAPI = MakeMyExam.getRetrofit().create(WebInterface.class);

                // The request carries the URL set by setVideoUrl plus two empty strings; if no URL
                // was set, the initial empty value is sent.
                RequestTwoPOJO js = new RequestTwoPOJO(getVideoUrl(VideoFeedAdapter.this), "", "");

                String body = new Gson().toJson(js);


                // The JSON body is encrypted as a whole before it is sent.
                Call<String> call = semanticAnalysisAPI.API_REQUEST_VIDEO_LINK(CryptoUtils.encrypt(body));

                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                        // The dialog is dismissed before the body is checked. A null body
                        // therefore closes the loader and shows nothing else, and a JSONException
                        // is shown as an error.
                        progressDialog.dismiss();

                        if (response.body() != null) {

                            String decryptData = "";

                            try {

                                // The reply is decrypted with the app key and IV. If decryption
                                // throws, the raw body is parsed as JSON instead, so plain replies
                                // also work.
                                String value = CryptoUtils.decrypt(response.body(), CryptoUtils.getKey(), CryptoUtils.getIv());
                                decryptData = value;

                            } catch (Exception e) {

                                decryptData = response.body();

                            }

                            try {

                                JSONObject activeLinkObj = new JSONObject(decryptData);

                                // status must be the string "true"; any other value, including a
                                // missing field, opens an error dialog with auth_code and message.
                                if (activeLinkObj.optString("status").equals("true")) {

                                    // When status is "true" the data object is required:
                                    // optJSONObject returns null without it, and each read here
                                    // calls a method on the result.
                                    String streamUrl = activeLinkObj.optJSONObject("data").optString("url");
                                    String token = activeLinkObj.optJSONObject("data").optString("token");
                                    String CloudFrontKeyPairId = activeLinkObj.optJSONObject("data").optString("CloudFront-Key-Pair-Id");
                                    String CloudFrontSignature = activeLinkObj.optJSONObject("data").optString("CloudFront-Signature");
                                    String CloudFrontExpires = activeLinkObj.optJSONObject("data").optString("CloudFront-Expires");
                                    CookieData cookieDetails = new CookieData();
                                    cookieDetails.setCloudFrontKeyPairId(CloudFrontKeyPairId);
                                    cookieDetails.setCloudFrontSignature(CloudFrontSignature);
                                    cookieDetails.setCloudFrontExpires(CloudFrontExpires);
                                    // The stream URL inside data is itself encrypted, with the key
                                    // and IV from the video's token rather than the app key.
                                    String encodedStreamUrl = CryptoUtils.decrypt(streamUrl, CryptoUtils.keyFromToken(video.getToken()), CryptoUtils.ivFromToken(video.getToken()));
                                    // The stream token and signed-cookie values from the reply go
                                    // to the player; the course model argument is null here.
                                    AppUtils2.playVideo(activity, encodedStreamUrl, video, "stream", cookieDetails, false, null, false, token);

                                } else {

                                    DialogUtils.showErrorDialog(activity, activeLinkObj.optString("auth_code"), activeLinkObj.optString("message"), false);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                AppUtils.showError(e, activity, Toast.LENGTH_SHORT);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A failed call also dismisses the loader before the error is shown.
                        progressDialog.dismiss();
                        AppUtils.showError(t, activity, Toast.LENGTH_SHORT);
                    }
                });
            } else {

                Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Only forwards to handleOfflineDownload, which downloads rather than plays.
         */
        public void playOffline(String type, String url, Video video) {
            handleOfflineDownload(type, url, video);
        }

        /**
         * Lets anonymous callbacks inside the holder reach the enclosing adapter.
         */
        final VideoFeedAdapter getAdapter() {
            return VideoFeedAdapter.this;
        }

        /**
         * Called when a registered download finishes. It shows the finished state and records the
         * file with OfflineDownloadManager under "Feeds", using the video's file_url decrypted
         * with its token-derived key and the Fetch request id.
         */
        @Override
        public void onDownloadComplete(RequestInfo downloadInfo, long downloadId, Video video) {

            thumbBackground.setVisibility(View.VISIBLE);

            if (downloadProgress.getVisibility() != View.GONE) {
                downloadProgress.setVisibility(View.GONE);
            }
            AppUtils.setText(activity, R.string.downloaded_offline, messageView);
            downloadButton.setVisibility(View.GONE);

            downloadIcon.setVisibility(View.VISIBLE);
            downloadIcon.setImageResource(R.mipmap.download_play_white);
            deleteIcon.setVisibility(View.VISIBLE);


            OfflineDownloadManager.saveDownload(video.getId(), CryptoUtils.decrypt(video.getFile_url(),
                    CryptoUtils.keyFromToken(video.getToken()),
                    CryptoUtils.ivFromToken(video.getToken())), activity, false, true, "Feeds", downloadInfo.getId(), video.getId());
        }

        /**
         * Cancellation and file moves leave the row unchanged.
         */
        @Override
        public void onCancelled() {

        }

        @Override
        public void onFileMoved(File oldPath, File newPath, String fileName) {

        }

        /**
         * Maps each progress event onto the row's controls. Done shows the play icon, downloading
         * shows the bar and percentage, error offers retry, and removed resets the row to the
         * download offer. Other statuses, such as queued or paused, leave the row as it is.
         */
        @Override
        public void onDownloadProgress(Integer progress, int status, long downloadId) {
            // status codes reported by the download manager
            switch (status) {
                case Fetch.STATUS_DONE:
                    thumbBackground.setVisibility(View.VISIBLE);
                    AppUtils.setText(activity, R.string.downloaded_offline, messageView);
                    downloadButton.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.VISIBLE);
                    downloadIcon.setImageResource(R.mipmap.download_play_white);
                    deleteIcon.setVisibility(View.VISIBLE);
                    downloadProgress.setVisibility(View.GONE);
                    break;
                case Fetch.STATUS_DOWNLOADING:
                    thumbBackground.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.GONE);
                    deleteIcon.setVisibility(View.VISIBLE);
                    downloadProgress.setVisibility(View.VISIBLE);
                    // progress is an Integer that is unboxed here and in the comparison below, so
                    // a null value would throw.
                    downloadProgress.setProgress(progress);
                    if (progress > 0) {
                        AppUtils.setTextWithSuffix(new StringBuilder().append(activity.getResources().getString(R.string.download_pending)).append(" ").append(progress), "%", messageView);
                    } else {
                        AppUtils.setText(activity, R.string.download_pending, messageView);
                    }
                    break;
                case Fetch.STATUS_ERROR:
                    thumbBackground.setVisibility(View.VISIBLE);

                    downloadIcon.setVisibility(View.GONE);
                    downloadButton.setVisibility(View.VISIBLE);
                    AppUtils.setText(activity, R.string.retry, downloadText);

                    deleteIcon.setVisibility(View.VISIBLE);

                    downloadProgress.setVisibility(View.GONE);

                    AppUtils.setText(activity, R.string.error_in_downloading, messageView);

                    break;
                case Fetch.STATUS_REMOVED:
                    thumbBackground.setVisibility(View.VISIBLE);

                    // Removal resets the bar to 0, so a later download starts from an empty bar.
                    downloadProgress.setProgress(0);
                    downloadProgress.setVisibility(View.GONE);

                    downloadButton.setVisibility(View.VISIBLE);
                    AppUtils.setText(activity, R.string.download, downloadText);

                    downloadIcon.setVisibility(View.VISIBLE);
                    downloadIcon.setImageResource(R.mipmap.download_play_white);
                    deleteIcon.setVisibility(View.GONE);
                    messageView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Static accessors for the adapter's shared URL field; setVideoUrl returns the value it
     * assigned. One field serves every row, so the last write wins.
     */
    public static String getVideoUrl(VideoFeedAdapter courseSingleDetailsImproveAdapter) {
        return courseSingleDetailsImproveAdapter.video_url;
    }

    public static String setVideoUrl(VideoFeedAdapter courseSingleDetailsImproveAdapter, String videoUrl) {
        return courseSingleDetailsImproveAdapter.video_url = videoUrl;
    }

    /**
     * Exposes the course model to callbacks that need it.
     */
    public static SinglestudyModel getSingleStudy(VideoFeedAdapter courseSingleDetailsImproveAdapter) {
        return courseSingleDetailsImproveAdapter.singleStudy;
    }

    /**
     * Same request flow as streamVideo, but it reads video_url directly and passes the course
     * model to the player instead of null.
     */
    private void requestVideoLink(Video model) {

        if (AppUtils2.isNetworkAvailable(activity)) {

            progressDialog = new LoadingDialog(activity);
            progressDialog.show();


            PostMCQ m = PostMCQ.getInstance();
            WebInterface semanticAnalysisAPI = MakeMyExam.getRetrofit().create(WebInterface.class);

            // Sends whatever URL was last stored through setVideoUrl.
            RequestTwoPOJO js = new RequestTwoPOJO(video_url, "", "");

            String body = new Gson().toJson(js);


            Call<String> call = semanticAnalysisAPI.API_REQUEST_VIDEO_LINK(CryptoUtils.encrypt(body));

            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // The loader is dismissed before the body is checked, so a null body closes it
                    // and shows nothing else.
                    progressDialog.dismiss();
                    if (response.body() != null) {

                        String decryptData = "";

                        try {

                            String value = CryptoUtils.decrypt(response.body(), CryptoUtils.getKey(), CryptoUtils.getIv());
                            decryptData = value;

                        } catch (Exception e) {

                            decryptData = response.body();

                        }

                        try {
                            JSONObject activeLinkObj = new JSONObject(decryptData);
                            // Same status handling: "true" plays, and anything else shows the
                            // error dialog built from auth_code and message.
                            if (activeLinkObj.optString("status").equals("true")) {
                                String streamUrl = activeLinkObj.optJSONObject("data").optString("url");
                                String token = activeLinkObj.optJSONObject("data").optString("token");
                                String CloudFrontKeyPairId = activeLinkObj.optJSONObject("data").optString("CloudFront-Key-Pair-Id");
                                String CloudFrontSignature = activeLinkObj.optJSONObject("data").optString("CloudFront-Signature");
                                String CloudFrontExpires = activeLinkObj.optJSONObject("data").optString("CloudFront-Expires");
                                CookieData cookieDetails = new CookieData();
                                cookieDetails.setCloudFrontKeyPairId(CloudFrontKeyPairId);
                                cookieDetails.setCloudFrontSignature(CloudFrontSignature);
                                cookieDetails.setCloudFrontExpires(CloudFrontExpires);
                                // Decrypted with the key and IV from the model's own token.
                                String encodedStreamUrl = CryptoUtils.decrypt(streamUrl, CryptoUtils.keyFromToken(model.getToken()), CryptoUtils.ivFromToken(model.getToken()));

                                AppUtils2.playVideo(activity, encodedStreamUrl, model, "stream", cookieDetails, false, getSingleStudy(VideoFeedAdapter.this), false, token);

                            } else {
                                DialogUtils.showErrorDialog(activity, activeLinkObj.optString("auth_code"), activeLinkObj.optString("message"), false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showError(e, activity, Toast.LENGTH_SHORT);
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    progressDialog.dismiss();
                    AppUtils.showError(t, activity, Toast.LENGTH_SHORT);
                }
            });

        } else {
            // No network: a toast is shown and nothing is sent.
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
        }

    }


}
