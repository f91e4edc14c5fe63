package app.course.chart.components;

/**
 * Stand-in for the chart library (MPAndroidChart, which no registry here serves), with the app's
 * own names for it.
 *
 * A y axis (the chart has a left and a right one): its range and its labels.
 */
public class YAxis extends AxisBase {

    /** The axis that a series is measured against. */
    public enum AxisDependency {LEFT, RIGHT}

    public enum YAxisLabelPosition {OUTSIDE_CHART, INSIDE_CHART}

    public boolean forceLabelCount;
    public YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    public float spaceTop = 10f;
    public boolean startAtZero;

    /** Sets how many labels to aim for; forced, exactly that many, evenly spread. */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabelCount = force;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    /** Sets the room left above the highest value, in percent of the range. */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    /** Starts the axis at zero instead of at the lowest value. */
    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }
}
