package app.course.chart.components;

import android.graphics.Typeface;

/**
 * Stand-in for the chart library (MPAndroidChart, which no registry here serves), with the app's
 * own names for it.
 *
 * What the x and y axes share: grid lines, the typeface and size of their labels, and how many
 * labels they aim for.
 */
public abstract class AxisBase {
    public boolean drawGridLines = true;
    public Typeface typeface;
    public float textSize = 10f;
    public int labelCount = 6;

    /** Draws or hides the grid lines at the labels. */
    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    /** Sets the typeface of the labels. */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
