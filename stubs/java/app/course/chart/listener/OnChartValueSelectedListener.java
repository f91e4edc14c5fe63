package app.course.chart.listener;

import app.course.chart.data.ChartEntry;
import app.course.chart.highlight.Highlight;

/**
 * Stand-in for the chart library (MPAndroidChart, which no registry here serves), with the app's
 * own names for it.
 *
 * Told which entry the user tapped on a chart, or that a tap hit no entry.
 */
public interface OnChartValueSelectedListener {
    void onValueSelected(ChartEntry e, Highlight h);

    void onEmpty();
}
