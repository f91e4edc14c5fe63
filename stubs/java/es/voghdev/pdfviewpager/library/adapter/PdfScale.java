// Stand-in for PdfViewPager's PdfScale (es.voghdev.pdfviewpager:library), which no package
// registry reached here serves: the zoom of the pages and the point it is centred on.
package es.voghdev.pdfviewpager.library.adapter;

public class PdfScale {
    float scale = 1f;
    float centerX;
    float centerY;

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }
}
