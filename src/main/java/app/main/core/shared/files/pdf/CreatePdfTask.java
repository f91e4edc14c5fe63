package app.main.core.shared.files.pdf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;
import com.renrolix.academy.app.objectivetestsries.model.ImageToPDFOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Date;

import app.history.db.HistoryDatabase;
import app.history.db.HistoryItem;
import app.main.core.shared.files.listener.PdfCreationListener;

/**
 * Makes one PDF of the options' pictures, a page each, in the folder given, named by the options'
 * out file name plus ".pdf": pages of the options' size and colour with its margins, each picture
 * re-encoded as a JPEG at the options' quality, fitted to the page keeping its proportions
 * ("maintain_aspect_ratio") or stretched over it, centred, framed when a border width is set. The
 * new file goes into the history of made files; the listener gets its path.
 */
public class CreatePdfTask extends AsyncTask<String, String, String> {
    public final ImageToPDFOptions options;
    public final String folder;
    public final PdfCreationListener listener;

    public CreatePdfTask(ImageToPDFOptions options, String folder, PdfCreationListener listener) {
        this.options = options;
        this.folder = folder;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... strings) {
        if (options.imagesUri == null || options.imagesUri.isEmpty()) {
            return null;
        }
        File dir = new File(folder);
        File out = new File(dir, options.outFileName + ".pdf");
        Rectangle pageSize = new Rectangle(PageSize.getRectangle(options.pageSize == null ? "A4" : options.pageSize));
        pageSize.setBackgroundColor(new java.awt.Color(options.pageColor, true));
        Document document = new Document(pageSize, options.marginLeft, options.marginRight, options.marginTop, options.marginBottom);
        int quality = options.qualityString == null || options.qualityString.isEmpty() ? 100 : Integer.parseInt(options.qualityString);
        dir.mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            PdfWriter.getInstance(document, stream);
            document.open();
            float width = pageSize.getWidth() - options.marginLeft - options.marginRight;
            float height = pageSize.getHeight() - options.marginTop - options.marginBottom;
            for (String path : options.imagesUri) {
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                BitmapFactory.decodeFile(path).compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
                Image image = Image.getInstance(jpeg.toByteArray());
                if ("maintain_aspect_ratio".equals(options.imageScaleType)) {
                    image.scaleToFit(width, height);
                } else {
                    image.scaleAbsolute(width, height);
                }
                if (options.borderWidth > 0) {
                    image.setBorder(Rectangle.BOX);
                    image.setBorderWidth(options.borderWidth);
                }
                image.setAbsolutePosition(options.marginLeft + (width - image.getScaledWidth()) / 2,
                        options.marginBottom + (height - image.getScaledHeight()) / 2);
                document.add(image);
                document.newPage();
            }
            document.close();
        } catch (Exception e) {
            out.delete();
            return "";
        }
        HistoryDatabase.getInstance().historyDao().insert(new HistoryItem(out.getPath(), DateFormat.getDateTimeInstance().format(new Date()), "created"));
        return out.getPath();
    }

    @Override
    protected void onPostExecute(String path) {
        if (path == null) {
            listener.onEmptyEvent();
        } else {
            listener.onFolderCreated(!path.isEmpty(), path.isEmpty() ? null : path);
        }
    }
}
