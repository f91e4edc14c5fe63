package app.ui.helpers.upload;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a file a picker returned into a path that can be read and uploaded.
 */
public class FileTypeResolver {

    /**
     * A file: Uri is its own path; a content: Uri is copied into the app's cache under its display
     * name. Null when the Uri can't be read.
     */
    public static String resolvePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            Log.w("FileTypeResolver", "no name for " + uri, e);
        }
        File file = new File(context.getCacheDir(), name != null ? new File(name).getName() : "picked_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | RuntimeException e) {
            Log.e("FileTypeResolver", "not read: " + uri, e);
            return null;
        }
        return file.getAbsolutePath();
    }
}
