package app.course.chart.data;

import java.util.List;

/**
 * Stand-in for the chart library (MPAndroidChart, which no registry here serves), with the app's
 * own names for it.
 *
 * A series of bars, with the label the legend shows for it.
 */
public class BarDataSet implements ChartDataSet<BarEntry> {
    private final List<BarEntry> entries;
    private final String label;
    private int color = 0xFF1565C0;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    @Override
    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public List<BarEntry> getEntries() {
        return entries;
    }
}
