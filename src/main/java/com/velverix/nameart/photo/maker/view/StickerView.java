/*
 * Draws one decoded bitmap through a single Matrix that holds all of its placement: onSizeChanged
 * seeds it once, then drags, pinches and twists are post-multiplied onto it. The frame, the delete
 * handle and hit-testing all use the bitmap corners mapped through that same matrix, so the touch
 * area follows every transform. A gesture is claimed on ACTION_DOWN only when it hits the handle
 * in edit mode or the sticker itself; other touches fall through to views below. The listener is
 * told about delete, entering edit and being brought to the top.
 */
package com.velverix.nameart.photo.maker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap sticker that fills its parent but only takes touches that land on the sticker.
 * When the view first gets its size the bitmap is centred with its larger side at half of the
 * view's smaller side. In edit mode the delete handle sits on the frame's top-left corner.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    private static final float HANDLE_RADIUS = 24f;

    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private OperationListener listener;
    private boolean inEdit;
    /**
     * Touch state kept between events: the last one-finger position for dragging, and the last
     * two-finger distance and angle for pinch and rotate.
     */
    private float lastX, lastY, lastSpan, lastAngle;

    public StickerView(Context context) {
        super(context);
        paint.setStrokeWidth(3f);
    }

    public void setImageResource(int resId) {
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first real size seeds the matrix, so later resizes keep the user's transform;
        // setImageResource must come before layout for this placement to apply.
        if ((oldw == 0 || oldh == 0) && bitmap != null) {
            // For a 1000×600 view and a 400×200 bitmap, scale = 600 / 2 / 400 = 0.75, giving
            // 300×150. The offset is then (350, 225), which centres it.
            float scale = Math.min(w, h) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
        }
    }

    private float[] corners() {
        float bw = bitmap.getWidth(), bh = bitmap.getHeight();
        // Corners run clockwise in bitmap space, starting at the top-left. After mapping, pts[0]
        // and pts[1] are the top-left corner, where the delete handle is drawn.
        float[] pts = {0, 0, bw, 0, bw, bh, 0, bh};
        matrix.mapPoints(pts);
        return pts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        if (!inEdit) {
            return;
        }
        float[] p = corners();
        paint.setColor(Color.WHITE);
        // Each corner joins the next one; the modulo wraps the last corner back to the first to
        // close the frame.
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], paint);
        }
        paint.setColor(Color.RED);
        // The handle is a red disc with a white X whose arms reach half the radius each way from
        // the corner.
        canvas.drawCircle(p[0], p[1], HANDLE_RADIUS, paint);
        paint.setColor(Color.WHITE);
        float d = HANDLE_RADIUS / 2f;
        canvas.drawLine(p[0] - d, p[1] - d, p[0] + d, p[1] + d, paint);
        canvas.drawLine(p[0] - d, p[1] + d, p[0] + d, p[1] - d, paint);
    }

    private boolean onSticker(float x, float y) {
        Matrix inverse = new Matrix();
        // A zero scale makes the matrix impossible to invert; in that case no point counts as on
        // the sticker.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        // Once the point is mapped back into bitmap space, a plain rectangle check works for any
        // rotation or scale.
        return pt[0] >= 0 && pt[1] >= 0 && pt[0] <= bitmap.getWidth() && pt[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX(), y = event.getY();
                float[] p = corners();
                // The handle is tested first and only in edit mode, as a circle around the mapped
                // corner, so a tap there deletes even where it overlaps the sticker.
                if (inEdit && Math.hypot(x - p[0], y - p[1]) <= HANDLE_RADIUS) {
                    if (listener != null) {
                        listener.onDeleteClick();
                    }
                    return true;
                }
                if (!onSticker(x, y)) {
                    // Returning false on a miss gives up the whole gesture, so later moves go to
                    // other views.
                    return false;
                }
                if (listener != null) {
                    // onEdit fires only when the sticker enters edit mode, while onTop fires on
                    // every touch that lands on the sticker.
                    if (!inEdit) {
                        listener.onEdit(this);
                    }
                    listener.onTop(this);
                }
                lastX = x;
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger sets the baselines for span and angle, so the first two-finger
                // move applies only the change made since this moment.
                lastSpan = span(event);
                lastAngle = angle(event);
                return true;
            case MotionEvent.ACTION_POINTER_UP: {
                // When one of two fingers lifts, the other becomes the drag anchor, so the
                // following one-finger moves do not jump.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float span = span(event), angle = angle(event);
                    float mx = (event.getX(0) + event.getX(1)) / 2f;
                    float my = (event.getY(0) + event.getY(1)) / 2f;
                    // The span ratio scales about the fingers' midpoint: going from 100 px apart
                    // to 120 px scales by 1.2. The angle change in degrees rotates about the same
                    // point.
                    float s = span / lastSpan;
                    matrix.postScale(s, s, mx, my);
                    matrix.postRotate(angle - lastAngle, mx, my);
                    lastSpan = span;
                    lastAngle = angle;
                } else {
                    // One finger moves the sticker by the change since the last event.
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private static float span(MotionEvent e) {
        return (float) Math.hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1));
    }

    /**
     * The direction from pointer 0 to pointer 1, in degrees from −180 to 180.
     */
    private static float angle(MotionEvent e) {
        return (float) Math.toDegrees(Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0)));
    }
}
