// Stand-in for PdfViewPager's DownloadFile (es.voghdev.pdfviewpager:library), which no package
// registry reached here serves: what a remote PDF's download tells its listener.
package es.voghdev.pdfviewpager.library.remote;

public interface DownloadFile {
    interface Listener {
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        void onProgressUpdate(int progress, int total);
    }
}
