package app.course.chart.data;

/**
 * One bar: drawn centred on x, as high as its value.
 */
public class BarEntry extends ChartEntry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
