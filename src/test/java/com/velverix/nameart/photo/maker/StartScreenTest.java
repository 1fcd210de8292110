/*
 * Builds the launcher through its full lifecycle before each test, then drives it by clicks: the
 * start control must start the frame picker, and Back must show a dialog whose Cancel keeps the
 * launcher, whose Exit finishes it, and whose icon, once a network reply has failed, shows a
 * bundled drawable and opens a store link.
 */
package com.velverix.nameart.photo.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The launcher's start control and its exit dialog (Cancel, Exit, bundled promo icon). */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    private NewStartActivity start;

    @Before
    public void setUp() {
        start = Robolectric.buildActivity(NewStartActivity.class).setup().get();
    }

    private Dialog exitDialog() {
        // Back does not finish the launcher; it shows the exit dialog, taken here as the latest
        // dialog shown.
        start.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void startOpensFramePicker() {
        start.findViewById(R.id.start).performClick();
        AppFlow.next(start, FrameActivity.class);
    }

    @Test
    public void cancelDismissesExitDialogAndStays() {
        Dialog dialog = exitDialog();
        dialog.findViewById(R.id.textView_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(start.isFinishing());
    }

    @Test
    public void exitFinishesStartScreen() {
        View exit = exitDialog().findViewById(R.id.textview_ok);
        // Idling lets the dialog lay out, so a true visible rect means Exit has on-screen area
        // before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exit.getGlobalVisibleRect(new Rect()));
        exit.performClick();
        assertTrue(start.isFinishing());
    }

    @Test
    public void iconOpensBundledLinkWhenServerDown() throws InterruptedException {
        ImageView icon = (ImageView) exitDialog().findViewById(R.id.icon1);
        // waitFor tries at most 200 rounds of 50 ms of looper time and 20 ms of real sleep, then
        // fails.
        Drawable fromLayout = icon.getDrawable();
        // The layout shows the same resource, so wait for the error reply to set a new drawable.
        AppFlow.waitFor(() -> icon.getDrawable() != fromLayout);
        assertEquals(R.drawable.goastdetect, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        // The click must start a view whose data is the market: link to the goastdetect string.
        assertEquals("market://" + start.getString(R.string.goastdetect),
                shadowOf(start).getNextStartedActivity().getDataString());
    }
}
