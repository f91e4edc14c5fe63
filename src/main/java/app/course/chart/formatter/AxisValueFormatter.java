package app.course.chart.formatter;

/**
 * Turns a value on an axis into the label written there.
 */
public interface AxisValueFormatter {
    String format(float value);
}
