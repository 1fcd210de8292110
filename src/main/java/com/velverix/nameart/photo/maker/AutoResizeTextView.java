/*
 * Keeps the text inside the view's padded box by stepping the pixel size down one unit at a time
 * from a remembered ceiling. The ceiling is read at construction and again after each explicit
 * setTextSize. Text changes and size changes both refit from that ceiling, so text that shrank
 * grows back when it gets shorter or the view gets bigger.
 */
package com.velverix.nameart.photo.maker;

import android.content.Context;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text, from the size last set, until every line fits its bounds.
 */
public class AutoResizeTextView extends TextView {

    private static final float MIN_TEXT_SIZE = 8;
    private float maxTextSize;

    public AutoResizeTextView(Context context) {
        super(context);
        maxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // getTextSize returns pixels after the unit conversion, so the loop in fit can step this
        // value directly.
        maxTextSize = getTextSize();
        fit(getWidth(), getHeight());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fit(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit(w, h);
    }

    private void fit(int width, int height) {
        int w = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int h = height - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Before layout the size is zero, and padding can also use up the whole box; either way
        // there is nothing to measure and the current size stays.
        if (w <= 0 || h <= 0) {
            return;
        }
        String[] lines = getText().toString().split("\n");
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        // With a ceiling of 40 px it tries 40, 39, 38 and so on. If nothing fits above 8, the loop
        // ends at 8 without testing it. A ceiling of 8 or less skips the loop and is kept as it
        // is.
        for (; size > MIN_TEXT_SIZE; size--) {
            paint.setTextSize(size);
            float widest = 0;
            for (String line : lines) {
                widest = Math.max(widest, paint.measureText(line));
            }
            // Each newline-separated line is measured whole against the width. The height needed
            // is the line count times the font spacing, so three lines at 20 px spacing need 60
            // px.
            if (widest <= w && lines.length * paint.getFontSpacing() <= h) {
                break;
            }
        }
        // This goes through super so that maxTextSize keeps the ceiling instead of being
        // overwritten by the shrunk size.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
