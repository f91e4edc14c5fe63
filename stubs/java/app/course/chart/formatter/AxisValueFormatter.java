package app.course.chart.formatter;

/**
 * Stand-in for the chart library (MPAndroidChart, which no registry here serves), with the app's
 * own names for it.
 *
 * Turns a value on an axis into the label written there.
 */
public interface AxisValueFormatter {
    String format(float value);
}
