package app.course.chart.data;

/**
 * Stand-in for the chart library (MPAndroidChart, which no registry here serves), with the app's
 * own names for it.
 *
 * One bar: drawn centred on x, as high as its value.
 */
public class BarEntry extends ChartEntry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
