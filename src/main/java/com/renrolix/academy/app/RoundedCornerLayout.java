package com.renrolix.academy.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

public class RoundedCornerLayout extends FrameLayout {

    public static final float CORNER_RADIUS = 40f;
    public float cornerRadius;
    public Paint paint;
    public Paint maskPaint;
    public Bitmap maskBitmap;

    public RoundedCornerLayout(Context context) {
        super(context);
        initialize(context, null, 0);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyle) {
        // Converts the 40dp constant to pixels for this screen; at density 2.0 the radius is 80px.
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_RADIUS, context.getResources().getDisplayMetrics());

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        // CLEAR erases destination pixels wherever the mask has coverage, so the mask's opaque
        // areas become transparent in the content.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // A layout with no background may have draw() skipped; without this the mask would never
        // be applied.
        setWillNotDraw(false);  // Enable custom drawings on the layout
    }

    @Override
    public void draw(Canvas canvas) {
        // Draw the content of the layout into an offscreen bitmap
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas2 = new Canvas(bitmap);
        super.draw(canvas2);  // Draw the normal layout content onto the temporary canvas

        // Create and apply the mask bitmap to clear out the rectangular corners
        if (maskBitmap == null || maskBitmap.getWidth() != canvas.getWidth()
                || maskBitmap.getHeight() != canvas.getHeight()) {
            // The mask is built at the current canvas size and reused on later draws until the
            // size changes.
            maskBitmap = createMaskBitmap(canvas.getWidth(), canvas.getHeight());
        }

        canvas2.drawBitmap(maskBitmap, 0, 0, maskPaint);  // Apply the mask on top of the content

        // Draw the masked bitmap (with rounded corners) onto the actual canvas
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    private Bitmap createMaskBitmap(int width, int height) {
        // ALPHA_8 is enough because only the mask's coverage matters, not its colour.
        Bitmap maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(maskBitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);

        // Draw a solid rectangle representing the layout size
        canvas.drawRect(0, 0, width, height, paint);

        // Set PorterDuff to clear mode to cut the rounded rectangle out of the mask
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        RectF rect = new RectF(0, 0, width, height);
        // Clearing the rounded rectangle from the solid fill leaves only the four corner areas
        // opaque.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);  // Only the corners stay in the mask

        return maskBitmap;
    }
}
