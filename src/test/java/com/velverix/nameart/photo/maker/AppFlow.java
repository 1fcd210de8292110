package com.velverix.nameart.photo.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Walks the app from its launcher the way the screens hand on to each other. */
final class AppFlow {

    private AppFlow() {
    }

    /** Starts the activity that from has just started, with the intent it was given. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The edit screen, reached from the launcher through the frame picker's first card. */
    static EditActivity edit() {
        NewStartActivity start = Robolectric.buildActivity(NewStartActivity.class).setup().get();
        start.findViewById(R.id.start).performClick();
        FrameActivity frames = next(start, FrameActivity.class);
        frames.findViewById(R.id.select).performClick();
        return next(frames, EditActivity.class);
    }

    /** Runs the main looper until done holds, for replies that come from worker threads. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** A finger's tap at (x, y) of view, then the main looper runs what it posted. */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the centre of a parent's child, as in a list. */
    static void tapChild(ViewGroup parent, int index) {
        View child = parent.getChildAt(index);
        tap(parent, (child.getLeft() + child.getRight()) / 2f, (child.getTop() + child.getBottom()) / 2f);
    }
}
