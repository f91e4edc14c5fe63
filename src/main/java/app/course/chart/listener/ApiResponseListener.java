package app.course.chart.listener;

import app.course.chart.data.ChartEntry;
import app.course.chart.highlight.Highlight;

/**
 * Told which entry the user tapped on a chart, or that a tap hit no entry.
 */
public interface ApiResponseListener {
    void onValueSelected(ChartEntry e, Highlight h);

    void onEmpty();
}
