package app.course.chart.components;

/**
 * Stand-in for the chart library (MPAndroidChart, which no registry here serves), with the app's
 * own names for it.
 *
 * The key under or over a chart: per series, a coloured form and its label.
 */
public class Legend {

    public enum LegendVerticalAlignment {TOP, BOTTOM}

    public enum LegendHorizontalAlignment {LEFT, CENTER, RIGHT}

    public enum LegendOrientation {HORIZONTAL, VERTICAL}

    public enum LegendForm {SQUARE, CIRCLE}

    public LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    public LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    public LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    public boolean drawInside;
    public LegendForm form = LegendForm.SQUARE;
    public float formSize = 8f;
    public float textSize = 10f;
    public float xEntrySpace = 6f;

    public void a(LegendVerticalAlignment alignment) {
        verticalAlignment = alignment;
    }

    public void a(LegendHorizontalAlignment alignment) {
        horizontalAlignment = alignment;
    }

    public void a(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    /** Draws the legend inside the chart area instead of beside it. */
    public void b(boolean inside) {
        drawInside = inside;
    }

    public void a(LegendForm form) {
        this.form = form;
    }

    /** Sets the size of the coloured form, in dp. */
    public void e(float size) {
        formSize = size;
    }

    /** Sets the size of the labels, in dp. */
    public void a(float size) {
        textSize = size;
    }

    /** Sets the space between two entries of a horizontal legend, in dp. */
    public void i(float space) {
        xEntrySpace = space;
    }
}
