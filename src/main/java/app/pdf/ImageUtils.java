/*
 * Bitmap helpers used for PDF work: a grayscale copy, a circular crop, sampled loading of an image
 * file into a circular bitmap, and a rule for sizing a rectangle inside an image's bounds.
 * loadBitmap chains them. It reads only the image size first, picks a power-of-two sample size,
 * decodes at that size and then crops the result to a circle.
 */
package app.pdf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.lowagie.text.Rectangle;

import java.io.File;

public class ImageUtils
{
    public String name;

    public ImageUtils() {

    }

    public static class InstanceHolder {
        public static final ImageUtils INSTANCE = new ImageUtils();
    }

    public static ImageUtils getInstance() {
        return InstanceHolder.INSTANCE;
    }
    public Bitmap toGrayscale(Bitmap bmpOriginal)
    {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        // The copy keeps the source's size and pixel config; drawing through a colour matrix with
        // saturation 0 removes colour but keeps brightness.
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, bmpOriginal.getConfig());
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

    /**
     * The result equals the d size times min(imgWidth / dwidth, imgHeight / dheight), so it keeps
     * the d aspect ratio at the largest size that fits inside img. Example: d of 100x200 and img
     * of 150x220 give percent = max(-0.5, -0.1) = -0.1 and a 110x220 result. dwidth and dheight
     * must be non-zero.
     */
    public static Rectangle scaleToFit(float dwidth, float dheight, Rectangle img) {

        float fx = dwidth - img.getWidth();
        float fy = dheight - img.getHeight();
        // Shrink both sides by the larger of the two relative overhangs
        float percent = Math.max(fx / dwidth, fy / dheight);

        int width = Math.abs((int)(dwidth-(dwidth*percent)));
        int height =  Math.abs((int)(dheight-(dheight*percent)));

        return new Rectangle(width,height);
    }
    public Bitmap toCircleBitmap(Bitmap bitmap)
    {
        int width = bitmap.getWidth();

        int height = bitmap.getHeight();

        // Holds the shorter bitmap side, which becomes the output's width and height, e.g. 200 for
        // a 300x200 bitmap.
        int radius = Math.min(width, height);
        if (bitmap.getWidth() != radius || bitmap.getHeight() != radius) {
            float smallest = Math.min(bitmap.getWidth(), bitmap.getHeight());
            float factor = smallest / radius;
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / factor), (int) (bitmap.getHeight() / factor), false);
        }

        Bitmap circleBitmap = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, radius, radius);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        Canvas canvas = new Canvas(circleBitmap);

        // Clears the new bitmap to fully transparent so everything outside the circle stays
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);

        String color="#BAB399";
        paint.setColor(Color.parseColor(color));
        canvas.drawCircle(radius/2f+0.7f, radius/2f+0.7f, radius/2f+0.1f, paint);

        // SRC_IN keeps source pixels only where the circle was painted, so only the circle's
        // coverage matters and its colour never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Source and destination are the same rect anchored at the top-left, so a non-square image
        // is cropped to its top-left square, e.g. the left 200 columns of a 300x200 bitmap.
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return circleBitmap;
    }
    public Bitmap loadBitmap(String imageUrl) {

        File imgFile = new  File(imageUrl);
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // This decode only fills outWidth and outHeight without allocating pixels, so the sample
        // size can be chosen before the real decode.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgFile.getAbsolutePath(), bmOptions);

        bmOptions.inSampleSize = calculateInSampleSize(bmOptions);
        bmOptions.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), bmOptions);

        // decodeFile yields null when the file is missing or cannot be decoded, and that null is
        // returned to the caller.
        if(bitmap!=null) {
            bitmap = ImageUtils.getInstance().toCircleBitmap(bitmap);
            return bitmap;
        } else
            return null;
    }
    /**
     * Stays 1 unless a side exceeds 500, then doubles while both half-sides divided by it remain
     * at least 500. Example: width 2000 and height 1600 halve to 1000 and 800; at 2 the height
     * gives 400, so 2 is returned and the image decodes at 1000x800. A 900x900 image gives 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > 500 || width > 500) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= 500 && (halfWidth / inSampleSize) >= 500) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
