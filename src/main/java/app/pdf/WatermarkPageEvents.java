/*
 * Stamps a text watermark, centred and rotated, on each PDF page as the writer finishes it.
 * setWatermark must run before the first page ends, because it builds the phrase that onEndPage
 * draws.
 */
package app.pdf;

import com.renrolix.academy.app.objectivetestsries.model.Watermark;
import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

public class WatermarkPageEvents extends PdfPageEventHelper {
    public Phrase mPhrase;
    public Watermark mWatermark;

    public Watermark getWatermark() {
        return mWatermark;
    }

    @Override
    public void onEndPage (PdfWriter writer, Document document) {
        PdfContentByte contentByte = writer.getDirectContent();
        // The centre comes from the page box itself, so it follows any page size, e.g. (0 + 595) /
        // 2 = 297.5 for a page 595 units wide.
        final float pageCenterX = (document.getPageSize().getLeft() + document.getPageSize().getRight()) / 2;
        final float pageCenterY = (document.getPageSize().getTop() + document.getPageSize().getBottom()) / 2;

        ColumnText.showTextAligned(contentByte, Element.ALIGN_CENTER, mPhrase, pageCenterX,
                pageCenterY, mWatermark.getRotationAngle());
    }

    public void setWatermark(Watermark watermark) {
        mWatermark = watermark;

        // Text and font are fixed into the phrase here, while onEndPage reads the rotation angle
        // from mWatermark on every page.
        final Font watermarkFont = new Font(mWatermark.getFontFamily(), mWatermark.getTextSize(),
                mWatermark.getFontStyle(), mWatermark.getTextColor());

        mPhrase = new Phrase(mWatermark.getWatermarkText(), watermarkFont);
    }
}
