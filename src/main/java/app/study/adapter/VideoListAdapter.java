/*
 * Feeds a RecyclerView with study items, shown as videos or PDFs, from a list that grows page by
 * page and can end in a placeholder row used as a loading footer. The adapter owns that list, the
 * paging flags and a few shared fields that its view holders read and write: the url to resolve,
 * the open dialog and the loading dialog. Each item row sets its visibility from the item's type,
 * lock and download fields, then wires taps. A tap opens a PDF, plays a local download, asks the
 * server for a playable link through fetchVideoLink, starts the Vimeo player, opens a decrypted
 * link, or adds the item to the cart when it is locked. Downloads go through
 * OfflineDownloadManager, with the row registered as listener so it repaints as status callbacks
 * arrive.
 */
package app.study.adapter;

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
import com.renrolix.academy.app.CustomViews.ExoSpeedDemo.CookieData;
import com.renrolix.academy.app.CustomViews.Vimeo.VimeoPlayer;
import com.renrolix.academy.app.Model.PoJoModel.RequestTwoPOJO;
import com.renrolix.academy.app.Model.PostMCQ;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.Model.offlineData;
import com.renrolix.academy.app.Practice.Modal.CartItems;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.MakeMyExam;
import com.renrolix.academy.app.Utils.Network.retrofit.WebInterface;
import com.google.gson.Gson;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.CryptoUtils;
import app.anim.AppUtils2;
import app.anim.TimeUtil;
import app.storage.OfflineDownloadManager;
import app.anim.DialogUtils;
import app.callback.ReloadListener;
import com.renrolix.academy.app.video.Activity.Video_Detail_IBT;
import app.course.curriculum.LoadingDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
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

/**
 * Two row types share one list: ITEM rows bind a Video, and a LOADING row is the last entry
 * whenever isLoadingAdded is set.
 */
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEM = 0;
    public static final int LOADING = 1;

    /**
     * Holds real items plus, while isLoadingAdded is true, one trailing empty Video that only
     * marks the footer slot.
     */
    public ArrayList<Video> videos;
    /**
     * Read by getItemViewType at bind time, so it must change together with adding or removing the
     * placeholder entry.
     */
    public boolean isLoadingAdded = false;
    /**
     * When true, the footer binds as an error with retry instead of a spinner; set through
     * showRetry.
     */
    public boolean retryPageLoad = false;

    /**
     * Shared across all rows: a tap handler writes it just before calling fetchVideoLink, which
     * sends it in the request body.
     */
    public String video_url = "";
    /**
     * Must be assigned before the footer's retry can be tapped, since FooterViewHolder.onClick
     * calls it without a null check.
     */
    public ReloadListener mCallback;
    /**
     * Footer error text; kept across calls because showRetry only overwrites it with a non-null
     * value.
     */
    public String errorMsg;
    /**
     * Compared with equalsIgnoreCase on every bind, so it must not be null; only "study_type_pdf"
     * selects the PDF layout.
     */
    public String studyType;

    public Activity activity;
    /**
     * Replaced by a new LoadingDialog on each network call and dismissed from that call's
     * callbacks.
     */
    public LoadingDialog progressDialog;
    public long currentTime;
    /**
     * The last quality dialog built by showQualityDialog; its choice handler dismisses whatever
     * this field holds at click time.
     */
    public AlertDialog dialog;

    /**
     * The activity is kept for strings, drawables, Glide, toasts, dialogs and starting other
     * screens, so rows must not outlive it.
     */
    public VideoListAdapter(Activity activity, String studyType){
        this.activity = activity;
        this.videos = new ArrayList<>();
        this.studyType = studyType;
        // Captured once here; the live checks made on tap read the current time instead.
        currentTime = TimeUtil.getCurrentTime();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here, though the other members use the list directly.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With five entries and the footer added, position 4 binds as LOADING and positions 0 to 3
        // as ITEM.
        return (position == videos.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type other than the two constants.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                View viewItem = inflater.inflate(R.layout.detail_single_item, parent, false);
                viewHolder = new VideoViewHolder(viewItem);
                break;
            case LOADING:
                View viewLoading = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new FooterViewHolder(viewLoading);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position rather than from the holder, so it relies on
        // isLoadingAdded still matching the list.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM:
                VideoViewHolder videoVH = (VideoViewHolder) holder;
                // Any studyType other than the PDF one, including unknown values, binds the video
                // layout.
                if(studyType.equalsIgnoreCase("study_type_video")){
                    videoVH.bindVideo(videos.get(position), false,"video",position);
                }else if(studyType.equalsIgnoreCase("study_type_pdf")){
                     videoVH.bindVideo(videos.get(position), false,"pdf",position);
                }else {
                    videoVH.bindVideo(videos.get(position), false,"video",position);
                }
                break;
            case LOADING:
                FooterViewHolder loadingVH = (FooterViewHolder) holder;
                // The footer shows either the error layout or the spinner, never both.
                if (retryPageLoad) {
                    loadingVH.mErrorLayout.setVisibility(View.VISIBLE);
                    loadingVH.mProgressBar.setVisibility(View.GONE);
                    loadingVH.mErrorTxt.setText(
                            errorMsg != null ?
                                    errorMsg :
                                    activity.getString(R.string.error_msg_unknown));

                } else {
                    loadingVH.mErrorLayout.setVisibility(View.GONE);
                    loadingVH.mProgressBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /*
   Helpers
   _________________________________________________________________________________________________
    */
    public void addVideo(Video c) {
        // Each insert is announced at the new last index, so the RecyclerView animates only that
        // row.
        videos.add(c);
        notifyItemInserted(videos.size() - 1);
    }

    /**
     * Adds one at a time, so a page of N items sends N separate insert notifications.
     */
    public void addVideos(List<Video> videos) {
        for (Video video : videos) {
            addVideo(video);
        }
    }

    public void removeVideo(Video c) {
        // indexOf matches by equals and only the first match is removed; an absent item leaves the
        // list untouched.
        int position = videos.indexOf(c);
        if (position > -1) {
            videos.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // The flag is cleared first; the loop then removes from the front, the placeholder
        // included, notifying each removal.
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            removeVideo(getVideo(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    public void addLoadingFooter() {
        // The flag is set before the empty Video is added so the new last row already binds as
        // LOADING when its insert is announced.
        isLoadingAdded = true;
        addVideo(new Video());
    }

    public void removeLoadingFooter() {
        // Removes whatever entry is last, assuming it is the placeholder. On an empty list the
        // index is -1 and getVideo throws.
        isLoadingAdded = false;

        int position = videos.size() - 1;
        Video item = getVideo(position);

        // The placeholder is a real object, so this check passes whenever an entry exists at that
        // index.
        if (item != null) {
            videos.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Video getVideo(int position) {
        return videos.get(position);
    }

    /**
     * One row; it also serves as the download listener registered for its video, so progress
     * callbacks repaint this holder.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements OfflineDownloadManager.DownloadListener {
        public final ImageView thumbnail;
        public final View rootView;
        /*
        =================================================
        =                Widget Objects                 =
        =================================================
        */
        /*      RecyclerView itemView     */

        public TextView messageText;
        public LinearLayout offlineLayout;
        public LinearLayout liveVodLayout;
        public RelativeLayout imageLayout;
        public GifImageView liveIcon;
        public RelativeLayout thumbBackground;
        public TextView liveOnText;
        public TextView totalViewText;
        public TextView liveDateText;
        public ImageView forwardIcon;
        public ProgressBar downloadProgress;
        public ImageView downloadIcon;
        public ImageView deleteIcon;
        public TextView titleText;
        public TextView subTitleText;
        public TextView dayText;
        public LinearLayout itemLayout;
        public CardView cardView;
        public Video video;
        public LinearLayout downloadButton;
        public TextView downloadText;
        public RecyclerView pdfRecycler;
        public LinearLayout viewPdfLayout;
        public LinearLayout pdfLayout;
        public LinearLayout objectiveLayout, subjectiveLayout, quizLayout;
        public TextView objectiveText, subjectiveText, quizText;
        public Button objectiveButton, subjectiveButton, quizButton;

        /*
        =================================================
        =                 Constructor                   =
        =================================================
        */
        public VideoViewHolder(View itemView) {
            // Every view is looked up once here; binding only changes visibility, text and images.
            super(itemView);
            this.rootView = itemView;

            titleText = itemView.findViewById(R.id.ibt_single_sub_vd_tv_title);
            dayText = itemView.findViewById(R.id.ibt_single_sub_vd_tv_day);
            forwardIcon = itemView.findViewById(R.id.forwardIV);
            liveIcon = itemView.findViewById(R.id.liveIV);
            thumbnail = itemView.findViewById(R.id.ibt_single_sub_vd_iv);
            cardView = itemView.findViewById(R.id.ibt_single_sub_vd_RL);
            subTitleText = itemView.findViewById(R.id.studySubTitleTV);
            liveOnText = itemView.findViewById(R.id.tv_liveon);
            totalViewText = itemView.findViewById(R.id.tv_liveon_tot);
            liveDateText = itemView.findViewById(R.id.tv_liveon_date);
            imageLayout = itemView.findViewById(R.id.ImageRL);
            itemLayout = itemView.findViewById(R.id.study_single_itemLL);
            messageText = itemView.findViewById(R.id.messageTV);
            thumbBackground = itemView.findViewById(R.id.thumb_background_rl);
            downloadProgress = itemView.findViewById(R.id.downloadprogessPB);
            deleteIcon = itemView.findViewById(R.id.deleteIV);
            downloadButton = itemView.findViewById(R.id.downloadBtn);
            downloadText = itemView.findViewById(R.id.downloadtxt);
            downloadIcon = itemView.findViewById(R.id.downloadIV);
            liveVodLayout = itemView.findViewById(R.id.live_vod_ll);
            offlineLayout = itemView.findViewById(R.id.rl1);
            viewPdfLayout = itemView.findViewById(R.id.view_pdf_ll);
            // Hidden at creation and hidden again by the PDF bind, so no path in this class shows
            // it.
            viewPdfLayout.setVisibility(View.GONE);
            pdfRecycler = itemView.findViewById(R.id.pdf_rec);
            pdfLayout = itemView.findViewById(R.id.llPDF);
            objectiveLayout = itemView.findViewById(R.id.llObjective);
            subjectiveLayout = itemView.findViewById(R.id.llSubjective);
            quizLayout = itemView.findViewById(R.id.llQuiz);

            objectiveText = itemView.findViewById(R.id.llObjectiveTV);
            subjectiveText = itemView.findViewById(R.id.llSubjectiveTV);
            quizText = itemView.findViewById(R.id.llQuizTV);

            objectiveButton = itemView.findViewById(R.id.llObjectiveBt);
            subjectiveButton = itemView.findViewById(R.id.llSubjectiveBt);
            quizButton = itemView.findViewById(R.id.llQuizBt);
        }

        /*
        =================================================
        =                Data Binding                   =
        =================================================
        */

        public void bindVideo(Video video, boolean multipleListener, String type, int position) {
            // "video" and "pdf" select two independent layouts; each branch sets its own
            // visibilities and listeners.
            if(type.equalsIgnoreCase("video")){
                // Numbering is one-based from the adapter position: position 0 shows "1.".
                dayText.setText(String.format("%s.",position+1));
                titleText.setText(video.getTitle());

                if(video.getPdf()!=null){
                   if(video.getPdf().size()>0){
                       pdfLayout.setVisibility(View.GONE);
                   }else {
                       pdfLayout.setVisibility(View.GONE);
                   }
                }else {
                    pdfLayout.setVisibility(View.GONE);
                }

            /* Tests */
                if(video.getTest_json()!=null && video.getTest_json().getObjective()!=null
                        &&video.getTest_json().getObjective().getTestList()!=null){
                    if(video.getTest_json().getObjective().getTestList().size()>0){
                        objectiveLayout.setVisibility(View.GONE);
                    } else {
                        objectiveLayout.setVisibility(View.GONE);
                    }
                }else {
                    objectiveLayout.setVisibility(View.GONE);
                }

                if(video.getTest_json()!=null && video.getTest_json().getSubjective()!=null
                        &&video.getTest_json().getSubjective().getTestList()!=null){
                    if(video.getTest_json().getSubjective().getTestList().size()>0){
                        subjectiveLayout.setVisibility(View.GONE);
                    }else {
                        subjectiveLayout.setVisibility(View.GONE);
                    }
                }else {
                    subjectiveLayout.setVisibility(View.GONE);
                }

                if(video.getTest_json()!=null && video.getTest_json().getQuiz()!=null
                        &&video.getTest_json().getQuiz().getTestList()!=null){
                    if(video.getTest_json().getQuiz().getTestList().size()>0){
                        quizLayout.setVisibility(View.GONE);
                    }else {
                        quizLayout.setVisibility(View.GONE);
                    }
                }else {
                    quizLayout.setVisibility(View.GONE);
                }

                // && binds tighter than ||, so this reads (live_on not "0" and type "5") or (type
                // "4" and is_live not "1").
                if(!video.getLive_on().equals("0")&&video.getVideo_type().equals("5")||video.getVideo_type().equals("4")&&!video.getIs_live().equals("1")){
                    liveVodLayout.setVisibility(View.VISIBLE);
                    offlineLayout.setVisibility(View.GONE);
                    liveOnText.setVisibility(View.GONE);
                    totalViewText.setVisibility(View.GONE);
                    liveDateText.setVisibility(View.VISIBLE);
                    // live_on is parsed as a number here, so a non-numeric value throws during
                    // bind.
                    liveDateText.setText(AppUtils.newBuilder("Live On : ").append( AppUtils2.formatLiveDate(Long.parseLong(video.getLive_on()))).toString());
                }else if (video.getVideo_type().equals("0")&& video.getIs_vod().equals("0")||video.getVideo_type().equals("0") && video.getIs_vod().equals("1")){
                    liveVodLayout.setVisibility(View.VISIBLE);
                    // The offline badge appears only for items flagged as downloadable.
                    if (video.getIs_Download().equalsIgnoreCase("1")) {
                        offlineLayout.setVisibility(View.VISIBLE);
                    } else {
                        offlineLayout.setVisibility(View.GONE);
                    }

                    liveOnText.setVisibility(View.VISIBLE);
                    totalViewText.setVisibility(View.VISIBLE);
                    liveDateText.setVisibility(View.VISIBLE);
                    // The three lengths arrive as strings; BigInteger parses them, and intValue
                    // keeps only the low 32 bits.
                    BigInteger bigInteger1 =new BigInteger(video.getVideo_length());
                    BigInteger bigInteger2 =new BigInteger(video.getPlaytime());
                    BigInteger bigInteger3 =new BigInteger(video.getRemaining_time());

                    String durationTitle ="Class\nDuration\n<font color='black'><b>"+ AppUtils2.formatDuration(bigInteger1.intValue())+"</b></font>";
                    // The view time is playtime minus remaining time, floored at zero: playtime
                    // 300 and remaining 120 give 180, while remaining 400 gives 0.
                    String timeViewTitle ="Total\nView Time\n<font color='black'><b>"+ AppUtils2.formatDuration(bigInteger2.intValue()-bigInteger3.intValue()>0?bigInteger2.intValue()-bigInteger3.intValue():0)+"</b></font>";
                    String remainingTitle ="Remaining\nTime\n<font color='red'><b>"+ AppUtils2.formatDuration(bigInteger3.intValue())+"</b></font>";

                    // Html.fromHtml turns the font and bold tags into styled spans, so the figure
                    // shows in black or red.
                    liveOnText.setText(Html.fromHtml(durationTitle));
                    totalViewText.setText(Html.fromHtml(timeViewTitle));
                    liveDateText.setText(Html.fromHtml(remainingTitle));

                }else {
                    liveVodLayout.setVisibility(View.GONE);
                    offlineLayout.setVisibility(View.GONE);
                    liveOnText.setVisibility(View.GONE);
                    totalViewText.setVisibility(View.GONE);
                    liveDateText.setVisibility(View.GONE);
                }
                // The live animation is loaded on every bind even when the icon is then hidden.
                Glide.with(activity).load(R.mipmap.live).into(liveIcon);
                // A null is_live hides the icon, like any value other than "1".
                if (video.getIs_live() != null) {
                    if (video.getIs_live().equals("1")) {
                        liveIcon.setVisibility(View.VISIBLE);
                    } else {
                        liveIcon.setVisibility(View.GONE);
                    }
                } else {
                    liveIcon.setVisibility(View.GONE);
                }
                /*load thumbnail image*/
                AppUtils2.loadImage(activity, video.getThumbnail_url(), activity.getDrawable(R.drawable.landscape_placeholder), thumbnail);

                // Type "0" with file type "3" is the only combination the download button will act
                // on.
                if(video.getVideo_type().equalsIgnoreCase("0") && video.getFile_type().equals("3")){
                    // Both download sub-branches set the same visibilities; the offline state is
                    // only painted by updateDownloadState.
                    if (video.getIs_locked().equals("0")) { // free to access
                        if (video.getIs_Download().equals("1")) {
                            thumbBackground.setVisibility(View.VISIBLE);
                            downloadButton.setVisibility(View.GONE);
                            downloadIcon.setVisibility(View.GONE);
                            downloadProgress.setVisibility(View.GONE);
                            deleteIcon.setVisibility(View.GONE);
                            messageText.setVisibility(View.GONE);
                        }else {
                            thumbBackground.setVisibility(View.VISIBLE);
                            downloadButton.setVisibility(View.GONE);
                            downloadIcon.setVisibility(View.GONE);
                            downloadProgress.setVisibility(View.GONE);
                            deleteIcon.setVisibility(View.GONE);
                            messageText.setVisibility(View.GONE);
                        }
                    } else {
                        // A locked item shows the lock image on the download icon, and tapping it
                        // goes to the cart in setActionListeners.
                        thumbBackground.setVisibility(View.VISIBLE);
                        downloadButton.setVisibility(View.GONE);
                        downloadIcon.setVisibility(View.VISIBLE);
                        downloadIcon.setImageResource(R.mipmap.white_lock);
                        deleteIcon.setVisibility(View.GONE);
                        messageText.setVisibility(View.GONE);
                        downloadProgress.setVisibility(View.GONE);
                    }
                } else{
                    if (video.getIs_locked().equals("0")) { // free to access
                        thumbBackground.setVisibility(View.VISIBLE);
                        downloadProgress.setVisibility(View.GONE);
                        downloadButton.setVisibility(View.GONE);
                        downloadIcon.setVisibility(View.GONE);
                        deleteIcon.setVisibility(View.GONE);
                        messageText.setVisibility(View.GONE);
                    } else {
                        thumbBackground.setVisibility(View.VISIBLE);
                        downloadButton.setVisibility(View.GONE);
                        downloadIcon.setVisibility(View.VISIBLE);
                        downloadIcon.setImageResource(R.mipmap.white_lock);
                        deleteIcon.setVisibility(View.GONE);
                        messageText.setVisibility(View.GONE);
                        downloadProgress.setVisibility(View.GONE);
                    }
                }

                // setOnClickListener keeps one listener per view, so rebinding replaces the old
                // handlers and each closure captures this bind's video.
                setActionListeners(video, multipleListener,type);
            }else {
                // The PDF row hides every video-only part and keeps only numbering, title,
                // thumbnail and lock state.
                dayText.setText(String.format("%s.",position+1));
                titleText.setText(video.getTitle());
                viewPdfLayout.setVisibility(View.GONE);
                liveVodLayout.setVisibility(View.GONE);
                offlineLayout.setVisibility(View.GONE);
                liveOnText.setVisibility(View.GONE);
                liveIcon.setVisibility(View.GONE);
                /*load thumbnail image*/
                AppUtils2.loadImage(activity, video.getThumbnail_url(), activity.getDrawable(R.drawable.landscape_placeholder), thumbnail);
                // Free PDFs hide the thumbnail overlay entirely; locked ones show it with the lock
                // image.
                if (video.getIs_locked().equals("0")) { // free to access
                    thumbBackground.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.GONE);
                    deleteIcon.setVisibility(View.GONE);
                    messageText.setVisibility(View.GONE);
                } else {
                    thumbBackground.setVisibility(View.VISIBLE);
                    downloadIcon.setVisibility(View.VISIBLE);
                    downloadIcon.setImageResource(R.mipmap.white_lock);
                    deleteIcon.setVisibility(View.GONE);
                    messageText.setVisibility(View.GONE);
                    downloadProgress.setVisibility(View.GONE);
                }
                setPdfClickListener(video, multipleListener,type);
            }
        }

        /**
         * Only the whole row reacts; the PDF layout wires no download, delete or icon handlers.
         */
        private void setPdfClickListener(Video video, boolean multipleListener, String type) {
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Guests are stopped before the lock check, so they never reach the cart
                    // either.
                    if (AppUtils.isGuest("0")) {
                        AppUtils.showToast(activity, R.string.guest_login_toast, activity, Toast.LENGTH_SHORT);
                        return;
                    }
                    if (video.getIs_locked().equalsIgnoreCase("0")) {
                        // An empty or null file url ends the tap with a toast.
                        if (TextUtils.isEmpty(video.getFile_url())) {
                            Toast.makeText(activity, "No PDF Found!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String url = video.getFile_url();
                        // File type "8" passes true to openPdf and every other type passes false.
                        if (video.getFile_type().equalsIgnoreCase("8")) {
                            AppUtils2.openPdf(activity, video.getTitle(), url, true);
                        } else AppUtils2.openPdf(activity, video.getTitle(), url, false);
                    } else {
                        // The cart entry pairs the user id with the "id" preference value, not
                        // with this item's id.
                        CartItems items = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                        AppUtils2.addToCart(activity, items, true, true, null);
                    }
                }
            });
        }
        /*
        =================================================
        =                Action Listeners               =
        =================================================
        */

        public void updateDownloadState(Video video) {
            // Offline records are looked up by the video id under the "Feeds" group.
            offlineData data = OfflineDownloadManager.getOfflineData(video.getId(), "Feeds", activity, video.getId());
            AppUtils.newBuilder("checkDownloadedData===========").append(video.getId()).toString();
            // A stored record may lack its request info; it is filled from the request manager
            // before the status is read.
            if (data != null && data.getRequestInfo() == null) {
                AppUtils.attachRequestInfo(data, OfflineDownloadManager.getRequestManager());
            }
            if (data != null && data.getRequestInfo() != null) {
                // Progress is shown whenever the progress is below 100; the branches below may change
                // this.
                downloadProgress.setVisibility(data.getRequestInfo().getProgress() < 100 ? View.VISIBLE : View.GONE);
                // 900 joins 901 only while the progress is below 100. A 900 record at 100 matches none
                // of the branches below.
                if (data.getRequestInfo().getStatus() == Fetch.STATUS_DOWNLOADING || (data.getRequestInfo().getStatus() == Fetch.STATUS_QUEUED && data.getRequestInfo().getProgress() < 100)) {
                    thumbBackground.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.GONE);
                    deleteIcon.setVisibility(View.VISIBLE);
                    downloadProgress.setVisibility(View.VISIBLE);
                    // The text is the pending string, a space, the number and a "%" suffix:
                    // progress 42 ends in " 42%".
                    if (data.getRequestInfo().getProgress() > 0) {
                        AppUtils.setTextWithSuffix(new StringBuilder().append(activity.getResources().getString(R.string.download_pending)).append(" ").append(data.getRequestInfo().getProgress()),"%", messageText);
                    } else {
                        AppUtils.setText(activity, R.string.download_pending, messageText);
                    }
                    // Registering the listener lets an already running download keep repainting
                    // this row after rebinding.
                    OfflineDownloadManager.getInstance().addListener(data.getDownloadid(), this, video);
                } else if (data.getRequestInfo().getStatus() == Fetch.STATUS_DONE && data.getRequestInfo().getProgress() == 100) {
                    thumbBackground.setVisibility(View.VISIBLE);
                    AppUtils.setText(activity, R.string.downloaded_offline, messageText);
                    downloadButton.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.VISIBLE);
                    downloadIcon.setImageResource(R.mipmap.download_play_white);
                    deleteIcon.setVisibility(View.VISIBLE);
                    downloadProgress.setVisibility(View.GONE);
                } else if (data.getRequestInfo().getStatus() == Fetch.STATUS_PAUSED && data.getRequestInfo().getProgress() < 100) {
                    thumbBackground.setVisibility(View.VISIBLE);
                    downloadProgress.setVisibility(View.GONE);
                    deleteIcon.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.VISIBLE);
                    AppUtils.setText(activity, R.string.resume, downloadText);
                    downloadIcon.setVisibility(View.GONE);
                    AppUtils.setText(activity, R.string.download_pasued, messageText);
                } else if (data.getRequestInfo().getStatus() == Fetch.STATUS_ERROR && data.getRequestInfo().getProgress() < 100) {
                    thumbBackground.setVisibility(View.VISIBLE);
                    AppUtils.setText(activity, R.string.error_in_downloading, messageText);
                    deleteIcon.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.VISIBLE);
                    AppUtils.setText(activity, R.string.retry, downloadText);
                    downloadIcon.setVisibility(View.GONE);
                    downloadProgress.setVisibility(View.GONE);
                }

                // Inside this branch the request info is non-null, so the message is always made
                // visible.
                messageText.setVisibility(data.getRequestInfo() == null ? View.INVISIBLE : View.VISIBLE);
            } else {
                // No record or no request info means no download exists yet, so the row offers a
                // fresh download.
                thumbBackground.setVisibility(View.VISIBLE);
                downloadIcon.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.VISIBLE);
                AppUtils.setText(activity, R.string.download, downloadText);
                downloadIcon.setImageResource(R.mipmap.download_play_white);
                downloadProgress.setVisibility(View.GONE);
                messageText.setVisibility(View.GONE);
                deleteIcon.setVisibility(View.GONE);
            }
        }

        /**
         * Checks that viewing time remains, then plays the local copy or asks the server for a
         * streaming link.
         */
        public void playOrDownload(Video video) {

            // Only the exact string "0" counts as exhausted.
            if (video.getRemaining_time().equalsIgnoreCase("0")){
                AppUtils.showToast(activity, R.string.video_time_exhausted, activity, Toast.LENGTH_SHORT);
                return;
            }

            // Downloadable items play through AppUtils2.playVideo with "download" as the source
            // and empty cookie fields.
            if (video.getIs_Download().equalsIgnoreCase("1")) {
                CookieData cookieData = new CookieData();
                cookieData.setCloudFrontKeyPairId("");
                cookieData.setCloudFrontSignature("");
                cookieData.setCloudFrontExpires("");

                AppUtils2.playVideo(activity, "download", video, "stream" , cookieData, false,
                        null, false, "");
            } else {
                // Streaming needs a file url; without one the tap ends with a toast.
                if (TextUtils.isEmpty(video.getFile_url())) {
                    AppUtils.showToast(activity, R.string.video_not_stream, activity, Toast.LENGTH_SHORT);
                    return;
                }
                // fetchVideoLink reads the shared video_url field, so it must be set first.
                video_url = video.getFile_url();
                fetchVideoLink(video);
            }
        }

        /**
         * Wires the download button, delete icon, download icon and the whole row for one bound
         * video.
         */
        public void setActionListeners(Video video, boolean multipleListener, String type) {
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Locked items are ignored by this button; nothing happens and no message is
                    // shown.
                    if (video.getIs_locked().equalsIgnoreCase("0")) {
                        if (AppUtils.isGuest("0")) {
                            AppUtils.showToast(activity, R.string.guest_login_toast, activity, Toast.LENGTH_SHORT);
                            return;
                        }
                        if (video.getVideo_type().equalsIgnoreCase("0") && video.getFile_type().equals("3")) {
                            if (video.getIs_Download().equals("1")) {
                                // A download needs at least one encrypted quality url to offer in
                                // the dialog.
                                if(video.getEncrypted_urls()==null||video.getEncrypted_urls().size()<=0){
                                    AppUtils.showToast(activity, R.string.invalid_video_download, activity, Toast.LENGTH_SHORT);
                                    return;
                                }
                                // The bar is reset before a new download so old progress does not
                                // show.
                                downloadProgress.setProgress(0);
                                showQualityDialog(video);
                            } else {
                                AppUtils.showToast(activity, R.string.invalid_video_download, activity, Toast.LENGTH_SHORT);
                            }
                        } else {
                            // Other item types cannot be downloaded and only get the invalid-url
                            // toast.
                            downloadProgress.setProgress(0);
                            AppUtils.showToast(activity, R.string.invalid_video_url, activity, Toast.LENGTH_SHORT);
                        }
                    }
                }
            });

            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppUtils.isGuest("0")) {
                        AppUtils.showToast(activity, R.string.guest_login_toast, activity, Toast.LENGTH_SHORT);
                        return;
                    }
                    // Deletion always goes through a confirmation dialog.
                    confirmDeleteDownload(activity, activity.getResources().getString(R.string.delete_download), activity.getResources().getString(R.string.are_you_sure_delete_download), video);
                }
            });


            // The download icon is the play or open action; the row click below routes the same
            // way.
            downloadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppUtils.isGuest("0")) {
                        AppUtils.showToast(activity, R.string.guest_login_toast, activity, Toast.LENGTH_SHORT);
                        return;
                    }

                    if (video.getIs_locked().equalsIgnoreCase("0")) {
                        // Type "0" with file type "3" goes through the time check and then local
                        // playback or link fetching.
                        if (video.getVideo_type().equals("0")&& video.getFile_type().equals("3")) {
                            playOrDownload(video);
                        } else if (video.getVideo_type().equals("1")) {
                            // The file url is decrypted with a key and IV derived from the item
                            // token, and the result must yield a video id.
                            String url = Video_Detail_IBT.extractYoutubeId( CryptoUtils.decrypt(video.getFile_url(),
                                    CryptoUtils.keyFromToken(video.getToken()), CryptoUtils.ivFromToken(video.getToken())));
                            // A found id only gates the open; the full decrypted url is what gets
                            // opened.
                            if (url != null) {
                                String homeUrl =CryptoUtils.decrypt(video.getFile_url(),
                                        CryptoUtils.keyFromToken(video.getToken()), CryptoUtils.ivFromToken(video.getToken()));
                                AppUtils2.openVideoUrl(activity, homeUrl, video);
                            }else {
                                AppUtils.showToast(activity, R.string.invalid_video_url, activity, Toast.LENGTH_SHORT);
                            }
                        } else if(video.getVideo_type().equals("2")||video.getVideo_type().equals("3")){ // Vimeo video
                            String vimeo_id = video.getFile_url().split("/")[3];
                            Intent intent2 = new Intent(activity, VimeoPlayer.class);
                            intent2.putExtra("vimeo_id",vimeo_id);
                            activity.startActivity(intent2);
                        }else if(video.getVideo_type().equals("5")){
                            // This compares live_on against the time of the tap. A non-numeric
                            // live_on throws here.
                            if(Long.parseLong(video.getLive_on())>TimeUtil.getCurrentTime()){
                                AppUtils2.showMessage(activity, activity.getResources().getString(R.string.course_not_yet_live));
                                return;
                            }
                            // A null is_live ends the tap with no message.
                            if (video.getIs_live() != null) {
                                if (video.getIs_live().equals("1")) {
                                    video_url = video.getFile_url();
                                    fetchVideoLink(video);
                                } else if (video.getLive_status().equals("0")) {
                                    AppUtils2.showMessage(activity, "Live Class is not yet started.");
                                } else if (video.getLive_status().equals("2")) {
                                    AppUtils2.showMessage(activity, activity.getResources().getString(R.string.live_class_ended));
                                } else {
                                    video_url = video.getFile_url();
                                    fetchVideoLink(video);
                                }
                            }
                        }else {
                            AppUtils.showToast(activity, R.string.invalid_video_url, activity, Toast.LENGTH_SHORT);
                        }
                    } else {
                        // Locked items of any type go to the cart instead of playing.
                        CartItems items = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                        AppUtils2.addToCart(activity, items, true, true, null);
                    }
                }
            });
            // Same routing as the download icon, so a tap anywhere on the row behaves alike.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppUtils.isGuest("0")) {
                        AppUtils.showToast(activity, R.string.guest_login_toast, activity, Toast.LENGTH_SHORT);
                        return;
                    }

                    if (video.getIs_locked().equalsIgnoreCase("0")) {
                        if (video.getVideo_type().equals("0")&& video.getFile_type().equals("3")) {
                            playOrDownload(video);
                        } else if (video.getVideo_type().equals("1")) {
                            String url = Video_Detail_IBT.extractYoutubeId( CryptoUtils.decrypt(video.getFile_url(),
                                    CryptoUtils.keyFromToken(video.getToken()), CryptoUtils.ivFromToken(video.getToken())));
                            if (url != null) {
                                String homeUrl =CryptoUtils.decrypt(video.getFile_url(),
                                        CryptoUtils.keyFromToken(video.getToken()), CryptoUtils.ivFromToken(video.getToken()));
                                AppUtils2.openVideoUrl(activity, homeUrl, video);
                            }else {
                                AppUtils.showToast(activity, R.string.invalid_video_url, activity, Toast.LENGTH_SHORT);
                            }
                        } else if(video.getVideo_type().equals("2")||video.getVideo_type().equals("3")){ // Vimeo video
                            String vimeo_id = video.getFile_url().split("/")[3];
                            Intent intent2 = new Intent(activity, VimeoPlayer.class);
                            intent2.putExtra("vimeo_id",vimeo_id);
                            activity.startActivity(intent2);
                        }else if(video.getVideo_type().equals("5")){
                            if(Long.parseLong(video.getLive_on())>TimeUtil.getCurrentTime()){
                                AppUtils2.showMessage(activity, activity.getResources().getString(R.string.course_not_yet_live));
                                return;
                            }
                            if (video.getIs_live() != null) {
                                if (video.getIs_live().equals("1")) {
                                    video_url = video.getFile_url();
                                    fetchVideoLink(video);
                                } else if (video.getLive_status().equals("0")) {
                                    AppUtils2.showMessage(activity, "Live Class is not yet started.");
                                } else if (video.getLive_status().equals("2")) {
                                    AppUtils2.showMessage(activity, activity.getResources().getString(R.string.live_class_ended));
                                } else {
                                    video_url = video.getFile_url();
                                    fetchVideoLink(video);
                                }
                            }
                        }else {
                            AppUtils.showToast(activity, R.string.invalid_video_url, activity, Toast.LENGTH_SHORT);
                        }
                    } else {
                        CartItems items = new CartItems(AppUtils.getUserId(), AppPreferences.getInstance().getString("id"));
                        AppUtils2.addToCart(activity, items, true, true, null);
                    }
                }
            });
        }

        /**
         * Returns the first id found in any whitespace-separated token, or null when none matches.
         */
        public String extractVideoId(String videoUrl) {
            videoUrl = videoUrl.trim();
            // Tokens come from splitting the trimmed text on runs of whitespace, so a pasted
            // sentence with a link still works.
            String[] vv = videoUrl.split("\\s+");
            String v = vv[0];
            String regex = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|watch\\?v%3D|\u200c\u200b%2Fvideos%2F|embed%2\u200c\u200bF|youtu.be%2F|%2Fv%2\u200c\u200bF)[^#\\&\\?\\n]*";
            Pattern compiledPattern = Pattern.compile(regex, Pattern.MULTILINE);
            for (int i = 0; i < vv.length; i++) {
                String occurrence = vv[i];
                Matcher matcher = compiledPattern.matcher(occurrence);
                if (matcher.find()) {
                    return matcher.group();
                }
            }
            // Null is returned when no token matches.
            return null;
        }

        /**
         * After the user confirms, the record is deleted and the row reverts to its not-downloaded
         * look; cancelling changes nothing.
         */
        public void confirmDeleteDownload(Context mContext, String msgTitle, String msgBody, Video video) {
            final Context context = mContext;
            DialogUtils.showConfirmDialog(mContext, msgTitle, msgBody,
                    mContext.getResources().getString(android.R.string.yes),
                    mContext.getResources().getString(android.R.string.no), true, new DialogUtils.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // The context is cast to Activity, so callers must pass one.
                            OfflineDownloadManager.deleteDownload(video.getId(), "Feeds", (Activity) context, video.getId());
                            // The row is repainted at once rather than waiting for a removal
                            // callback.
                            thumbBackground.setVisibility(View.VISIBLE);
                            downloadButton.setVisibility(View.VISIBLE);
                            AppUtils.setText(activity, R.string.download, downloadText);
                            downloadIcon.setVisibility(View.VISIBLE);
                            downloadIcon.setImageResource(R.mipmap.download_play_white);
                            downloadProgress.setVisibility(View.GONE);
                            downloadProgress.setProgress(0);
                            messageText.setVisibility(View.GONE);
                            deleteIcon.setVisibility(View.GONE);
                        }
                    }, new DialogUtils.CancelCallback() {
                        @Override
                        public void onCancel() {
                        }
                    });
        }

        /**
         * Lists each encrypted quality url and downloads the one the user picks.
         */
        public void showQualityDialog(Video video) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Select Your Choice");

            List<CharSequence> optionsList = new ArrayList<>();
            for (int i = 0; i < video.getEncrypted_urls().size(); i++) {
                // Each label is the title followed by the size in brackets: title "HD" and size
                // "50MB" show as "HD(50MB)".
                optionsList.add(video.getEncrypted_urls().get(i).getTitle() + "(" + video.getEncrypted_urls().get(i).getSize() + ")");
            }

            CharSequence[] data = optionsList.toArray(new CharSequence[optionsList.size()]);
            // Passing -1 preselects nothing, so the first tap on an option is the choice.
            builder.setSingleChoiceItems(data, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int option) {
                    // The option index maps to the same index in the encrypted url list, and that
                    // url is decrypted with the token key and IV.
                    String url = CryptoUtils.decrypt(video.getEncrypted_urls().get(option).getUrl(),
                            CryptoUtils.keyFromToken(video.getToken()), CryptoUtils.ivFromToken(video.getToken()));
                    downloadOrResume("video", url, video);
                    // The shared dialog field is dismissed, which is this dialog unless another
                    // was created since.
                    dialog.dismiss();
                }
            });
            // The dialog is stored so the choice handler above can reach it.
            dialog = builder.create();
            dialog.show();
        }

        // download all types of url
        private void downloadOrResume(String title, String url, Video video) {
            // Only "video", "pdf" and "audio" are handled; other titles do nothing.
            if (title.equalsIgnoreCase("video") || title.equalsIgnoreCase("pdf") || title.equalsIgnoreCase("audio")) {
                AppUtils.newBuilder("getOfflineDataIds===========").append(video.getId()).toString();
                // The lookup and the request info repair mirror updateDownloadState, so both see
                // the same record state.
                offlineData data = OfflineDownloadManager.getOfflineData(video.getId(), "Feeds", activity, video.getId());
                if (data != null && data.getRequestInfo() == null) {
                    AppUtils.attachRequestInfo(data, OfflineDownloadManager.getRequestManager());
                }
                if (data != null && data.getRequestInfo() != null) {
                        // A running or queued download is not started twice; the user only gets a
                        // toast.
                        if (data.getRequestInfo().getStatus() == Fetch.STATUS_DOWNLOADING || data.getRequestInfo().getStatus() == Fetch.STATUS_QUEUED) {
                        if (title.equalsIgnoreCase("pdf")) {
                            AppUtils.showToast(activity, R.string.pdf_download_in_progress, activity, Toast.LENGTH_SHORT);
                        } else {
                            AppUtils.showToast(activity, R.string.video_download_in_progress, activity, Toast.LENGTH_SHORT);
                        }
                    } else if (data.getRequestInfo().getStatus() == Fetch.STATUS_PAUSED) {
                        // A paused download is resumed by request id, and the row is shown as
                        // pending again.
                        messageText.setVisibility(View.VISIBLE);
                        downloadProgress.setVisibility(View.VISIBLE);
                        downloadButton.setVisibility(View.GONE);
                        downloadIcon.setVisibility(View.GONE);
                        deleteIcon.setVisibility(View.VISIBLE);
                        messageText.setText(activity.getResources().getString(R.string.download_pending));
                        OfflineDownloadManager.getRequestManager().resume(data.getRequestInfo().getId());
                        OfflineDownloadManager.getInstance().addListener(data.getDownloadid(), this, video);
                    } else if (data.getRequestInfo().getStatus() == Fetch.STATUS_ERROR) {
                        messageText.setVisibility(View.VISIBLE);
                        downloadProgress.setVisibility(View.VISIBLE);
                        downloadButton.setVisibility(View.GONE);
                        downloadIcon.setVisibility(View.GONE);
                        deleteIcon.setVisibility(View.VISIBLE);
                        messageText.setText(activity.getResources().getString(R.string.download_pending));
                        // A failed download is retried by the stored download id rather than the
                        // request id.
                        OfflineDownloadManager.getRequestManager().retry(data.getDownloadid());
                        OfflineDownloadManager.getInstance().addListener(data.getDownloadid(), this, video);
                    }
                } else if (data == null) {
                    // With no record, the row turns pending before the new download is queued.
                    messageText.setVisibility(View.VISIBLE);
                    downloadProgress.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.GONE);
                    deleteIcon.setVisibility(View.VISIBLE);
                    messageText.setText(activity.getResources().getString(R.string.download_pending));
                    // Zero marks a failed enqueue, including the decoding exception path below.
                    long downloadId = 0;
                    try {
                        // The file name is the last slash part of the URL-decoded url:
                        // ".../a/b%20c.mp4" gives "b c.mp4".
                        downloadId = OfflineDownloadManager.getInstance().enqueue(activity, video.getId(), url,
                                URLDecoder.decode(url, "UTF-8").split("/")[(URLDecoder.decode(url, "UTF-8").split("/")).length - 1],
                                "Feeds", video.getId(),
                                true);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    try {
                        String string1 = "onClick: " + URLDecoder.decode(url, "UTF-8").split("/")[(url.split("/")).length - 1];
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Only a real id gets a listener; otherwise the row goes back to offering a
                    // download.
                    if (downloadId != 0) {
                        OfflineDownloadManager.getInstance().addListener(downloadId, this, video);
                    } else {
                        messageText.setVisibility(View.GONE);
                        downloadProgress.setVisibility(View.GONE);
                        downloadIcon.setVisibility(View.VISIBLE);
                        downloadIcon.setImageResource(R.mipmap.download_play_white);
                        downloadButton.setVisibility(View.VISIBLE);
                        AppUtils.setText(activity, R.string.download, downloadText);
                        deleteIcon.setVisibility(View.GONE);
                    }
                } else if (data.getRequestInfo() == null) {
                    // Reached only when the earlier repair still left no request info; the manager
                    // is asked again by download id.
                    data.setRequestInfo(OfflineDownloadManager.getRequestManager().get(data.getDownloadid()));
                    if (data.getRequestInfo() == null) {
                        Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                    } else {
                        // Once the record is repaired, the tap is replayed through the download
                        // icon's listener.
                        downloadIcon.performClick();
                    }
                }

            }
        }

        @Override
        public void onDownloadComplete(RequestInfo downloadInfo, long fileSize, Video video) {
            // Switches the row to the downloaded look, then records the finished file.
            thumbBackground.setVisibility(View.VISIBLE);
            if (downloadProgress.getVisibility() != View.GONE) {
                downloadProgress.setVisibility(View.GONE);
            }
            // The row switches to the downloaded look before the follow-up startDownload call.
            // That call gets the decrypted file url and downloadInfo.getId().
            AppUtils.setText(activity, R.string.downloaded_offline, messageText);
            downloadButton.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.VISIBLE);
            downloadIcon.setImageResource(R.mipmap.download_play_white);
            deleteIcon.setVisibility(View.VISIBLE);

            // The saved record gets the decrypted file url, the finished request's id and the
            // video id under "Feeds".
            OfflineDownloadManager.saveDownload(video.getId(), CryptoUtils.decrypt(video.getFile_url(),
                    CryptoUtils.keyFromToken(video.getToken()), CryptoUtils.ivFromToken(video.getToken())), activity,
                    false, true, "Feeds", downloadInfo.getId(), video.getId());

        }

        // 901: in progress, 903: finished, 904: failed, 905: removed
        @Override
        public void onDownloadProgress(Integer progress, int statusCode, long mID) {
            // Status codes without a case leave the row unchanged; mID is not read.
            switch (statusCode) {
                case Fetch.STATUS_DOWNLOADING:
                    thumbBackground.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.GONE);
                    deleteIcon.setVisibility(View.VISIBLE);
                    downloadProgress.setVisibility(View.VISIBLE);
                    // The bar takes the reported progress directly.
                    downloadProgress.setProgress(progress);
                    if (progress > 0) {
                        AppUtils.setTextWithSuffix(new StringBuilder().append(activity.getResources().getString(R.string.download_pending)).append(" ").append(progress),"%",messageText);
                    } else {
                        AppUtils.setText(activity, R.string.download_pending, messageText);
                    }
                    break;
                case Fetch.STATUS_ERROR:
                    thumbBackground.setVisibility(View.VISIBLE);
                    downloadIcon.setVisibility(View.GONE);
                    downloadButton.setVisibility(View.VISIBLE);
                    AppUtils.setText(activity, R.string.retry, downloadText);
                    deleteIcon.setVisibility(View.VISIBLE);
                    downloadProgress.setVisibility(View.GONE);
                    AppUtils.setText(activity, R.string.error_in_downloading, messageText);
                    break;
                case Fetch.STATUS_DONE:
                    thumbBackground.setVisibility(View.VISIBLE);
                    AppUtils.setText(activity, R.string.downloaded_offline, messageText);
                    downloadButton.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.VISIBLE);
                    downloadIcon.setImageResource(R.mipmap.download_play_white);
                    deleteIcon.setVisibility(View.VISIBLE);
                    downloadProgress.setVisibility(View.GONE);
                    break;
                case Fetch.STATUS_REMOVED:
                    thumbBackground.setVisibility(View.VISIBLE);
                    // After a removal the bar is reset so a later download starts from empty.
                    downloadProgress.setProgress(0);
                    downloadProgress.setVisibility(View.GONE);
                    downloadButton.setVisibility(View.VISIBLE);
                    AppUtils.setText(activity, R.string.download, downloadText);
                    downloadIcon.setVisibility(View.VISIBLE);
                    downloadIcon.setImageResource(R.mipmap.download_play_white);
                    deleteIcon.setVisibility(View.GONE);
                    messageText.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * Moving a file needs no change to the row.
         */
        @Override
        public void onFileMoved(File storageDir, File saveFile, String downloadType) {
        }

        /**
         * A cancel leaves the row as it was.
         */
        @Override
        public void onCancelled() {
        }
    }

    /*
        =================================================
        =              Loading Footer Item                 =
        =================================================
        */
    public class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Spinner and error views of the paging footer, switched by onBindViewHolder from
         * retryPageLoad.
         */
        public ProgressBar mProgressBar;
        public ImageButton mRetryBtn;
        public TextView mErrorTxt;
        public LinearLayout mErrorLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);

            mProgressBar = (ProgressBar) itemView.findViewById(R.id.loadmore_progress);
            mRetryBtn = (ImageButton) itemView.findViewById(R.id.loadmore_retry);
            mErrorTxt = (TextView) itemView.findViewById(R.id.loadmore_errortxt);
            mErrorLayout = (LinearLayout) itemView.findViewById(R.id.loadmore_errorlayout);

            // The retry button and the whole error area both trigger a reload.
            mRetryBtn.setOnClickListener(this);
            mErrorLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.loadmore_retry:
                case R.id.loadmore_errorlayout:

                    // The spinner comes back before the reload starts, so a quick failure can show
                    // the error again.
                    showRetry(false, null);
                    mCallback.onReload();

                    break;
            }
        }
    }

    /**
     * Toggles the footer between spinner and error and keeps the newest non-null message.
     */
    public void showRetry(boolean show, String errorMsg) {
        this.retryPageLoad = show;
        // Only the last row is refreshed, since the footer is always the last entry.
        notifyItemChanged(videos.size() - 1);

        // The message is stored after the change notice; the rebind runs later, so it still reads
        // the new text.
        if (errorMsg != null) this.errorMsg = errorMsg;
    }

    /**
     * Resolves the shared video_url into a playable stream and opens the player, guarded by a
     * network check and a loading dialog.
     */
    private void fetchVideoLink(Video video) {
        if (!AppUtils2.isNetworkAvailable(activity)) {
            Toast.makeText(activity, R.string.Retry_with_Internet_connection, Toast.LENGTH_LONG).show();
           return;
        }
        // Each call makes a new dialog and stores it in the field, which both callbacks dismiss.
        progressDialog =new LoadingDialog(activity);

        progressDialog.show();
        PostMCQ postMCQ = PostMCQ.getInstance();
        WebInterface api = MakeMyExam.getRetrofit().create(WebInterface.class);
        // The request carries video_url and two empty strings, serialised with Gson and then
        // encrypted.
        RequestTwoPOJO requestTwo = new RequestTwoPOJO(video_url,"","");
        Call<String> SpeedCall = api.API_REQUEST_VIDEO_LINK(CryptoUtils.encrypt(new Gson().toJson(requestTwo)));
        SpeedCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The dialog is dismissed first, so it closes even when the body is null and
                // nothing else is shown.
                progressDialog.dismiss();
                String stringResponse = "";
                if (response.body() != null) {
                    // The body is decrypted with the app key and IV; if that throws, the raw body
                    // is parsed as JSON instead.
                    try {
                        stringResponse = CryptoUtils.decrypt(response.body(), CryptoUtils.getKey(), CryptoUtils.getIv());
                    } catch (Exception e) {
                        stringResponse = response.body();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(stringResponse);

                        // Only a status of exactly "true" plays; any other answer shows the
                        // server's auth code and message.
                        if (jsonObject.optString("status").equals("true")) {
                            String url = jsonObject.optJSONObject("data").optString("url");
                            String token = jsonObject.optJSONObject("data").optString("token");
                            String CloudFrontKeyPairId = jsonObject.optJSONObject("data").optString("CloudFront-Key-Pair-Id");
                            String CloudFrontSignature = jsonObject.optJSONObject("data").optString("CloudFront-Signature");
                            String CloudFrontExpires = jsonObject.optJSONObject("data").optString("CloudFront-Expires");

                            CookieData cookieData = new CookieData();
                            cookieData.setCloudFrontKeyPairId(CloudFrontKeyPairId);
                            cookieData.setCloudFrontSignature(CloudFrontSignature);
                            cookieData.setCloudFrontExpires(CloudFrontExpires);
                            // The returned url is decrypted with the item token's key and IV, not
                            // the app key used for the body.
                            String newUrl = CryptoUtils.decrypt(url,CryptoUtils.keyFromToken(video.getToken()),CryptoUtils.ivFromToken(video.getToken()));

                            // The three cookie fields and the returned token go to the player with
                            // the decrypted url.
                            AppUtils2.playVideo(activity,newUrl,video,"stream",cookieData,true,
                                   null, false, token);
                        }else {
                           DialogUtils.showErrorDialog(activity,jsonObject.optString("auth_code"),jsonObject.optString("message"),false);
                        }

                    } catch (JSONException e) {
                        // Unparseable JSON ends with the generic error toast.
                        e.printStackTrace();
                        Toast.makeText(activity, R.string.error_msg_unknown, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Transport failures close the dialog and report the throwable through
                // AppUtils.showError.
                progressDialog.dismiss();
                AppUtils.showError(t, activity, Toast.LENGTH_SHORT);
            }
        });
    }

}
