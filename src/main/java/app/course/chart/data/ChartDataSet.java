package app.course.chart.data;

import java.util.List;

/**
 * A labelled series of entries drawn in one colour.
 */
public interface ChartDataSet<T extends ChartEntry> {
    void setColor(int color);

    int getColor();

    String getLabel();

    List<T> getEntries();
}
