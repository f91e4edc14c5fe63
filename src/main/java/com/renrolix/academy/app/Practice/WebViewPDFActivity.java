/*
 * Shows the PDF named by the "url" intent extra inside a WebView through the Google Docs embedded
 * viewer. When "is_download" is true, it also offers a button that downloads the file. The button
 * runs checkAndOpenPdf, which needs a network, asks for storage permissions on API 23 and up, and
 * hands a PostFile to downloadFile; onRequestPermissionsResult re-enters that path once the
 * permissions are granted. downloadFile opens an already saved copy through openFile, or enqueues
 * a DownloadManager request and polls it on a background thread to drive a progress dialog.
 */
package com.renrolix.academy.app.Practice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.beardedhen.androidbootstrap.BootstrapProgressBar;
import com.renrolix.academy.app.Model.PostFile;
import com.renrolix.academy.app.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.anim.PermissionHelper;
import app.anim.AppUtils;
import app.anim.AppUtils2;

import java.io.File;
import java.util.ArrayList;

public class WebViewPDFActivity extends AppCompatActivity {


    public WebView webView;
    public BootstrapProgressBar progressBarTop;
    /**
     * Address of the PDF from the "url" extra; it serves as both the viewer's url parameter and
     * the download source.
     */
    public String url;
    public boolean isDownload;
    public String tag = WebViewPDFActivity.class.getSimpleName();

    public ProgressDialog progressDialog;
    public FloatingActionButton downarrowFB;
    public TextView errorTV;

    /**
     * Storage permissions requested on API 23 and up; kept in a field so
     * onRequestPermissionsResult can ask for the same set again.
     */
    public ArrayList<PermissionHelper.PermissionType> permissionList;

    /**
     * Request code that ties permission results back to this activity's storage request.
     */
    public final int permissionRequestCode = 123;
    /**
     * Counts denied permission results for the life of the activity; it decides whether a denial
     * is asked again or sent to the settings screen.
     */
    public int multiplePermissionCounter = 0;

    private void checkAndOpenPdf() {
        if (AppUtils2.isNetworkAvailable(this)) {
            PostFile postFile = new PostFile();
            postFile.setLink(url);
            postFile.setFile_type("pdf");
            // The file name is the last "/"-separated segment of url, e.g. a url ending in
            // "/notes/ch1.pdf" gives "ch1.pdf"; the type is set to "pdf" for every file.
            int count = url.split("/").length;
            postFile.setFile_info(url.split("/")[count - 1]);
            try {
                // Below API 23 permissions are granted at install time, so the download starts
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    permissionList = new ArrayList<>();
                    permissionList.add(PermissionHelper.PermissionType.PERMISSION_READ_EXTERNAL_STORAGE);
                    permissionList.add(PermissionHelper.PermissionType.PERMISSION_WRITE_EXTERNAL_STORAGE);
                    if (PermissionHelper.checkPermissions(this, permissionList, permissionRequestCode)) {
                        // The current file is downloaded, and a file parked while permissions
                        // were pending is dropped, so it is not used later in its place.
                        downloadFile(this, postFile, downarrowFB);
                        AppUtils2.getPrefs(this).remove("pdf");
                    } else {
                        // if permission not granted, keep the file to download once it is granted
                        AppUtils2.getPrefs(this).put("pdf", postFile);
                    }
                } else {
                    downloadFile(this, postFile, downarrowFB);
                }
            } catch (Exception exception) {
                // A failure while checking permissions or starting the download is only printed;
                // the user sees no message.
                exception.printStackTrace();
            }
        } else {
            // Without a network only a toast is shown; nothing is downloaded or stored in
            // preferences.
            Toast.makeText(this, getResources().getString(R.string.internet_error_message), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Static entry point used by the download button's click listener; it only delegates to the
     * instance's checkAndOpenPdf.
     */
    public static void openPdf(WebViewPDFActivity webViewPDFActvity) {
        webViewPDFActvity.checkAndOpenPdf();
    }



    @Override
    public void onBackPressed() {
        // finish() ends the activity at once instead of stepping back through the WebView's page
        // history.
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        try {
            // Both orientations set the same fullscreen flag, so each configuration change leaves
            // the window fullscreen.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            } else {

                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All view and WebView setup happens on every creation, with or without saved state.
        {
        AppUtils2.applyLocale(this);
            setContentView(R.layout.activity_web_pdf);
            webView = findViewById(R.id.webView);
            progressBarTop = findViewById(R.id.progressBar);
            downarrowFB = findViewById(R.id.downarrowFB);
            errorTV = findViewById(R.id.errorTV);
            // getExtras() must be non-null here, because both extras are read without a check; a
            // missing "is_download" reads as false.
            url = getIntent().getExtras().getString("url");
            isDownload = getIntent().getExtras().getBoolean("is_download");
            AppUtils.newBuilder("url is ").append(url).toString();

            Toolbar toolbar_top = (Toolbar) findViewById(R.id.tabanim_toolbar);
            setSupportActionBar(toolbar_top);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The download button is shown only when the caller asked for downloads.
            if (isDownload) {
                downarrowFB.setVisibility(View.VISIBLE);
            } else {
                downarrowFB.setVisibility(View.GONE);
            }
            downarrowFB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPdf(WebViewPDFActivity.this);
                }
            });
            // Cache and history are cleared before the viewer page is loaded.
            webView.clearCache(true);
            webView.clearHistory();
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            WebSettings websettings = webView.getSettings();
            websettings.setJavaScriptEnabled(true);
            websettings.setBuiltInZoomControls(true);
            websettings.setSupportZoom(true);
            websettings.setDefaultTextEncodingName("utf-8");
            websettings.setPluginState(WebSettings.PluginState.ON);
            websettings.setAllowFileAccess(true);
            websettings.getJavaScriptCanOpenWindowsAutomatically();
            websettings.getAllowUniversalAccessFromFileURLs();
            // This local url shadows the field: the field value is URI-encoded and passed as the
            // url parameter of the Google Docs embedded viewer, which renders the PDF as a web
            // page.
            String url = "https://docs.google.com/gview?embedded=true&url=" + Uri.encode(this.url);
            webView.loadUrl(url);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {

                    // Reload while the viewer still returns an empty page.
                    if (view.getTitle().equals("")) {
                        // The reload repeats with no limit until a page with a title arrives, and
                        // the progress bar stays visible until then.
                        view.reload();
                        return;
                    }

                    progressBarTop.setVisibility(View.GONE);

                }

                public void onPageStarted(WebView PdfView, String url, Bitmap favicon) {

                    super.onPageStarted(PdfView, url, favicon);

                    progressBarTop.setVisibility(View.VISIBLE);


                }

                @Override
                public void onReceivedError(WebView v, int errorCode, String description, String failingUrl) {

                    // On a load error the WebView is hidden and errorTV is shown in its place;
                    // nothing in this class makes the WebView visible again.
                    progressBarTop.setVisibility(View.GONE);
                    webView.setVisibility(View.GONE);
                    errorTV.setVisibility(View.VISIBLE);

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                    // Returning true blocks every navigation passed to this callback, so the
                    // WebView stays on the viewer page.
                    return true;

                }

            });


            webView.setWebChromeClient(new WebChromeClient() {

                public void onProgressChanged(WebView WebView, int progress) {

                    // WebView progress (0 to 100) goes to the top progress bar through the static
                    // getter.
                    getProgressBarTop(WebViewPDFActivity.this).setProgress(progress);

                    super.onProgressChanged(WebView, progress);


                }
            });

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem itemSelector) {
        AppUtils.newBuilder("the item id is ").append(itemSelector.getItemId()).toString();
        int id = itemSelector.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(itemSelector);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for permissionRequestCode are handled here; any other code goes to the
        // superclass.
        if (requestCode == permissionRequestCode) {
            boolean isPermissionDenied = false;
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length == 0) {
                isPermissionDenied = true;
                multiplePermissionCounter++;
            }
            for (int index = 0; index < grantResults.length; index++) {
                // A grant result of 0 is PackageManager.PERMISSION_GRANTED; the first non-zero
                // result counts one denial and stops the scan, so two denied permissions in one
                // result still add only one.
                if (grantResults[index] != 0) {
                    isPermissionDenied = true;
                    multiplePermissionCounter++;
                    break;
                }
            }
            if (isPermissionDenied) {
                // Example: the first denial raises the counter to 1 and the permissions are
                // requested again; the second raises it to 2 and opens the settings screen
                // instead.
                if (multiplePermissionCounter >= 2) {
                    AppUtils2.showPermissionSettings(this);
                } else {
                    // If permission not granted, again request
                    PermissionHelper.checkPermissions(this, permissionList, permissionRequestCode);
                }
            } else {
                // When every permission is granted, checkAndOpenPdf runs again; with the
                // permissions now held, it downloads the file and removes the stored "pdf" entry.
                checkAndOpenPdf();
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        AppUtils2.applyLocale(this);
    }

    /**
     * Static accessor the WebChromeClient uses to reach the progress bar.
     */
    public static BootstrapProgressBar getProgressBarTop(WebViewPDFActivity webViewPDFActivity) {
        return webViewPDFActivity.progressBarTop;
    }

    /**
     * Static accessor for the error text view; it returns the field as set in onCreate.
     */
    public static TextView getErrorTV(WebViewPDFActivity webViewPDFActivity) {
        return webViewPDFActivity.errorTV;
    }


    /**
     * Saves into the app's external files directory under Downloads/CourseFiles, using the
     * PostFile's file_info as the name. If that file already exists, it is opened through
     * openFile. Otherwise the button is hidden, a DownloadManager request to the same path is
     * enqueued, and a cancellable dialog tracks progress from a polling thread until the download
     * succeeds or fails; the button then reappears.
     */
    @SuppressLint("RestrictedApi")
    public void downloadFile(final Activity activity, final PostFile postFile, final FloatingActionButton fabView) {
        progressDialog = new ProgressDialog(activity,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);


        try {

            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS + "/CourseFiles");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            final String fileName = postFile.getFile_info();
            File file = new File(dir + "/" + fileName);

            // Whether the target path exists decides between opening the saved copy and
            // downloading.
            if (!file.exists()) {
                if (fabView != null)
                    fabView.setVisibility(View.GONE);
                final DownloadManager manager;
                manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                Uri Download_Uri = Uri.parse(postFile.getLink());
                DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                // Allows Wi-Fi and mobile data, including roaming, and shows a notification after
                // completion, titled with the app name.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        .setTitle(activity.getResources().getString(R.string.app_name))
                        .setAllowedOverRoaming(true);

                File internalPath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DOWNLOADS+"/CourseFiles");
                if (!internalPath.exists()) {
                    internalPath.mkdirs();
                }else {
                    String createdMsg = "internalPath created " + internalPath.toString();
                }
                // The destination matches dir/fileName checked above, so a later call for the same
                // file finds it and opens it instead of downloading again.
                request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS+"/CourseFiles", fileName);
                request.allowScanningByMediaScanner();

                // The id returned by enqueue identifies this download for both the cancel button
                // and the polling thread.
                final Long downloadId = manager.enqueue(request);

                progressDialog = new ProgressDialog(activity,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Downloading...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setProgress(0);
                progressDialog.setMax(100);
                progressDialog.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progress_bar_download));
                // Cancel shows the button again and removes the download; the polling thread's
                // next query then finds no row, its cursor read throws, and it ends through its
                // catch block.
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", (dialog, which) -> {
                    if (manager != null && downloadId != null) {
                        fabView.setVisibility(View.VISIBLE);
                        manager.remove(downloadId);
                    }

                    try {

                        dialog.dismiss();

                    } catch (Exception e) {
                        AppUtils.logError(e, AppUtils.newBuilder("dismiss: "));
                    }


                });
                // show() is guarded so that a failure to show the dialog does not stop the
                // download or the polling.
                try {
                    progressDialog.show();
                } catch (Exception e) {
                }

                // Poll the download until it completes and publish its progress.
                new Thread(new Runnable() {
                    @Override
                    public void run() {


                        boolean downloading = true;
                        Cursor cursor = null;
                        try {
                            DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                            // Each pass queries the row again; the loop ends after the pass that
                            // sees STATUS_SUCCESSFUL or STATUS_FAILED, so that pass's progress is
                            // still published.
                            while (downloading) {
                                DownloadManager.Query q = new DownloadManager.Query();
                                q.setFilterById(downloadId);
                                cursor = manager.query(q);
                                cursor.moveToFirst();
                                int downloaded_bytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                int total_bytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                                    downloading = false;
                                }
                                // Progress is a whole percent, e.g. 1500 of 6000 bytes gives
                                // 150000 / 6000 = 25; multiplying by 100L first keeps the product
                                // in a long before the division.
                                final int dl_progress = (int) ((downloaded_bytes * 100L) / total_bytes);

                                // Dialog updates go through runOnUiThread because this loop runs
                                // off the main thread.
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        progressDialog.setProgress(dl_progress);

                                    }

                                });


                                cursor.close();

                            }

                        } catch (Throwable t) {
                            // Any failure in the loop, including a query that returns no row,
                            // closes the cursor and dismisses the dialog.
                            if (cursor != null) cursor.close();
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {

                                    progressDialog.dismiss();

                                }
                            } catch (Exception e) {
                            }


                        }

                        try {
                            // Once the loop ends, by finishing or by failing, the button is shown
                            // again and the dialog is dismissed on the UI thread.
                            activity.runOnUiThread(new Runnable() {
                                public void run() {

                                    if (fabView != null)
                                        fabView.setVisibility(View.VISIBLE);

                                    try {
                                        if (progressDialog != null && progressDialog.isShowing()) {

                                            progressDialog.dismiss();

                                        }
                                    } catch (Exception e) {
                                        AppUtils.logError(e, AppUtils.newBuilder("dismiss: "));
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                if (progressDialog != null && progressDialog.isShowing()) {

                                    progressDialog.dismiss();

                                }
                            } catch (Exception e1) {
                                AppUtils.logError(e1, AppUtils.newBuilder("dismiss: "));

                            }

                        }
                    }
                }).start();

            } else {
                try {

                // An existing file is opened as "pdf" when its type is "pdf" and as "doc"
                // otherwise; from checkAndOpenPdf the type is always "pdf".
                openFile(file, activity, postFile.getFile_type().equals("pdf")?postFile.getFile_type(): "doc", false, fabView);
                } catch (Exception e) {
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }


    /**
     * Opens a saved file in another app with ACTION_VIEW and a content URI from the FileProvider
     * authority, granting read access to that URI. For "pdf" the MIME type is fixed to
     * application/pdf; for "doc" it is looked up from the file extension. A null activity or any
     * other file_type does nothing.
     */
    @SuppressLint("RestrictedApi")
    public void openFile(File file, Activity activity, String file_type, boolean isVideo, FloatingActionButton fabView) {
        if (activity != null) {
            switch (file_type) {
                case "pdf":
                    Intent intent_upload = new Intent();
                    intent_upload.setAction(Intent.ACTION_VIEW);
                    intent_upload.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri = FileProvider.getUriForFile(activity, "com.renrolix.academy.app.Utils.IBTFileProvider", file);
                    intent_upload.setDataAndType(uri, "application/pdf");
                    try {
                        activity.startActivity(intent_upload);
                    } catch (ActivityNotFoundException e) {

                        // With no app that can view the file, ActivityNotFoundException becomes a
                        // toast instead of a crash.
                        Toast.makeText(activity, "Unable to open the file. No application available", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "doc":
                    MimeTypeMap map = MimeTypeMap.getSingleton();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The extension is everything after the last dot, e.g. "ch1.docx" gives
                    // "docx"; a name without a dot yields the whole name, because lastIndexOf
                    // returns -1.
                    String ext = file.getName().substring(file.getName().lastIndexOf(".") + 1);
                    String type = map.getMimeTypeFromExtension(ext);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(FileProvider.getUriForFile(activity, "com.renrolix.academy.app.Utils.IBTFileProvider", file), type);
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {

                        Toast.makeText(activity, "Unable to open the file. No application available", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }
}
