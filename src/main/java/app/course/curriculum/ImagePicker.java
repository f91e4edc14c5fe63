package app.course.curriculum;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.renrolix.academy.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import app.anim.DialogUtils;

/**
 * Lets the user take a photo or pick an image from the gallery, and hands the screen a local file
 * of it. The host passes its onActivityResult on to handleActivityResult.
 */
public class ImagePicker {

    public interface ImagePickerListener {
        /**
         * The path of the chosen image, a file in the app's cache.
         */
        void onImageSelected(String path);
    }

    public static final int REQUEST_CAMERA = 7101;
    public static final int REQUEST_GALLERY = 7102;
    private static final String TAG = "ImagePicker";

    private final Activity activity;
    private final ImagePickerListener listener;

    public ImagePicker(Activity activity, ImagePickerListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Offers the camera and the gallery.
     */
    public void showPickerDialog(Activity host, String title, String message) {
        DialogUtils.showListDialog(host, title, message,
                Arrays.asList(host.getString(R.string.helpers_camera), host.getString(R.string.helpers_gallery)),
                position -> {
                    if (position == 0) {
                        host.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                    } else {
                        host.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
                    }
                }, null);
    }

    /**
     * Turns a camera or gallery result into a file and reports it; other results are ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        File file = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try {
            if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                try (OutputStream out = new FileOutputStream(file)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            } else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
                copy(data.getData(), file);
            } else {
                return;
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "image not read", e);
            return;
        }
        listener.onImageSelected(file.getAbsolutePath());
    }

    private void copy(Uri uri, File file) throws IOException {
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }
}
