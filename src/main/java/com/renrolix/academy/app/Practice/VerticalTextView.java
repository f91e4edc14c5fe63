/*
 * Draws its text turned 90 degrees so it reads bottom to top. onMeasure lets the superclass
 * measure the text as usual, then swaps width and height, stores them in _width and _height and
 * reports the swapped size. onDraw relies on those stored values to shift and rotate the canvas
 * before drawing the text itself.
 */
package com.renrolix.academy.app.Practice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class VerticalTextView extends AppCompatTextView {

    public final Rect _bounds = new Rect();
    public int _width, _height;

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalTextView(Context context) {
        super(context);
    }


    public VerticalTextView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    private String getPlainText() {
        return super.getText().toString();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(_width, _height);//handles translation of the text so the text can be drawn bottom to top
        canvas.rotate(-90);//handles rotation of the text
        TextPaint textPaint = getPaint();
        // super.onDraw is never called, so the paint colour is taken from the default text colour
        // on every draw.
        textPaint.setColor(getTextColors().getDefaultColor());
        String text = getPlainText();
        textPaint.getTextBounds(text, 0, text.length(), _bounds);
        // The text starts at the left compound padding along the rotated axis; its baseline is
        // offset by half the difference between the measured text height and _width.
        canvas.drawText(text, getCompoundPaddingLeft(), (_bounds.height() - _width) / 2, textPaint);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: if the superclass measures 200 wide and 40 high, _width becomes 40, _height
        // becomes 200, and the view reports 40 by 200.
        _height = getMeasuredWidth();
        _width = getMeasuredHeight();
        setMeasuredDimension(_width, _height);
    }
}
