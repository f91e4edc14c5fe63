package app.main.core.shared.files.listener;

/**
 * Told by CreatePdfTask how making a PDF ended: onEmptyEvent when there were no pages to write,
 * onFolderCreated with the new file's path when it was written (false and null when it failed).
 */
public interface PdfCreationListener {
    void onEmptyEvent();

    void onFolderCreated(boolean isCreated, String path);
}
