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

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        verticalAlignment = alignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        horizontalAlignment = alignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    /** Draws the legend inside the chart area instead of beside it. */
    public void setDrawInside(boolean inside) {
        drawInside = inside;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    /** Sets the size of the coloured form, in dp. */
    public void setFormSize(float size) {
        formSize = size;
    }

    /** Sets the size of the labels, in dp. */
    public void setTextSize(float size) {
        textSize = size;
    }

    /** Sets the space between two entries of a horizontal legend, in dp. */
    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }
}
