// Stand-in for the TimelineView library (com.repsly.library.timelineview), which no registry serves:
// one row of a vertical timeline, a round marker with the row's number on a line that runs on to the
// rows above and below as the LineType says.
package com.repsly.library.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {

    private static final int COLOR = 0xff1e88e5;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineType lineType = LineType.NORMAL;
    private int number;
    private boolean fillMarker;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(COLOR);
        linePaint.setStrokeWidth(2 * density);
        markerPaint.setColor(COLOR);
        markerPaint.setStrokeWidth(2 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLineType(LineType lineType) {
        this.lineType = lineType;
        invalidate();
    }

    public void setNumber(int number) {
        this.number = number;
        invalidate();
    }

    /** A filled marker is a solid disc with white text; otherwise a ring with text in the line's colour. */
    public void setFillMarker(boolean fill) {
        fillMarker = fill;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - markerPaint.getStrokeWidth();
        if (lineType == LineType.NORMAL || lineType == LineType.END) {
            canvas.drawLine(cx, 0, cx, cy - radius, linePaint);
        }
        if (lineType == LineType.NORMAL || lineType == LineType.BEGIN) {
            canvas.drawLine(cx, cy + radius, cx, getHeight(), linePaint);
        }
        markerPaint.setStyle(fillMarker ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, radius, markerPaint);
        textPaint.setColor(fillMarker ? Color.WHITE : COLOR);
        textPaint.setTextSize(radius);
        canvas.drawText(String.valueOf(number), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }
}
