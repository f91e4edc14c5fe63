/*
 * Shows a remote PDF in a paged viewer and can also save it to the device and hand it to another
 * app. onCreate reads the url, title and is_download extras, turns escaped "\/" into "/", and
 * builds a RemotePDFViewPager that downloads the file and reports back through onSuccess or
 * onFailure. The download arrow runs openPdfFile, which on API 23 and above first checks storage
 * permissions, then calls downloadAndOpen. downloadAndOpen either opens a cached copy through
 * openFile or queues a DownloadManager request and polls it from a background thread to drive a
 * progress dialog. onRequestPermissionsResult asks again after a first denial and sends the user
 * to settings from the second.
 */
package com.renrolix.academy.app.Practice.pdf_viwer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.renrolix.academy.app.Model.PostFile;
import com.renrolix.academy.app.R;

import app.anim.AppUtils2;
import app.anim.PermissionHelper;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;

import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.adapter.PdfScale;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;

import java.io.File;
import java.util.ArrayList;

public class PDF_DetailScreen extends AppCompatActivity implements DownloadFile.Listener {

    /**
     * Created in initPdfViewer; it gets its adapter only in onSuccess, once the library has
     * fetched the file.
     */
    public RemotePDFViewPager remotePDFViewPager;
    public String name;
    public String url;
    /**
     * Stays null until onSuccess runs, which is why onDestroy checks it before closing.
     */
    public PDFPagerAdapter adapter;
    public ImageView downarrowFB;
    public TextView pdf_name;
    public ProgressBar progressLoad;
    public RelativeLayout toolbar_layout;
    public ImageView back;
    public LinearLayout root;
    /**
     * Read from the "is_download" extra; it only decides whether the download arrow is visible.
     */
    public boolean isDownload = false;
    public FrameLayout pdf_parent_view;
    /**
     * Lets onRequestPermissionsResult tell this activity's storage request apart from any other
     * request code, which goes to the superclass.
     */
    public final int permissionRequestCode = 123;
    /**
     * Counts denied permission rounds and is never reset, so once it reaches 2 every later denial
     * in this activity opens the settings screen instead of asking again.
     */
    public int multiplePermissionCounter = 0;
    /**
     * Built only on API 23 and above inside openPdfFile, and reused unchanged when the request is
     * repeated after a denial.
     */
    public ArrayList<PermissionHelper.PermissionType> permissionList;
    /**
     * Replaced on every downloadAndOpen call and read by both the UI thread and the polling
     * thread.
     */
    public ProgressDialog progressDialog;

    /**
     * Rebuilds the file description from the current url each time, so a retry after a permission
     * grant downloads the same file again without reading the parked copy.
     */
    private void openPdfFile() {
        if (AppUtils2.isNetworkAvailable(this)) {
            PostFile file = new PostFile();
            file.setLink(url);
            file.setFile_type("pdf");
            // The stored name is the last path segment; for a url ending in "/docs/notes.pdf" it
            // is "notes.pdf", and because split drops trailing empty strings a url ending in "/"
            // yields the segment before the slash.
            file.setFile_info(url.split("/")[url.split("/").length - 1]);
            try {
                // Below API 23 permissions are granted at install time, so the file is downloaded
                // without a runtime check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    permissionList = new ArrayList<>();
                    permissionList.add(PermissionHelper.PermissionType.PERMISSION_READ_EXTERNAL_STORAGE);
                    permissionList.add(PermissionHelper.PermissionType.PERMISSION_WRITE_EXTERNAL_STORAGE);
                    // When this returns false, a later grant reported to
                    // onRequestPermissionsResult under this request code calls openPdfFile again.
                    if (PermissionHelper.checkPermissions(this, permissionList, permissionRequestCode)) {
                        // The current file is downloaded, and a file parked while permissions
                        // were pending is dropped, so it is not used later in its place.
                        downloadAndOpen(this, file, downarrowFB);
                        AppUtils2.getPrefs(this).remove("pdf");
                    } else {
                        // Keep the file until the permissions are granted
                        AppUtils2.getPrefs(this).put("pdf", file);
                    }
                } else {
                    downloadAndOpen(this, file, downarrowFB);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Offline, nothing is downloaded or parked; the user only gets a toast.
            Toast.makeText(this, getResources().getString(R.string.internet_error_message), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The activity is passed as the listener, so the library's download result arrives in
     * onSuccess or onFailure.
     */
    private void initPdfViewer() {
        remotePDFViewPager = new RemotePDFViewPager(this, url, this);
    }

    /**
     * fileName is the local path of the copy the library downloaded; the views are removed and
     * added back in this order so the toolbar comes first and the pager sits below the other
     * views.
     */
    @Override
    public void onSuccess(String url, String fileName) {
        adapter = new PDFPagerAdapter.Builder(this).setPdfPath(fileName).setScale(createViewConfig()).create();
        remotePDFViewPager.setAdapter(adapter);
        root.removeAllViews();
        root.addView(toolbar_layout);
        root.addView(pdf_parent_view);
        root.addView(remotePDFViewPager);
        setContentView(root);
    }

    /**
     * Starts the remote viewer only when a url is present; the download arrow stays wired even
     * when it is not.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils2.applyLocale(this);
        setContentView(R.layout.pdf_viewer);
        progressLoad = (ProgressBar) findViewById(R.id.progressbar_pdf);
        toolbar_layout = (RelativeLayout) findViewById(R.id.toolbar_layout);
        pdf_name = findViewById(R.id.pdf_name);
        downarrowFB = findViewById(R.id.download_pdf);
        pdf_parent_view = findViewById(R.id.pdf_parent_view);
        back = (ImageView) findViewById(R.id.back);
        root = (LinearLayout) findViewById(R.id.root);
        url = getIntent().getStringExtra("url");
        name = getIntent().getStringExtra("title");
        // getExtras() must not be null, so the launching intent has to carry at least one extra.
        isDownload = getIntent().getExtras().getBoolean("is_download");

        if (isDownload) {
            downarrowFB.setVisibility(View.VISIBLE);
        } else {
            downarrowFB.setVisibility(View.GONE);
        }

        // Undoes JSON-style escaping, for example "a\/b.pdf" becomes "a/b.pdf", before the url
        // reaches the viewer or the DownloadManager.
        if (url != null && url.contains("\\/")) {
            url = url.replace("\\/", "/");
        }
        // With a null or empty url no viewer is built and the title stays as the layout sets it.
        if (url != null && !url.isEmpty()) {
            initPdfViewer();
            // A null or empty title falls back to the app name.
            pdf_name.setText(TextUtils.isEmpty(name) ? getString(R.string.app_name) : name);
        }

        downarrowFB.setOnClickListener(view -> openPdfFile());
        back.setOnClickListener(view -> {
            onBackPressed();
        });
    }

    /**
     * Closes the adapter so the PDF it opened is released; nothing needs closing if loading never
     * succeeded.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.close();
        }
    }


    /**
     * Handles only the storage request made by openPdfFile.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            boolean permissionNotAllowed = false;
            // An empty result, which happens when the request is interrupted, counts as a denial.
            if (grantResults.length == 0) {
                permissionNotAllowed = true;
                multiplePermissionCounter++;
            }
            // The loop stops at the first refused permission, so each round raises the counter by
            // at most one.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permissionNotAllowed = true;
                    multiplePermissionCounter++;
                    break;
                }
            }
            if (permissionNotAllowed) {
                if (multiplePermissionCounter >= 2) {
                    AppUtils2.showPermissionSettings(this);
                } else {
                    // First denial: the same permission list is requested again.
                    PermissionHelper.checkPermissions(this, permissionList, permissionRequestCode);
                }
            } else {
                // All granted: openPdfFile runs again, and its permission check now passes and
                // downloads.
                openPdfFile();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Applies the locale again whenever the activity returns to the foreground, as onCreate does.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppUtils2.applyLocale(this);
    }

    /**
     * Page changes from the viewer are not tracked.
     */
    @Override
    public void onProgressUpdate(int nbPages, int currentPage) {
    }

    /**
     * Called from onFailure to remove the loading spinner.
     */
    public void hideProgress() {
        progressLoad.setVisibility(View.GONE);
    }


    @SuppressLint("RestrictedApi")
    public void showProgress() {
        progressLoad.setVisibility(View.VISIBLE);
    }

    /**
     * Zooms the pages to scale 3 around the top centre of the screen; on a 1080-pixel-wide display
     * the centre is x 540, y 0.
     */
    private PdfScale createViewConfig() {
        PdfScale config = new PdfScale();
        config.setScale(3);
        config.setCenterX(getScreenWidth(this) / 2);
        config.setCenterY(0);
        return config;
    }

    /**
     * Logged at wtf level under the "pdf_reader" tag; the user sees only a generic toast.
     */
    @Override
    public void onFailure(Exception exception) {
        Toast.makeText(this, "Something went Wrong.", Toast.LENGTH_SHORT).show();
        hideProgress();
        Log.wtf("pdf_reader", exception);
    }

    /**
     * Any Context that is not an Activity yields 0, which would put the zoom centre at the left
     * edge.
     */
    public int getScreenWidth(Context activity) {
        int width = 0;
        if (activity instanceof Activity) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
        }

        return width;
    }


    /**
     * Looks for the file in the app-specific Downloads/RenrolixFiles folder; a copy found there is
     * opened, otherwise a DownloadManager request saves it to that same folder. A finished
     * download is not opened automatically, so the next tap opens it from this cache.
     */
    @SuppressLint("RestrictedApi")
    public void downloadAndOpen(final Activity activity, final PostFile file, final ImageView downloadIcon) {
        final String formateFileName = "RenrolixFiles";
        progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        final DownloadManager downloadManager;
        try {
            // getExternalFilesDir returns null when shared storage is unavailable; exists() then
            // throws and the outer catch only logs it.
            File mediaStorageDir1 = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS + "/" + formateFileName);
            if (!mediaStorageDir1.exists()) {
                mediaStorageDir1.mkdirs();
            }
            String fileName = file.getFile_info();
            // The cache key is the file name alone, so two urls with the same last segment share
            // one local file and the second one is opened from cache.
            final File localFile = new File(mediaStorageDir1 + "/" + fileName);
            // If a file with this name already exists under Downloads/RenrolixFiles it is opened
            // instead of downloaded.
            if (!localFile.exists()) {
                // The arrow is hidden while a download runs; the Cancel button or the end of
                // polling shows it again.
                if (downloadIcon != null)
                    downloadIcon.setVisibility(View.GONE);
                downloadManager = (DownloadManager) activity.getSystemService(DOWNLOAD_SERVICE);
                Uri uri = Uri.parse(file.getLink());
                DownloadManager.Request request = new DownloadManager.Request(uri);
                // Any Wi-Fi or mobile network is allowed, including roaming, and the system
                // notification stays visible after completion.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        .setTitle(activity.getResources().getString(R.string.app_name))
                        .setAllowedOverRoaming(true);
                File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + formateFileName);
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                } else {
                    String createdMessage = "internalPath created " + mediaStorageDir.toString();
                }
                // Uses the same subfolder that was checked above, which is what lets a later call
                // find the finished file.
                request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS + "/" + formateFileName, fileName);
                request.allowScanningByMediaScanner();
                // This id ties the Cancel button and the polling thread to this one download.
                final Long downloadId = downloadManager.enqueue(request);
                progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                // Back and outside touches can't close the dialog; only Cancel or the polling
                // thread can.
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Downloading...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setProgress(0);
                progressDialog.setMax(100);
                progressDialog.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progress_bar_download));
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removing the download also ends polling, because the next query finds no
                        // row to read and the loop exits through its catch.
                        if (downloadManager != null && downloadId != null) {
                            downloadIcon.setVisibility(View.VISIBLE);
                            downloadManager.remove(downloadId);
                        }
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                });
                // If the dialog can't be shown, the download still goes on in the background.
                try {
                    progressDialog.show();
                } catch (Exception e) {
                }

                // Polls the download manager and mirrors the progress in the dialog
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean downloading = true;
                        try {
                            DownloadManager downloadManager = (DownloadManager) activity.getSystemService(DOWNLOAD_SERVICE);
                            while (downloading) {
                                DownloadManager.Query q = new DownloadManager.Query();
                                q.setFilterById(downloadId);
                                Cursor c = downloadManager.query(q);
                                try {
                                    c.moveToFirst();
                                    final int bytes_downloaded = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                    final int bytes_total = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                    if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                                        downloading = false;
                                        String.valueOf(downloading);
                                    }
                                    // The 100L makes the multiplication long so large files don't
                                    // overflow int, for example 512000 of 2048000 bytes gives 25;
                                    // a total of 0 makes the division throw and ends polling
                                    // through the catch.
                                    final int progress = (int) ((bytes_downloaded * 100L) / bytes_total);
                                    // Dialog updates have to run on the UI thread, so each value
                                    // is posted there.
                                    PDF_DetailScreen.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.setProgress(progress);
                                        }
                                    });
                                } finally {
                                    // Each pass opens a new cursor, so it is closed every time to
                                    // avoid leaking one per poll.
                                    c.close();
                                }
                            }
                        } catch (Throwable throwable) {
                            // Any error while polling closes the dialog here; the arrow is then
                            // restored below.
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception e) {
                            }
                        }
                        try {
                            // Runs after the loop ends, whether the download succeeded or failed,
                            // to show the arrow again and close the dialog.
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    if (downloadIcon != null) {
                                        downloadIcon.setVisibility(View.VISIBLE);
                                    }
                                    try {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            } catch (Exception exception) {
                            }
                        }
                    }
                }).start();
            } else {
                try {
                    // Any type other than "pdf" is treated as "doc"; openPdfFile always sets
                    // "pdf".
                    String filetype = file.getFile_type().equals("pdf") ? file.getFile_type() : "doc";
                    openFile(localFile, activity, filetype, false, downloadIcon);
                } catch (Exception e) {
                    Toast.makeText(activity, "Unable to open the file.", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Errors while setting up the folder or the request are only logged.
            e.printStackTrace();
        }
    }

    /**
     * Opens a local file in another app through the FileProvider authority. A null activity does
     * nothing, and a type other than "pdf" or "doc" leaves i at -1, so nothing opens.
     */
    @SuppressLint("RestrictedApi")
    public void openFile(File localFile, Activity activity, String fileType, boolean isLink, ImageView downloadIcon) {
        if (activity != null) {
            int i = -1;

            // Each hash case is confirmed with equals before i is set, so a different string with
            // the same hash can't be taken for "pdf" or "doc".
            switch (fileType.hashCode()) {
                case 99640:
                    if (fileType.equals("doc")) {
                        i = 1;
                    }
                    break;
                case 110834:
                    if (fileType.equals("pdf")) {
                        i = 0;
                    }
                    break;
            }

            switch (i) {
                case 0:
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // The read grant lets the receiving app open a content URI that points into
                    // this app's private storage.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri = FileProvider.getUriForFile(activity, "com.renrolix.academy.app.Utils.IBTFileProvider", localFile);
                    intent.setDataAndType(uri, "application/pdf");
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity, "Unable to open the file. No application available", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    MimeTypeMap myMime = MimeTypeMap.getSingleton();
                    Intent newIntent = new Intent(Intent.ACTION_VIEW);
                    // The MIME type comes from the text after the last dot, for example
                    // "report.docx" gives "docx" to the lookup; a name without a dot passes the
                    // whole name.
                    String mimeType = myMime.getMimeTypeFromExtension(localFile.getName().substring(
                            localFile.getName().lastIndexOf(".") + 1));
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // setFlags replaces the flags set on the line before it, so only the read
                    // grant remains on the intent.
                    newIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri apkURI = FileProvider.getUriForFile(activity, "com.renrolix.academy.app.Utils.IBTFileProvider", localFile);
                    newIntent.setDataAndType(apkURI, mimeType);
                    try {
                        activity.startActivity(newIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity, "Unable to open the file. No application available", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }
}
