/*
 * Binds one file row of a course curriculum list and drives everything the row does after binding.
 * The row shows the file's type icon, its free label, its lock state and its offline download
 * state. Its listeners download, resume, retry, open or delete the file, and for "test" files they
 * fetch test series details and open a quiz. Call the constructor, then bindViews, then the
 * six-argument setClickListeners: the last two fill the shared fields (views, fileMeta,
 * downloadId, unit and file indexes) that the click handlers, the download callbacks and the API
 * callbacks all read. Download events and API responses come back to this object, and each
 * download callback acts only when its id matches downloadId.
 */
package app.course.curriculum;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renrolix.academy.app.Courses.Activity.QuizActivity;
import com.renrolix.academy.app.Model.Courses.CourseLockedManager;
import com.renrolix.academy.app.Model.Courses.Curriculam;
import com.renrolix.academy.app.Model.Courses.SingleCourseData;
import com.renrolix.academy.app.Model.Courses.quiz.QuizModel;
import com.renrolix.academy.app.Model.Courses.quiz.Quiz_Basic_Info;
import com.renrolix.academy.app.Model.Video;
import com.renrolix.academy.app.Model.offlineData;
import com.renrolix.academy.app.R;
import com.renrolix.academy.app.Utils.Network.APIInterface;
import com.google.gson.Gson;

import app.anim.AppPreferences;
import app.anim.AppUtils;
import app.anim.AppUtils2;
import app.anim.DialogUtils;
import app.course.adapter.BaseRowAdapter;
import app.storage.OfflineDownloadManager;
import com.tonyodev.fetch.Fetch;
import com.tonyodev.fetch.request.RequestInfo;
import app.network.endpoints.ApiRequester;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * The row is its own download listener and its own API callback, so progress events and test
 * series responses land on this row's methods and can update its views.
 */
public class CurriculumFileHolder implements OfflineDownloadManager.DownloadListener, ApiRequester.ApiCallback {
    public TextView fileTypeText, messageText, itemCountText, freeTV;
    public LinearLayout submainLayout, parentLayout, shownLayout, lockedLayout, subParentLayout;
    public LinearLayout rowLayout;
    public ImageView itemTypeIcon, deleteIcon, downloadIcon, resultIcon, lockStatusIcon;
    public ProgressBar downloadProgress;
    public View dividerView;
    public View itemView;

    public String emptyText = "";
    /**
     * unlockNextFlag is set on each bind; when true, playing a downloaded video or starting a quiz
     * unlocks the next unit, and the row's divider is hidden. isSectionEnd is stored on bind but
     * not read here.
     */
    public boolean unlockNextFlag = false, isSectionEnd;
    public SingleCourseData course;
    public Activity activity;
    public OfflineDownloadManager.DownloadListener downloadlistener;
    /**
     * The file currently bound to this row; the result, download-complete and API handlers read
     * this field rather than a listener's captured argument.
     */
    public Curriculam.File_meta fileMeta;
    public Curriculam.File_meta pendingFileMeta;
    /**
     * Id of the download this row tracks; it stays 0 until a download is found or enqueued, and
     * the download callbacks ignore any event whose id differs.
     */
    public long downloadId;
    /**
     * Positions of this row in curriculum, set on bind; unlockNext uses unitIndex to find the next
     * unit.
     */
    public int unitIndex, fileIndex;
    public ArrayList<Curriculam> curriculum;
    /**
     * Adapter that is told which unit index to unlock after this row's content has been opened.
     */
    public BaseRowAdapter unlockCallback;
    public View.OnClickListener itemClickListener;
    public ApiRequester requestHelper;


    /**
     * Registers this object as the download listener and as the ApiRequester callback, so test
     * series requests sent from this row come back to createCall and onResponseParsed.
     */
    public CurriculumFileHolder(Activity activity, BaseRowAdapter unlockListener, SingleCourseData course,
                                ArrayList<Curriculam> curriculum) {
        this.course = course;
        this.activity = activity;
        this.downloadlistener = this;
        this.curriculum = curriculum;
        this.unlockCallback = unlockListener;
        requestHelper = new ApiRequester(this, activity);
    }

    /**
     * Must run before either setClickListeners overload or any callback, because every view field
     * stays null until it is looked up here. itemView keeps the whole row so its click opens the
     * file.
     */
    public void bindViews(View view) {
        rowLayout = view.findViewById(R.id.rl1);
        fileTypeText = view.findViewById(R.id.fileTypeTV);
        itemTypeIcon = view.findViewById(R.id.itemTypeimageIV);
        deleteIcon = view.findViewById(R.id.deleteIV);
        submainLayout = view.findViewById(R.id.submainLL);
        parentLayout = view.findViewById(R.id.parentLL);
        downloadProgress = view.findViewById(R.id.downloadprogessPB);
        dividerView = view.findViewById(R.id.dividerId);
        messageText = view.findViewById(R.id.messageTV);
        downloadIcon = view.findViewById(R.id.downloadIV);
        resultIcon = view.findViewById(R.id.seeResultIV);
        itemCountText = view.findViewById(R.id.itemCountTV);
        lockedLayout = view.findViewById(R.id.lockedLL);
        shownLayout = view.findViewById(R.id.shownLL);
        lockStatusIcon = view.findViewById(R.id.itemLockStatus);
        freeTV = view.findViewById(R.id.freeTV);
        subParentLayout = view.findViewById(R.id.subparentLL);
        itemView = view;
        // Indents the row content slightly; scaleY makes the progress bar 1.5 times taller without
        // changing its layout height.
        submainLayout.setPadding(5, 0, 0, 0);
        downloadProgress.setScaleY(1.5f);
    }

    /**
     * Opens a file only when its download record reports Fetch.STATUS_DONE, and only the "video"
     * type has a case, so other finished types do nothing here. A null data argument makes it look
     * the record up by file id, type and course id.
     */
    public void openDownloadedFile(Curriculam.File_meta file, offlineData data) {
        if (data == null)
            data = OfflineDownloadManager.getOfflineData(file.getId(), file.getFile(), activity, course.getId());
        // Records read from storage may lack their Fetch request info, so it is attached before
        // the status is checked.
        if (data != null && data.getRequestInfo() == null)
            AppUtils.attachRequestInfo(data, OfflineDownloadManager.getRequestManager());
        if (data != null && data.getRequestInfo() != null && data.getRequestInfo().getStatus() == Fetch.STATUS_DONE)
            switch (file.getFile()) {
                case "video":
                    // Plays the local copy found at the app files directory plus the stored
                    // relative link, then unlocks the next unit when this row is flagged to do so.
                    AppUtils2.playVideo(this.activity, activity.getFilesDir() + "/" + data.getLink(), "stream");
                    if (unlockNextFlag)
                        unlockNext(true);
                    break;
            }
    }

    /**
     * Installs the row, download, delete and result listeners; the handlers read the course and
     * this holder's fields at click time. The six-argument overload calls this after it has set
     * fileMeta, so the result listener sees the right file.
     */
    public void setClickListeners(final Curriculam.File_meta file, final int unitPosition, final int fileIndex) {

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap opens a non-test file only when the course is purchased ("1"); free
                // files (tag "0") in an unpurchased course still get the buy toast here and can
                // only be opened through the download icon.
                if (!file.getFile().equals("test")) {
                    if (course.getIs_purchased().equals("1")) {
                        openDownloadedFile(file, null);
                    } else {
                        AppUtils.showToast(activity, R.string.courseBuy, activity, Toast.LENGTH_SHORT);
                    }
                }
            }
        });

        // The download icon works as a state machine keyed on the stored download status:
        // in-progress shows a toast, paused resumes, error retries, done opens the file, and no
        // record starts a new download.
        downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!file.getFile().equals("test")) {
                    // Allowed when the course is purchased or the file is free (tag "0"); for
                    // example tag "0" with is_purchased "0" still downloads.
                    if (course.getIs_purchased().equals("1") || file.getTag().equalsIgnoreCase("0")) {
                        String videoId = file.getId();
                        String fileType = file.getFile();
                        offlineData data = OfflineDownloadManager.getOfflineData(videoId, fileType, activity, course.getId());

                        if (data != null && data.getRequestInfo() == null)
                            AppUtils.attachRequestInfo(data, OfflineDownloadManager.getRequestManager());
                        // All four status views are hidden first and then only those that fit the
                        // current status are shown again; in the downloading or queued case they
                        // stay hidden until the next progress callback redraws them.
                        downloadProgress.setVisibility(View.GONE);
                        deleteIcon.setVisibility(View.GONE);
                        messageText.setVisibility(View.GONE);
                        downloadIcon.setVisibility(View.GONE);

                        if (data != null && data.getRequestInfo() != null) {
                            if (data.getRequestInfo().getStatus() == Fetch.STATUS_DOWNLOADING ||
                                    data.getRequestInfo().getStatus() == Fetch.STATUS_QUEUED) {
                                // Downloading...
                                Toast.makeText(activity, R.string.file_download_in_progress, Toast.LENGTH_SHORT).show();
                            } else if (data.getRequestInfo().getStatus() == Fetch.STATUS_PAUSED) {
                                // Downloading Pasued
                                messageText.setVisibility(View.VISIBLE);
                                downloadProgress.setVisibility(View.VISIBLE);
                                downloadIcon.setVisibility(View.GONE);
                                deleteIcon.setVisibility(View.VISIBLE);
                                messageText.setText(R.string.download_pending);
                                // downloadId is stored before resuming so that the progress
                                // callbacks for this id pass the id check in onDownloadProgress.
                                downloadId = data.getDownloadid();
                                OfflineDownloadManager.getRequestManager().resume(data.getRequestInfo().getId());
                                OfflineDownloadManager.getInstance().addListener(data.getDownloadid(), downloadlistener);
                            } else if (data.getRequestInfo().getStatus() == Fetch.STATUS_ERROR) {
                                // Error in downloading
                                messageText.setVisibility(View.VISIBLE);
                                downloadProgress.setVisibility(View.VISIBLE);
                                downloadIcon.setVisibility(View.GONE);
                                deleteIcon.setVisibility(View.VISIBLE);
                                messageText.setText(R.string.download_pending);
                                downloadId = data.getDownloadid();
                                // An errored download is retried under its existing download id
                                // and the listener is registered again for that id.
                                OfflineDownloadManager.getRequestManager().retry(data.getDownloadid());
                                OfflineDownloadManager.getInstance().addListener(data.getDownloadid(), downloadlistener);
                            } else if (data.getRequestInfo().getStatus() == Fetch.STATUS_DONE) {
                                // Downloaded Offline
                                messageText.setText(R.string.downloaded_offline);
                                downloadProgress.setVisibility(View.GONE);
                                downloadIcon.setVisibility(View.VISIBLE);
                                downloadIcon.setImageResource(R.mipmap.eye_on);
                                deleteIcon.setVisibility(View.VISIBLE);
                                // A finished download switches the icon to the eye image and opens
                                // the file right away.
                                openDownloadedFile(file, data);
                            }
                        } else if (data == null) {
                            // Download has been never started for this file.
                            messageText.setVisibility(View.VISIBLE);
                            downloadProgress.setVisibility(View.VISIBLE);
                            downloadIcon.setVisibility(View.GONE);
                            deleteIcon.setVisibility(View.VISIBLE);
                            messageText.setText(R.string.download_pending);
                            // 0 marks failure: if enqueue throws or returns 0, the row goes back
                            // to showing the download icon with no progress or delete button.
                            long id = 0l;
                            try {
                                // The stored file name is the last path segment of the URL-decoded
                                // link; for example a link ending in lesson%201.mp4 gives the name
                                // "lesson 1.mp4".
                                id = OfflineDownloadManager.getInstance().enqueue(activity, file.getId(), file.getLink(), URLDecoder.decode(file.getLink(), "UTF-8").split("/")[URLDecoder.decode(file.getLink(), "UTF-8").split("/").length - 1], file.getFile(), course.getId());
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                            // Only a real id is stored and listened to, so later callbacks for
                            // this download update this row.
                            if (id != 0) {
                                downloadId = id;
                                OfflineDownloadManager.getInstance().addListener(id, downloadlistener);
                            } else {
                                downloadProgress.setVisibility(View.GONE);
                                downloadIcon.setVisibility(View.VISIBLE);
                                deleteIcon.setVisibility(View.GONE);
                            }
                        } else if (data.getRequestInfo() == null) {
                            // If the record exists but had no request info, it is fetched by
                            // download id; when found, performClick runs this same listener again
                            // so the status branches above handle it.
                            data.setRequestInfo(OfflineDownloadManager.getRequestManager().get(data.getDownloadid()));
                            if (data.getRequestInfo() == null)
                                Toast.makeText(activity, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                            else
                                downloadIcon.performClick();
                        }

                    } else {
                        AppUtils.showToast(activity, R.string.courseBuy, activity, Toast.LENGTH_SHORT);
                    }
                }
            }
        });

        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For non-test files this icon deletes the download after confirmation. For tests
                // it serves as the start or re-attempt button and sends the test series request,
                // whose reply reaches createCall and then onResponseParsed; this needs a purchased
                // course or a free test.
                try {

                    if (!file.getFile().equals("test"))
                        confirmDelete(file, activity, activity.getResources().getString(R.string.delete_download), activity.getResources().getString(R.string.are_you_sure_delete_download));
                    else if (course.getIs_purchased().equals("1") || file.getTag().equals("0"))
                        // For tests this button loads the test series info
                        requestHelper.sendRequest("https://api.coursehub.example/index.php/data_model/courses/test_series/get_test_series_with_id?pro_data=1", "", true);
                    else
                        Toast.makeText(activity, "Please buy course before start Test Series", Toast.LENGTH_SHORT).show();


                } catch (Exception e) {
                }
            }
        });

        // Giving this layout a click listener makes it clickable, so taps on it are consumed here
        // and do not open the file through the row's own listener.
        subParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The result icon gets a listener only on test rows; it opens the quiz result screen and
        // passes the stored attempt status as "status".
        if (file.getFile().equals("test")) {
            resultIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Needs a purchased course and a non-empty attempt status on the bound file; a
                    // free test in an unpurchased course also gets the buy toast here.
                    if (course.getIs_purchased().equals("1") && !TextUtils.isEmpty(fileMeta.isIs_user_attemp())) {

                        Intent intent = new Intent(activity, QuizActivity.class);
                        intent.putExtra("frag_type", "resultscreen");
                        intent.putExtra("status", fileMeta.isIs_user_attemp());
                        intent.putExtra("Practice","");
                        activity.startActivity(intent);

                    } else {
                        Toast.makeText(activity, "Please buy course before start Test Series", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    /**
     * With flag true it records the next unit (unitIndex + 1) as unlocked for this course and
     * tells the adapter to unlock it. On the last unit curriculum.get throws
     * IndexOutOfBoundsException, which is caught: with 3 units and unitIndex 2, get(3) throws and
     * nothing is unlocked.
     */
    private void unlockNext(boolean flag) {
        try {
            if (flag) {// file at lower level have to be unlocked
                if (curriculum.get(unitIndex + 1) != null) {
                    CourseLockedManager.addCourseLockStatus(course.getId(), String.valueOf(unitIndex + 1), activity);
                    unlockCallback.unlockUnit(unitIndex + 1);
                }
            } else {
                if (curriculum.get(unitIndex).getFile_meta().get(fileIndex + 1) != null) {
                    curriculum.get(unitIndex).getFile_meta().get(fileIndex + 1).getId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a yes/no dialog; on yes it deletes the stored download for this file and course and
     * resets the row to its never-downloaded look, and on cancel it does nothing.
     */
    public void confirmDelete(final Curriculam.File_meta file, final Activity dialogActivity, String title, String message) {

        DialogUtils.showConfirmDialog(dialogActivity, title,
                message,
                dialogActivity.getResources().getString(android.R.string.yes), dialogActivity.getResources().getString(android.R.string.no), true, new DialogUtils.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        OfflineDownloadManager.deleteDownload(file.getId(), file.getFile(), dialogActivity, course.getId());
                        downloadIcon.setVisibility(View.VISIBLE);
                        downloadIcon.setImageResource(R.mipmap.download_download);
                        downloadProgress.setVisibility(View.GONE);
                        // The progress value is reset so a new download starts drawing from 0 and
                        // not from the deleted download's last percentage.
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
     * Main bind entry point, called for each row shown. It stores the file, its positions and
     * flags in fields first, because the click handlers, callbacks and API methods read those
     * fields later. It then sets the title, free label, divider and type icon, and sets up either
     * the download state or the test state.
     */
    public void setClickListeners(Curriculam.File_meta file, int unitPosition, int fileIndex, boolean unlocknextFlag, boolean isSectionEnd, String purchaseStatus) {
        this.fileMeta = file;
        this.unitIndex = unitPosition;
        this.fileIndex = fileIndex;
        this.unlockNextFlag = unlocknextFlag;
        this.isSectionEnd = isSectionEnd;
        fileTypeText.setText(file.getTitle());

        // purchaseStatus "0" means not bought; in that case files tagged "0" get the red free
        // label, and a purchased course hides the label.
        if (purchaseStatus.equals("0")) {
            try {
                if (file.getTag().equals("0")) {
                    freeTV.setText(activity.getResources().getString(R.string.free));
                    freeTV.setTextColor(activity.getResources().getColor(R.color.notification_red));
                }
            } catch (Exception e) {
            }
        } else
            freeTV.setVisibility(View.GONE);


        // Rows flagged to unlock the next unit drop their divider; all other rows show it.
        if (unlocknextFlag)
            dividerView.setVisibility(View.GONE);
        else
            dividerView.setVisibility(View.VISIBLE);

        // File type strings pick the icon; any type not listed, including null-free unknown
        // values, gets the generic course icon.
        switch (file.getFile()) {
            case "pdf":
                itemTypeIcon.setImageResource(R.mipmap.pdf_);
                break;
            case "ppt":
                itemTypeIcon.setImageResource(R.mipmap.ppt);
                break;
            case "video":
                itemTypeIcon.setImageResource(R.mipmap.play_);
                break;
            case "epub":
                itemTypeIcon.setImageResource(R.mipmap.epub);
                break;
            case "test":
                itemTypeIcon.setImageResource(R.mipmap.test);
                break;
            case "doc":
                itemTypeIcon.setImageResource(R.mipmap._doc_quiz);
                break;
            default:
                itemTypeIcon.setImageResource(R.mipmap.courses_blue);
                break;
        }

        // Non-test files: a paid file (tag "1") in an unpurchased course only loses its
        // submainLayout click listener, and its lock and row views keep whatever state they
        // already had.
        if (!fileMeta.getFile().equalsIgnoreCase("test")) {
            if (fileMeta.getTag().equalsIgnoreCase("1") && course.getIs_purchased().equalsIgnoreCase("0")) {
                submainLayout.setOnClickListener(null);
            } else if (fileMeta.getTag().equalsIgnoreCase("0") || course.getIs_purchased().equalsIgnoreCase("1")) {
                lockStatusIcon.setImageResource(R.drawable.ibt_unlock);
                rowLayout.setVisibility(View.VISIBLE);
                lockedLayout.setVisibility(View.GONE);
                setClickListeners(file, unitPosition, fileIndex);


                // Every status view is reset before the stored status is read, so a row reused for
                // another file does not keep the previous file's status views.
                offlineData data = OfflineDownloadManager.getOfflineData(file.getId(), file.getFile(), activity, course.getId());
                //Download icon initial States
                downloadIcon.setImageResource(R.mipmap.download_download);
                downloadProgress.setVisibility(View.GONE);
                deleteIcon.setVisibility(View.GONE);
                messageText.setVisibility(View.GONE);
                downloadIcon.setVisibility(View.GONE);

                if (data != null) {
                    if (data.getRequestInfo() == null) {
                        AppUtils.attachRequestInfo(data, OfflineDownloadManager.getRequestManager());
                    }
                    if (data.getRequestInfo() != null) {
                        // The progress bar shows only while progress is below 100.
                        downloadProgress.setVisibility(data.getRequestInfo().getProgress() < 100 ? View.VISIBLE : View.GONE);
                        // A queued download counts as in progress only below 100 percent; the
                        // listener is registered again so that progress from a running download
                        // reaches the newly bound row.
                        if (data.getRequestInfo().getStatus() == Fetch.STATUS_DOWNLOADING ||
                                (data.getRequestInfo().getStatus() == Fetch.STATUS_QUEUED && data.getRequestInfo().getProgress() < 100)) {
                            // Downloading...
                            downloadIcon.setVisibility(View.GONE);
                            deleteIcon.setVisibility(View.VISIBLE);
                            messageText.setText(R.string.download_pending);
                            downloadId = data.getDownloadid();
                            OfflineDownloadManager.getInstance().addListener(data.getDownloadid(), downloadlistener);
                        } else if (data.getRequestInfo().getStatus() == Fetch.STATUS_DONE && data.getRequestInfo().getProgress() == 100) {
                            // Downloaded Offline
                            messageText.setText(R.string.downloaded_offline);
                            downloadProgress.setVisibility(View.GONE);
                            downloadIcon.setVisibility(View.VISIBLE);
                            downloadIcon.setImageResource(R.mipmap.eye_on);
                            deleteIcon.setVisibility(View.VISIBLE);
                        } else if (data.getRequestInfo().getStatus() == Fetch.STATUS_PAUSED && data.getRequestInfo().getProgress() < 100) {
                            // Downloading Pasued
                            downloadProgress.setProgress(data.getRequestInfo().getProgress());
                            deleteIcon.setVisibility(View.VISIBLE);
                            downloadIcon.setVisibility(View.VISIBLE);
                            downloadIcon.setImageResource(R.mipmap.download_pause);
                            messageText.setText(R.string.download_pasued);
                        } else if (data.getRequestInfo().getStatus() == Fetch.STATUS_ERROR && data.getRequestInfo().getProgress() < 100) {
                            // Error in downloading
                            messageText.setText(R.string.error_in_downloading);
                            deleteIcon.setVisibility(View.VISIBLE);
                            downloadProgress.setProgress(data.getRequestInfo().getProgress());
                            downloadIcon.setVisibility(View.VISIBLE);
                            downloadIcon.setImageResource(R.mipmap.download_reload);
                        }

                        messageText.setVisibility(data.getRequestInfo() == null ? View.GONE : View.VISIBLE);
                    } else {
                        downloadProgress.setVisibility(View.GONE);
                        deleteIcon.setVisibility(View.GONE);
                        messageText.setVisibility(View.GONE);
                        downloadIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    downloadProgress.setVisibility(View.GONE);
                    deleteIcon.setVisibility(View.GONE);
                    messageText.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.VISIBLE);
                }


            }

        } else {
            // Test rows: a paid test in an unpurchased course only loses its submainLayout click
            // listener, and free or purchased tests get their listeners.
            if (fileMeta.getTag().equalsIgnoreCase("1") && course.getIs_purchased().equalsIgnoreCase("0")) {
                submainLayout.setOnClickListener(null);
            } else if (fileMeta.getTag().equalsIgnoreCase("0") || course.getIs_purchased().equalsIgnoreCase("1")) {
                lockedLayout.setVisibility(View.GONE);
                lockStatusIcon.setImageResource(R.drawable.ibt_unlock);
                setClickListeners(file, unitPosition, fileIndex);

                // A non-empty attempt status means the test was taken: the result icon shows and
                // the delete icon becomes a reload (re-attempt) button, while untaken tests show
                // the start image on the same icon.
                if (!TextUtils.isEmpty(this.fileMeta.isIs_user_attemp())) {

                    rowLayout.setVisibility(View.VISIBLE);
                    resultIcon.setVisibility(View.VISIBLE);
                    deleteIcon.setVisibility(View.VISIBLE);
                    deleteIcon.setImageResource(R.mipmap.reload);

                    // This is one shared preference key, and every test row that is bound
                    // overwrites it. showQuizInfoDialog uses this row's own attempt status
                    // instead to decide whether to show the remarks line.
                    AppPreferences.getInstance().setBoolean("re_attempt", true);

                    // The reload image is drawn with 13 px padding on each side; the start image
                    // uses none, and the padding is set on both paths because the view may be
                    // reused.
                    deleteIcon.setPadding(13, 13, 13, 13);
                } else {

                    rowLayout.setVisibility(View.VISIBLE);
                    deleteIcon.setVisibility(View.VISIBLE);
                    deleteIcon.setImageResource(R.mipmap.start3);

                    AppPreferences.getInstance().setBoolean("re_attempt", false);

                    deleteIcon.setPadding(0, 0, 0, 0);
                }
            }

        }


    }

    /**
     * Acts only for this row's download id. It ends with the message "downloaded offline", the eye
     * icon and the delete icon shown and the progress bar hidden, then saves the download record
     * under the same file name that enqueue was given.
     */
    @Override
    public void onDownloadComplete(RequestInfo downreq, long id, Video link) {
        if (downloadId == id) {
            downloadProgress.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.GONE);
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(R.string.downloaded_offline);
            downloadIcon.setVisibility(View.VISIBLE);
            downloadIcon.setImageResource(R.mipmap.eye_on);
            deleteIcon.setVisibility(View.VISIBLE);
            try {
                String fileId = fileMeta.getId();
                String fileType = fileMeta.getFile();
                // The record is saved with Fetch's request id from downreq, so later lookups can
                // attach the request info again.
                OfflineDownloadManager.saveDownload(fileId,
                        URLDecoder.decode(fileMeta.getLink(), "UTF-8").split("/")[URLDecoder.decode(fileMeta.getLink(), "UTF-8").split("/").length - 1],
                        activity, false, true, fileType, downreq.getId(), course.getId());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (downloadProgress.getVisibility() != View.GONE)
                downloadProgress.setVisibility(View.GONE);

        }

    }

    /**
     * Acts only for this row's download id. It first hides every status view, shows the progress
     * bar and message, then sets views per status, and always sets the bar from persent at the
     * end.
     */
    @Override
    public void onDownloadProgress(Integer persent, int status, long id) {
        if (downloadId == id) {
            downloadProgress.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.GONE);
            downloadProgress.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.VISIBLE);
            // Queued: the delete button and the pending message show while the file waits to
            // start.
            if (status == Fetch.STATUS_QUEUED) {
                // Download has been never started for this file.
                downloadIcon.setVisibility(View.GONE);
                deleteIcon.setVisibility(View.VISIBLE);
                messageText.setText(R.string.download_pending);
            } else if (status == Fetch.STATUS_REMOVED) {
                downloadProgress.setProgress(0);
                downloadProgress.setVisibility(View.GONE);
                downloadIcon.setVisibility(View.VISIBLE);
                downloadIcon.setImageResource(R.mipmap.download_download);
                deleteIcon.setVisibility(View.GONE);
                messageText.setVisibility(View.GONE);
            } else if (status == Fetch.STATUS_ERROR) {
                downloadIcon.setImageResource(R.mipmap.download_reload);
                downloadIcon.setVisibility(View.VISIBLE);
                deleteIcon.setVisibility(View.VISIBLE);
                messageText.setText(R.string.error_in_downloading);
            } else if (status == Fetch.STATUS_DOWNLOADING) {
                downloadIcon.setVisibility(View.GONE);
                deleteIcon.setVisibility(View.VISIBLE);
                if (persent > 0)
                    messageText.setText("Downloading..." + persent + "%");
                else
                    messageText.setText(R.string.download_pending);
            }

            downloadProgress.setProgress(persent);
        }

    }

    @Override
    public void onFileMoved(File path, File offlineData, String m) {

    }

    /**
     * Maps the test series request URL to its Retrofit call, passing the current user id and this
     * row's file link; any other URL gives null.
     */
    @Override
    public Call<String> createCall(String requestUrl, String requestData, APIInterface apiInterface) {
        switch (requestUrl) {
            case "https://api.coursehub.example/index.php/data_model/courses/test_series/get_test_series_with_id?pro_data=1":
                return apiInterface.getCompleteInfoTestSeries(AppUtils.getUserId(), fileMeta.getLink());
        }
        return null;
    }

    /**
     * A "status" of the string "true" parses the "data" object into a QuizModel and opens the info
     * dialog; any other value passes the response's "message" to showErrorMessage.
     */
    @Override
    public void onResponseParsed(JSONObject object, String requestUrl, String requestData, boolean forQueue) throws JSONException {
        Gson parser = new Gson();
        switch (requestUrl) {
            case "https://api.coursehub.example/index.php/data_model/courses/test_series/get_test_series_with_id?pro_data=1":
                if (object.optString("status").equals("true")) {
                    QuizModel quizModel = AppUtils.parseObject(object, "data", parser, QuizModel.class);
                    showQuizInfoDialog(quizModel);
                } else {
                    showErrorMessage(object.optString("message"), requestUrl, requestData);
                }
                break;
        }
    }

    /**
     * Builds a title-less dialog from popup_basicinfo_quiz that closes on an outside tap and fills
     * it from the quiz's basic info. The start button opens QuizActivity with the whole model
     * under "test_series".
     */
    private void showQuizInfoDialog(QuizModel data) {
        View view;
        LayoutInflater inflaterLayout = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = inflaterLayout.inflate(R.layout.popup_basicinfo_quiz, null, false);
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();

        final QuizModel quizModel = data;
        Quiz_Basic_Info quiz_basic_info;
        quiz_basic_info = quizModel.getBasic_info();


        TextView quizTitleTV = view.findViewById(R.id.quizTitleTV);
        TextView marksCorrectValueTV = view.findViewById(R.id.marksCorrectValueTV);
        TextView marksWrongValueTV = view.findViewById(R.id.marksWrongValueTV);
        TextView marksTextValueTV = view.findViewById(R.id.marksTextValueTV);
        TextView numQuesValueTV = view.findViewById(R.id.numQuesValueTV);
        TextView quizTimeValueTV = view.findViewById(R.id.quizTimeValueTV);
        TextView remarksTV = view.findViewById(R.id.remarksTV);
        Button startQuizBtn = view.findViewById(R.id.startQuizBtn);

        // Remarks are only shown when this test row has an attempt on record.
        if (!TextUtils.isEmpty(fileMeta.isIs_user_attemp()))
            remarksTV.setVisibility(View.VISIBLE);

        // Values are set as given by the basic info, so each getter is expected to return a string
        // ready for display.
        quizTitleTV.setText(quiz_basic_info.getTest_series_name());
        marksCorrectValueTV.setText(quiz_basic_info.getMarks_per_question());
        marksWrongValueTV.setText(quiz_basic_info.getNegative_marking());
        numQuesValueTV.setText(quiz_basic_info.getTotal_questions());

        String totalMarks = quiz_basic_info.getTotal_marks();
        marksTextValueTV.setText(totalMarks);
        quizTimeValueTV.setText(quiz_basic_info.getTime_in_mins());
        // The model is stored as the button tag and also captured in the click handler, which is
        // the one that reads it.
        startQuizBtn.setTag(quizModel);
        startQuizBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, QuizActivity.class);
                intent.putExtra("frag_type", "test_series");
                intent.putExtra("test_series", quizModel);
                intent.putExtra("Practice","");
                activity.startActivity(intent);
                // Starting the quiz counts as opening this row, so the next unit is unlocked when
                // the row is flagged, and the dialog is closed after the activity is launched.
                if (unlockNextFlag)
                    unlockNext(true);
                dialog.dismiss();
            }
        });

    }


    @Override
    public void onCancelled() {

    }

    @Override
    public void showErrorMessage(String msg, String requestUrl, String requestData) {

    }
}
