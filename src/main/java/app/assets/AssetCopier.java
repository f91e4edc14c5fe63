package app.assets;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {

    /** Copies a file from an application's assets to the given path.
     * An existing file at that path is overwritten.
     *
     * @param context The context used to open the assets.
     * @param assetName The name of the file in the application's assets directory.
     * @param destPath The path of the file to write.
     * @return Always true; failures are reported by an exception.
     * @throws IOException If reading the asset or writing the file fails.
     */
    public static boolean copyAsset(Context context, String assetName, String destPath) throws IOException {

        // copy data
        InputStream inputStream = context.getAssets().open(assetName);
        try {
            File file = new File(destPath);
            // The return value is ignored because the FileOutputStream below creates or truncates the
            // file either way; missing parent directories are not created.
            file.createNewFile();
            OutputStream outputStream = new FileOutputStream(new File(destPath));
            try {
                byte[] buffer = new byte[1024];
                int read;
                // read may fill less than the 1024-byte buffer, so only the count it returns is written.
                while((read = inputStream.read(buffer)) != -1){
                    outputStream.write(buffer, 0, read);
                }
            } finally {
                // close streams
                outputStream.close();
            }
        } finally {
            inputStream.close();
        }

        return true;
    }

    /** Generic method to get a file name from its path.
     * @param fullPath The path, with '/' as separator.
     * @return The part of the path after the last '/'.
     */
    public static String fileName(String fullPath) {
        // With no '/', lastIndexOf gives -1 and the whole string is returned; a path ending in '/'
        // gives an empty name.
        return fullPath.substring(fullPath.lastIndexOf('/') + 1);
    }
}
