/*
 * Opens the edit screen through the first frame card and drives its Text dialog as a person would,
 * then reads the result from the TextView that frame_txt holds as its first child. The tests check
 * text, font index, colour and bold italic style, that the dialog reopens showing them, the
 * empty-text warning and Cancel, opacity from the seek bar, dragging the placed text and shrinking
 * long text to its width.
 */
package com.velverix.nameart.photo.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The Text dialog of the edit screen and the text it places: font, colour, style, opacity, drag, fit. */
@RunWith(RobolectricTestRunner.class)
public class TextDialogTest {

    private EditActivity edit;
    private TextView placed;

    @Before
    public void openEditScreen() {
        edit = AppFlow.edit();
        // The placed TextView exists before any text is entered, with empty text, as the Cancel
        // test relies on.
        placed = (TextView) ((FrameLayout) edit.findViewById(R.id.frame_txt)).getChildAt(0);
    }

    @Test
    public void styledTextIsPlacedAndDialogReopensWithIt() {
        Dialog dialog = open("Anna");
        dialog.findViewById(R.id.text_font).performClick();
        // Idling lays out the font list so its third child can be tapped by its bounds.
        idle();
        AppFlow.tapChild((ViewGroup) dialog.findViewById(R.id.text_recycler), 2);
        dialog.findViewById(R.id.text_color).performClick();
        idle();
        View picker = dialog.findViewById(R.id.colorPicker);
        // The test expects a tap at the picker's right edge, half way down, to give pure red.
        AppFlow.tap(picker, picker.getWidth() - 1, picker.getHeight() / 2f);
        dialog.findViewById(R.id.text_bold).performClick();
        dialog.findViewById(R.id.text_italic).performClick();
        dialog.findViewById(R.id.textview_ok).performClick();

        assertEquals("Anna", placed.getText().toString());
        assertEquals(Color.RED, placed.getCurrentTextColor());
        assertEquals(Typeface.BOLD_ITALIC, placed.getTypeface().getStyle());
        // Global keeps the index of the font tapped, 2 here.
        assertEquals(2, ((Global) edit.getApplication()).getPosition());
        // Reopening without typing shows that the dialog carries over the placed text and colour.
        EditText field = (EditText) open(null).findViewById(R.id.text_user_input1);
        assertEquals("Anna", field.getText().toString());
        assertEquals(Color.RED, field.getCurrentTextColor());
    }

    @Test
    public void emptyOkAndCancelPlaceNothing() {
        Dialog dialog = open("");
        dialog.findViewById(R.id.textview_ok).performClick();
        assertEquals("Enter Some Text First!", ShadowToast.getTextOfLatestToast());
        // Empty text gives a warning and leaves the dialog open, so nothing is placed.
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.text_user_input1)).setText("Anna");
        dialog.findViewById(R.id.textView_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel drops the typed text, so the placed view stays empty.
        assertEquals("", placed.getText().toString());
    }

    @Test
    public void opacityBarFadesPlacedText() {
        place("Anna");
        Dialog dialog = open(null);
        dialog.findViewById(R.id.text_opacity).performClick();
        ((SeekBar) dialog.findViewById(R.id.seektext_opacity)).setProgress(51);
        // Advancing the looper 400 ms lets any delayed update from the bar run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Alpha follows progress out of 255: 51 gives 0.2, within 0.01.
        assertEquals(51 / 255f, placed.getAlpha(), 0.01f);
    }

    @Test
    public void dragMovesPlacedText() {
        place("Anna");
        touch(placed, MotionEvent.ACTION_DOWN, 10, 10);
        touch(placed, MotionEvent.ACTION_MOVE, 60, 10);
        // The text moves by the finger's offset: from x 10 to x 60 is 50.
        assertEquals(50, placed.getTranslationX(), 0.01f);
    }

    @Test
    public void longTextShrinksToFitWidth() {
        String text = "A name far too long to fit on one line";
        Dialog dialog = open(text);
        // The size is read before OK, while the text is only in the dialog's field.
        float sizeSet = placed.getTextSize();
        dialog.findViewById(R.id.textview_ok).performClick();
        idle();
        assertTrue(placed.getTextSize() < sizeSet);
        // After OK and layout, the whole text fits on one line in the placed view's width.
        assertTrue(placed.getPaint().measureText(text) <= placed.getWidth());
    }

    /** Presses Text and, unless text is null, types it into the dialog's field. */
    private Dialog open(String text) {
        // The text dialog is taken as the latest dialog shown.
        edit.findViewById(R.id.text_btn1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.text_user_input1)).setText(text);
        }
        return dialog;
    }

    private void place(String text) {
        open(text).findViewById(R.id.textview_ok).performClick();
    }

    private static void idle() {
        // Runs the main looper's tasks due now, without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The coordinates are in the view's own frame; each event is sent once and not recycled.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
