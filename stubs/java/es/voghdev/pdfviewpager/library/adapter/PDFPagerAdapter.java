// Stand-in for PdfViewPager's PDFPagerAdapter (es.voghdev.pdfviewpager:library), which no package
// registry reached here serves. It renders each page of a PDF file with Android's PdfRenderer, at
// the width of the screen times the scale, each page shown whole (the scale's centre is not used);
// a file that PdfRenderer can't open, or a runtime that has no PdfRenderer, shows no pages.
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.io.IOException;

public class PDFPagerAdapter extends PagerAdapter {
    private final Context context;
    private final PdfScale scale;
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;

    PDFPagerAdapter(Context context, String pdfPath, PdfScale scale) {
        this.context = context;
        this.scale = scale;
        try {
            descriptor = ParcelFileDescriptor.open(new File(pdfPath), ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
        } catch (IOException | RuntimeException | LinkageError e) {
            close();
        }
    }

    @Override
    public int getCount() {
        return renderer == null ? 0 : renderer.getPageCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(context);
        PdfRenderer.Page page = renderer.openPage(position);
        int width = Math.max(1, (int) (context.getResources().getDisplayMetrics().widthPixels * scale.scale));
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        view.setImageBitmap(bitmap);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void close() {
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (IOException | RuntimeException e) {
            // already closed, or the renderer could not close it
        }
        renderer = null;
        descriptor = null;
    }

    public static class Builder {
        private final Context context;
        private String pdfPath;
        private PdfScale scale = new PdfScale();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPdfPath(String pdfPath) {
            this.pdfPath = pdfPath;
            return this;
        }

        public Builder setScale(PdfScale scale) {
            this.scale = scale;
            return this;
        }

        public PDFPagerAdapter create() {
            return new PDFPagerAdapter(context, pdfPath, scale);
        }
    }
}
