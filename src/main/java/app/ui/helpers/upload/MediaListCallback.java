package app.ui.helpers.upload;

import com.renrolix.academy.app.Model.MediaFile;

import java.util.ArrayList;

/**
 * Told by S3UploadTask when its files are stored: each MediaFile's file is then the link to the
 * stored copy.
 */
public interface MediaListCallback {
    void onFilesReady(ArrayList<MediaFile> files);
}
