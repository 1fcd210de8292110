// Stand-in for the image-cropper library: image view with a drag-to-set crop rectangle.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    /**
     * Only ON and OFF exist here, and the default is OFF; the library's enum also has ON_TOUCH,
     * which is its default.
     */
    public enum Guidelines { ON, OFF }

    private final Paint paint = new Paint();
    private final Rect crop = new Rect();
    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.OFF;
    private float startX, startY;

    public CropImageView(Context context) {
        super(context);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        crop.set(0, 0, bm.getWidth(), bm.getHeight());
        super.setImageBitmap(bm);
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public Bitmap getCroppedImage() {
        return Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] p = {e.getX(), e.getY()};
        inverse.mapPoints(p);
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startX = p[0];
            startY = p[1];
            return true;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int l = clamp(Math.min(startX, p[0]), w - 1), t = clamp(Math.min(startY, p[1]), h - 1);
        // Each drag replaces the crop with the rectangle spanned from the touch-down point,
        // whereas the library moves or resizes its crop window by its edges and corners.
        crop.set(l, t, Math.max(l + 1, clamp(Math.max(startX, p[0]), w)),
                Math.max(t + 1, clamp(Math.max(startY, p[1]), h)));
        invalidate();
        return true;
    }

    private static int clamp(float v, int max) {
        return Math.max(0, Math.min(max, Math.round(v)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF r = new RectF(crop);
        getImageMatrix().mapRect(r);
        canvas.drawRect(r, paint);
        for (int i = 1; i < 3 && guidelines == Guidelines.ON; i++) {
            float x = r.left + r.width() * i / 3, y = r.top + r.height() * i / 3;
            canvas.drawLine(x, r.top, x, r.bottom, paint);
            canvas.drawLine(r.left, y, r.right, y, paint);
        }
    }
}
