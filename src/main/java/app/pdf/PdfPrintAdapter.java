/*
 * Feeds an existing PDF file to the Android print framework. Layout reports one document with no
 * page count set. Writing copies the file's bytes unchanged into the destination the print system
 * supplies.
 */
package app.pdf;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PdfPrintAdapter extends PrintDocumentAdapter {

    public File mFile;

    public PdfPrintAdapter(File mFile)
    {
        this.mFile = mFile;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes,
                         PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal,
                         LayoutResultCallback callback,
                         Bundle metadata) {

        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }

        // No page count is set on the builder, so the framework receives an unknown count;
        // "myFile" is the document name given to the builder.
        PrintDocumentInfo info = new PrintDocumentInfo
                .Builder("myFile")
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .build();
        // true tells the framework that the content changed, so it goes on to request a write.
        callback.onLayoutFinished(info, true);

    }
    @Override
    public void onWrite(final PageRange[] pageRanges,
                        final ParcelFileDescriptor destination,
                        final CancellationSignal cancellationSignal,
                        final WriteResultCallback callback) {

        // The whole file is copied in 1 KB chunks regardless of pageRanges, and ALL_PAGES is then
        // reported as written.
        try (InputStream input = new FileInputStream(mFile);
             OutputStream output = new FileOutputStream(destination.getFileDescriptor())) {

            byte[] buf = new byte[1024];
            int bytesRead;

            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }

            callback.onWriteFinished(new PageRange[] { PageRange.ALL_PAGES }
            );

            input.close();
            output.close();
        } catch (Exception e) {
            // Any failure, such as a missing file, is reported with the exception text instead of
            // a finished write.
            callback.onWriteFailed(e.toString());
        }

    }

}
