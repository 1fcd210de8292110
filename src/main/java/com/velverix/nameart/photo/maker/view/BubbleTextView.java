/*
 * A plain TextView that, while in edit mode, strokes a thin white rectangle around its bounds
 * after the text is drawn.
 */
package com.velverix.nameart.photo.maker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * A text bubble that shows its frame while in edit.
 */
public class BubbleTextView extends TextView {

    private final Paint framePaint = new Paint();
    private boolean inEdit;

    public BubbleTextView(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2f);
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        // Redraws at once so the frame appears or disappears without waiting for some other
        // change.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (inEdit) {
            // The 1 px inset keeps the 2 px stroke, which is centred on the path, inside the view
            // so it is not clipped.
            canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, framePaint);
        }
    }
}
