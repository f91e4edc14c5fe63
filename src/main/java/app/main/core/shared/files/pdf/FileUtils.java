package app.main.core.shared.files.pdf;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;
import java.util.ArrayList;

import app.pdf.AppUtils;

/**
 * Names and finds the PDFs made from pictures, in the folder that the "storage_location"
 * preference names (by default AppUtils' PDF folder), the folder CreatePdfTask writes to.
 */
public class FileUtils {
    public final Context context;

    public FileUtils(Context context) {
        this.context = context;
    }

    /** The first picture's name without its extension: ".../1700000000000.jpg" gives "1700000000000". */
    public String getFileName(ArrayList<String> paths) {
        if (paths == null || paths.isEmpty()) {
            return "";
        }
        String name = new File(paths.get(0)).getName();
        return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
    }

    /** Whether a file of that name is in the PDF folder. */
    public boolean isFileExist(String fileName) {
        String folder = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("storage_location", AppUtils.getInstance().getPdfDirectory());
        return new File(folder, fileName).exists();
    }
}
