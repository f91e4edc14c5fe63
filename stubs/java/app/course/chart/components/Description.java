package app.course.chart.components;

/**
 * Stand-in for the chart library (MPAndroidChart, which no registry here serves), with the app's
 * own names for it.
 *
 * The line of text written in a chart's lower right corner while it is enabled.
 */
public class Description {
    public boolean enabled = true;
    public String text = "";

    /** Shows or hides the description. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
