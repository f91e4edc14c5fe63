package app.course.chart.data;

import android.graphics.Typeface;

import java.util.List;

/**
 * Stand-in for the chart library (MPAndroidChart, which no registry here serves), with the app's
 * own names for it.
 *
 * All the series of a bar chart, with how their bars and value labels are drawn.
 */
public class BarData {
    private final List<ChartDataSet<BarEntry>> dataSets;
    public float valueTextSize = 9f;
    public Typeface valueTypeface;
    public float barWidth = 0.85f;

    public BarData(List<ChartDataSet<BarEntry>> dataSets) {
        this.dataSets = dataSets;
    }

    public List<ChartDataSet<BarEntry>> getDataSets() {
        return dataSets;
    }

    /** Sets the size of the value labels, in dp. */
    public void setValueTextSize(float textSize) {
        valueTextSize = textSize;
    }

    /** Sets the typeface of the value labels. */
    public void setValueTypeface(Typeface typeface) {
        valueTypeface = typeface;
    }

    /** Sets the width of a bar, in x-axis units (1 is the whole space between two entries). */
    public void setBarWidth(float width) {
        barWidth = width;
    }
}
