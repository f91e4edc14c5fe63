package app.course.chart.components;

import app.course.chart.formatter.AxisValueFormatter;

/**
 * Stand-in for the chart library (MPAndroidChart, which no registry here serves), with the app's
 * own names for it.
 *
 * The x axis: where its labels go and how each is written.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {TOP, BOTTOM}

    public XAxisPosition position = XAxisPosition.TOP;
    public AxisValueFormatter valueFormatter;

    /** Sets how many labels the axis writes at most. */
    public void setLabelCount(int count) {
        labelCount = count;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setValueFormatter(AxisValueFormatter formatter) {
        valueFormatter = formatter;
    }
}
