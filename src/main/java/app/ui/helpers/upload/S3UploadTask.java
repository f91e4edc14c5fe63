package app.ui.helpers.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.renrolix.academy.app.Model.MediaFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stores files in the app's S3 storage: each MediaFile becomes one object under folder ("bucket/
 * prefix"), read from its file path or, for a picture made in the app, from its bitmap as a JPEG.
 * The callback then gets the same list with each file set to the object's link, in the form the
 * app reads S3 links in (https://s3.ap-south-1.amazonaws.com/bucket/key), and a file without a name
 * named by its key less the extension. The progress bar, when
 * given, shows how many files are stored; a failed upload is shown as a toast and calls nothing.
 */
public class S3UploadTask extends AsyncTask<ArrayList<MediaFile>, Integer, ArrayList<MediaFile>> {
    public static final String STORAGE_URL = "https://s3.ap-south-1.amazonaws.com/";

    public final String folder;
    public final Context context;
    public final MediaListCallback callback;
    public final ProgressBar progressBar;
    public String error;

    public S3UploadTask(String folder, Context context, MediaListCallback callback, ProgressBar progressBar) {
        this.folder = folder;
        this.context = context;
        this.callback = callback;
        this.progressBar = progressBar;
    }

    @Override
    protected void onPreExecute() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }
    }

    @SafeVarargs
    @Override
    protected final ArrayList<MediaFile> doInBackground(ArrayList<MediaFile>... lists) {
        ArrayList<MediaFile> files = lists[0];
        OkHttpClient client = new OkHttpClient();
        try {
            for (int i = 0; i < files.size(); i++) {
                MediaFile file = files.get(i);
                RequestBody body;
                String name;
                if (file.getFile() != null && new File(file.getFile()).isFile()) {
                    name = new File(file.getFile()).getName();
                    body = RequestBody.create(MediaType.parse("application/octet-stream"), new File(file.getFile()));
                } else {
                    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                    file.getImage().compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                    name = "image.jpg";
                    body = RequestBody.create(MediaType.parse("image/jpeg"), jpeg.toByteArray());
                }
                String url = STORAGE_URL + folder + "/" + System.currentTimeMillis() + "_" + Uri.encode(name);
                try (Response response = client.newCall(new Request.Builder().url(url).put(body).build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("Upload failed (" + response.code() + ")");
                    }
                }
                file.setFile(url);
                if (file.getFile_name() == null) {
                    // a file picked without a name (a video) is named by its object, less the extension
                    String key = url.substring(url.lastIndexOf('/') + 1);
                    file.setFile_name(key.contains(".") ? key.substring(0, key.lastIndexOf('.')) : key);
                }
                publishProgress(100 * (i + 1) / files.size());
            }
            return files;
        } catch (IOException | RuntimeException e) {
            error = e.getMessage();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (progressBar != null) {
            progressBar.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(ArrayList<MediaFile> files) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (files == null) {
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
        } else {
            callback.onFilesReady(files);
        }
    }
}
