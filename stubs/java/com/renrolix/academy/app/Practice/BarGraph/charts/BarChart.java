package com.renrolix.academy.app.Practice.BarGraph.charts;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import app.course.chart.components.Description;
import app.course.chart.components.Legend;
import app.course.chart.components.XAxis;
import app.course.chart.components.YAxis;
import app.course.chart.data.BarData;
import app.course.chart.data.BarEntry;
import app.course.chart.data.ChartDataSet;
import app.course.chart.data.ChartEntry;
import app.course.chart.highlight.Highlight;
import app.course.chart.listener.OnChartValueSelectedListener;
import app.course.chart.utils.MPPointF;

/**
 * Stand-in for the chart library (MPAndroidChart, which no registry here serves), with the app's
 * own names for it.
 *
 * A bar chart: the bars of each series of its data against a left y axis, labels on both y axes
 * and on the x axis, the legend, and each value over its bar. A tap selects the bar under it
 * (drawn darker) and tells the listener.
 */
public class BarChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final RectF bar = new RectF();
    private final float density;
    private BarData data;
    private OnChartValueSelectedListener listener;
    private boolean drawValueAboveBar = true;
    private boolean fitBars;
    private float phaseY = 1f;
    private BarEntry selected;
    private float xMin, xMax;
    private final float[] leftRange = new float[4];
    private final float[] rightRange = new float[4];

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setData(BarData data) {
        this.data = data;
        selected = null;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Leaves half a bar of room at both ends, so the first and last bars show whole. */
    public void setFitBars(boolean fitBars) {
        this.fitBars = fitBars;
    }

    /** Writes each value above its bar, or else just inside its top. */
    public void setDrawValueAboveBar(boolean above) {
        drawValueAboveBar = above;
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Grows the bars from the x axis to their values over the given time, in milliseconds. */
    public void animateY(int millis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(millis);
        animator.addUpdateListener(animation -> {
            phaseY = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Writes the bounds of the given bar, in pixels, into out. */
    public void getBarBounds(BarEntry entry, RectF out) {
        layoutChart();
        barBounds(entry, out);
    }

    /** The point of an entry (the middle of its x, the height of its value) on the given axis. */
    public MPPointF getPosition(ChartEntry entry, YAxis.AxisDependency axis) {
        layoutChart();
        float[] range = axis == YAxis.AxisDependency.LEFT ? leftRange : rightRange;
        return MPPointF.getInstance(pixelX(entry.getX()), pixelY(entry.getY(), range));
    }

    public float getLowestVisibleX() {
        layoutChart();
        return Math.max(xMin, pixelToX(content.left));
    }

    public float getHighestVisibleX() {
        layoutChart();
        return Math.min(xMax, pixelToX(content.right));
    }

    private boolean hasEntries() {
        if (data == null) {
            return false;
        }
        for (ChartDataSet<BarEntry> set : data.getDataSets()) {
            if (!set.getEntries().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private float dp(float value) {
        return value * density;
    }

    /** Works out the axes' ranges and the area the bars take, from the data and the settings. */
    private void layoutChart() {
        float lowX = Float.MAX_VALUE, highX = -Float.MAX_VALUE, lowY = Float.MAX_VALUE, highY = -Float.MAX_VALUE;
        if (hasEntries()) {
            for (ChartDataSet<BarEntry> set : data.getDataSets()) {
                for (BarEntry e : set.getEntries()) {
                    lowX = Math.min(lowX, e.getX());
                    highX = Math.max(highX, e.getX());
                    lowY = Math.min(lowY, e.getY());
                    highY = Math.max(highY, e.getY());
                }
            }
        } else {
            lowX = lowY = 0f;
            highX = highY = 1f;
        }
        float half = fitBars && data != null ? data.barWidth / 2f : 0f;
        xMin = lowX - half;
        xMax = highX + half;
        if (xMax <= xMin) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        yRange(axisLeft, lowY, highY, leftRange);
        yRange(axisRight, lowY, highY, rightRange);

        paint.setTextSize(dp(axisLeft.textSize));
        float leftRoom = axisLeft.position == YAxis.YAxisLabelPosition.OUTSIDE_CHART ? widestLabel(axisLeft, leftRange) + dp(6) : 0;
        paint.setTextSize(dp(axisRight.textSize));
        float rightRoom = axisRight.position == YAxis.YAxisLabelPosition.OUTSIDE_CHART ? widestLabel(axisRight, rightRange) + dp(6) : 0;
        float xRoom = dp(xAxis.textSize) + dp(6);
        float legendRoom = legend.drawInside || !hasEntries() ? 0 : Math.max(dp(legend.textSize), dp(legend.formSize)) + dp(8);
        float top = getPaddingTop() + dp(4) + dp(axisLeft.textSize) / 2 + (xAxis.position == XAxis.XAxisPosition.TOP ? xRoom : 0)
                + (legend.verticalAlignment == Legend.LegendVerticalAlignment.TOP ? legendRoom : 0);
        float bottom = getHeight() - getPaddingBottom() - dp(4) - (xAxis.position == XAxis.XAxisPosition.BOTTOM ? xRoom : 0)
                - (legend.verticalAlignment == Legend.LegendVerticalAlignment.BOTTOM ? legendRoom : 0);
        content.set(getPaddingLeft() + leftRoom + dp(4), top, getWidth() - getPaddingRight() - rightRoom - dp(4), Math.max(top, bottom));
    }

    /** Fills range with the axis' minimum, maximum, label step and first label. */
    private static void yRange(YAxis axis, float low, float high, float[] range) {
        float min = axis.startAtZero ? Math.min(0f, low) : low;
        float max = axis.startAtZero ? Math.max(0f, high) : high;
        if (max <= min) {
            max = min + 1f;
        }
        max += (max - min) * axis.spaceTop / 100f;
        int count = Math.max(2, axis.labelCount);
        float step = (max - min) / (count - 1);
        float first = min;
        if (!axis.forceLabelCount) {
            // The step rounded to 1, 2 or 5 times a power of ten; labels at its multiples.
            double raw = (max - min) / count;
            double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
            double unit = raw / magnitude;
            step = (float) ((unit < 1.5 ? 1 : unit < 3.5 ? 2 : unit < 7.5 ? 5 : 10) * magnitude);
            first = (float) (Math.ceil(min / step) * step);
        }
        range[0] = min;
        range[1] = max;
        range[2] = step;
        range[3] = first;
    }

    private static String label(float value, float step) {
        if (step >= 1f || Math.abs(value - Math.round(value)) < 1e-4) {
            return String.valueOf(Math.round(value));
        }
        return String.format(java.util.Locale.US, "%.1f", value);
    }

    private float widestLabel(YAxis axis, float[] range) {
        paint.setTypeface(axis.typeface);
        float widest = 0;
        for (float v = range[3]; v <= range[1] + range[2] / 1000; v += range[2]) {
            widest = Math.max(widest, paint.measureText(label(v, range[2])));
        }
        return widest;
    }

    private float pixelX(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float pixelToX(float px) {
        return xMin + (px - content.left) / content.width() * (xMax - xMin);
    }

    private float pixelY(float y, float[] range) {
        return content.bottom - (y - range[0]) / (range[1] - range[0]) * content.height();
    }

    private void barBounds(BarEntry e, RectF out) {
        float half = (data == null ? 0.85f : data.barWidth) / 2f;
        float base = pixelY(Math.max(leftRange[0], Math.min(0f, leftRange[1])), leftRange);
        float top = pixelY(e.getY() * phaseY, leftRange);
        out.set(pixelX(e.getX() - half), Math.min(base, top), pixelX(e.getX() + half), Math.max(base, top));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        layoutChart();
        paint.setStyle(Paint.Style.FILL);
        drawYAxis(canvas, axisLeft, leftRange, true);
        drawYAxis(canvas, axisRight, rightRange, false);
        drawXAxis(canvas);
        if (hasEntries()) {
            drawBars(canvas);
            drawLegend(canvas);
        }
        if (description.enabled && !description.text.isEmpty()) {
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(description.text, getWidth() - getPaddingRight() - dp(4), getHeight() - getPaddingBottom() - dp(4), paint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] range, boolean left) {
        paint.setTextSize(dp(axis.textSize));
        paint.setTypeface(axis.typeface);
        boolean outside = axis.position == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        paint.setTextAlign(left == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left == outside ? content.left - dp(4) : content.right + dp(4);
        if (!outside) {
            x = left ? content.left + dp(4) : content.right - dp(4);
        }
        for (float v = range[3]; v <= range[1] + range[2] / 1000; v += range[2]) {
            float y = pixelY(v, range);
            if (axis.drawGridLines) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            paint.setColor(Color.DKGRAY);
            canvas.drawText(label(v, range[2]), x, y + paint.getTextSize() / 3, paint);
        }
    }

    private void drawXAxis(Canvas canvas) {
        paint.setTextSize(dp(xAxis.textSize));
        paint.setTypeface(xAxis.typeface);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.DKGRAY);
        boolean bottom = xAxis.position == XAxis.XAxisPosition.BOTTOM;
        float lineY = bottom ? content.bottom : content.top;
        canvas.drawLine(content.left, lineY, content.right, lineY, paint);
        float textY = bottom ? content.bottom + paint.getTextSize() + dp(2) : content.top - dp(4);
        float first = (float) Math.ceil(xMin);
        int step = Math.max(1, (int) Math.ceil((Math.floor(xMax) - first + 1) / Math.max(1, xAxis.labelCount)));
        for (float x = first; x <= xMax; x += step) {
            float px = pixelX(x);
            if (xAxis.drawGridLines) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(px, content.top, px, content.bottom, paint);
                paint.setColor(Color.DKGRAY);
            }
            String text = xAxis.valueFormatter != null ? xAxis.valueFormatter.format(x) : label(x, 1f);
            canvas.drawText(text, px, textY, paint);
        }
    }

    private void drawBars(Canvas canvas) {
        paint.setTextSize(dp(data.valueTextSize));
        paint.setTypeface(data.valueTypeface);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.save();
        canvas.clipRect(content.left, getPaddingTop(), content.right, getHeight() - getPaddingBottom());
        for (ChartDataSet<BarEntry> set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                barBounds(e, bar);
                int color = set.getColor();
                if (e == selected) {
                    color = Color.rgb(Color.red(color) * 3 / 4, Color.green(color) * 3 / 4, Color.blue(color) * 3 / 4);
                }
                paint.setColor(color);
                canvas.drawRect(bar, paint);
                paint.setColor(drawValueAboveBar ? Color.DKGRAY : Color.WHITE);
                float y = drawValueAboveBar ? bar.top - dp(2) : bar.top + paint.getTextSize() + dp(1);
                canvas.drawText(label(e.getY(), 0.5f), bar.centerX(), y, paint);
            }
        }
        canvas.restore();
    }

    private void drawLegend(Canvas canvas) {
        List<ChartDataSet<BarEntry>> sets = data.getDataSets();
        paint.setTextSize(dp(legend.textSize));
        paint.setTypeface(null);
        paint.setTextAlign(Paint.Align.LEFT);
        float form = dp(legend.formSize);
        float gap = dp(legend.xEntrySpace);
        float rowHeight = Math.max(form, paint.getTextSize()) + dp(4);
        boolean horizontal = legend.orientation == Legend.LegendOrientation.HORIZONTAL;
        float width = 0;
        for (ChartDataSet<BarEntry> set : sets) {
            float entry = form + dp(4) + paint.measureText(set.getLabel());
            width = horizontal ? width + entry + gap : Math.max(width, entry);
        }
        if (horizontal) {
            width -= gap;
        }
        float height = horizontal ? rowHeight : rowHeight * sets.size();
        float x = legend.horizontalAlignment == Legend.LegendHorizontalAlignment.LEFT ? content.left
                : legend.horizontalAlignment == Legend.LegendHorizontalAlignment.RIGHT ? content.right - width
                : content.centerX() - width / 2;
        boolean top = legend.verticalAlignment == Legend.LegendVerticalAlignment.TOP;
        float y;
        if (legend.drawInside) {
            y = top ? content.top + dp(4) : content.bottom - height - dp(4);
        } else {
            y = top ? getPaddingTop() + dp(2) : getHeight() - getPaddingBottom() - height - dp(2);
        }
        float startX = x;
        for (ChartDataSet<BarEntry> set : sets) {
            float middle = y + rowHeight / 2;
            paint.setColor(set.getColor());
            if (legend.form == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + form / 2, middle, form / 2, paint);
            } else {
                canvas.drawRect(x, middle - form / 2, x + form, middle + form / 2, paint);
            }
            paint.setColor(Color.DKGRAY);
            canvas.drawText(set.getLabel(), x + form + dp(4), middle + paint.getTextSize() / 3, paint);
            if (horizontal) {
                x += form + dp(4) + paint.measureText(set.getLabel()) + gap;
            } else {
                x = startX;
                y += rowHeight;
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return hasEntries();
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP || !hasEntries()) {
            return false;
        }
        layoutChart();
        selected = null;
        List<ChartDataSet<BarEntry>> sets = data.getDataSets();
        for (int i = 0; i < sets.size() && selected == null; i++) {
            for (BarEntry e : sets.get(i).getEntries()) {
                barBounds(e, bar);
                if (event.getX() >= bar.left && event.getX() <= bar.right && content.contains(event.getX(), event.getY())) {
                    selected = e;
                    if (listener != null) {
                        listener.onValueSelected(e, new Highlight(e.getX(), e.getY(), i));
                    }
                    break;
                }
            }
        }
        if (selected == null && listener != null) {
            listener.onEmpty();
        }
        invalidate();
        return true;
    }
}
