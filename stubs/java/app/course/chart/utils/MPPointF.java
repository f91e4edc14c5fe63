package app.course.chart.utils;

import java.util.ArrayDeque;

/**
 * Stand-in for the chart library (MPAndroidChart, which no registry here serves), with the app's
 * own names for it.
 *
 * A point on the chart's canvas, in pixels. Points come from a small pool: hand one back with
 * recycle once read, and keep no reference to it after that.
 */
public class MPPointF {
    private static final ArrayDeque<MPPointF> POOL = new ArrayDeque<>();

    public float x;
    public float y;

    private MPPointF() {
    }

    public static synchronized MPPointF getInstance(float x, float y) {
        MPPointF point = POOL.isEmpty() ? new MPPointF() : POOL.pop();
        point.x = x;
        point.y = y;
        return point;
    }

    public static synchronized void recycle(MPPointF point) {
        if (point != null && POOL.size() < 32) {
            POOL.push(point);
        }
    }

    @Override
    public String toString() {
        return "MPPointF(" + x + ", " + y + ")";
    }
}
