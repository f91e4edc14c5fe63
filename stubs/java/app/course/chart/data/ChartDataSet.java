package app.course.chart.data;

import java.util.List;

/**
 * Stand-in for the chart library (MPAndroidChart, which no registry here serves), with the app's
 * own names for it.
 *
 * A labelled series of entries drawn in one colour.
 */
public interface ChartDataSet<T extends ChartEntry> {
    void setColor(int color);

    int getColor();

    String getLabel();

    List<T> getEntries();
}
