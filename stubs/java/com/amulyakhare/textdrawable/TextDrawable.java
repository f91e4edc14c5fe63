// Stand-in for the TextDrawable library (com.amulyakhare.textdrawable), which no registry serves:
// a round or square shape of one colour with a short text (a letter or a number) drawn in its middle.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;

public class TextDrawable extends ShapeDrawable {

    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int borderWidth;

    private TextDrawable(Shape shape, String text, int color, Builder builder) {
        super(shape);
        this.text = text == null ? "" : text;
        getPaint().setColor(color);
        textPaint.setColor(builder.textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        borderWidth = builder.borderWidth;
        // The border is the fill colour darkened, so the shape keeps its edge on a background of its own colour.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(Color.rgb((int) (Color.red(color) * 0.75f), (int) (Color.green(color) * 0.75f),
                (int) (Color.blue(color) * 0.75f)));
    }

    public static IShapeBuilder builder() {
        return new Builder();
    }

    // No size of its own (-1, not ShapeDrawable's 0, which an ImageView would not draw): it fills the view.
    @Override
    public int getIntrinsicWidth() {
        return -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return -1;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        if (borderWidth > 0) {
            float inset = borderWidth / 2f;
            if (getShape() instanceof OvalShape) {
                canvas.drawOval(r.left + inset, r.top + inset, r.right - inset, r.bottom - inset, borderPaint);
            } else {
                canvas.drawRect(r.left + inset, r.top + inset, r.right - inset, r.bottom - inset, borderPaint);
            }
        }
        textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
        float y = r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, r.centerX(), y, textPaint);
    }

    public interface IConfigBuilder {
        IConfigBuilder textColor(int color);

        IConfigBuilder withBorder(int thickness);

        IShapeBuilder endConfig();
    }

    public interface IShapeBuilder {
        IConfigBuilder beginConfig();

        TextDrawable buildRect(String text, int color);

        TextDrawable buildRound(String text, int color);
    }

    public static class Builder implements IConfigBuilder, IShapeBuilder {
        private int textColor = Color.WHITE;
        private int borderWidth;

        @Override
        public IConfigBuilder beginConfig() {
            return this;
        }

        @Override
        public IConfigBuilder textColor(int color) {
            textColor = color;
            return this;
        }

        @Override
        public IConfigBuilder withBorder(int thickness) {
            borderWidth = thickness;
            return this;
        }

        @Override
        public IShapeBuilder endConfig() {
            return this;
        }

        @Override
        public TextDrawable buildRect(String text, int color) {
            return new TextDrawable(new RectShape(), text, color, this);
        }

        @Override
        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(new OvalShape(), text, color, this);
        }
    }
}
