/*
 * Opens the edit screen through the first frame card and checks its chosen frame, the Frame and
 * Back controls, and the sticker bar. Stickers are checked by drawing them into a bitmap: handle
 * works out where the delete handle sits from the resource's size and the view's size, and
 * assertDrawn reads the pixel just left of it to tell whether a sticker is in edit.
 */
package com.velverix.nameart.photo.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velverix.nameart.photo.maker.view.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Edit screen: the chosen frame as background, the sticker bar, adding, selecting and deleting stickers, Frame and Back. */
@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    private EditActivity edit;
    private ViewGroup layout;

    @Before
    public void openEdit() {
        edit = AppFlow.edit();
        // Stickers are added as new children of card_layout1, after whatever it already holds.
        layout = (ViewGroup) edit.findViewById(R.id.card_layout1);
    }

    @Test
    public void showsFrameAndOpensFramePickerAndBackFinishes() {
        ImageView background = (ImageView) edit.findViewById(R.id.status_bg);
        assertEquals(R.drawable.d1, shadowOf(background.getDrawable()).getCreatedFromResId());
        edit.findViewById(R.id.frame_btn).performClick();
        AppFlow.next(edit, FrameActivity.class);
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void stickerBarAddsSelectsAndDeletesStickers() {
        View button = edit.findViewById(R.id.sticker);
        RecyclerView bar = (RecyclerView) edit.findViewById(R.id.sticker_recycler);
        button.performClick();
        assertTrue(bar.isShown());
        // Idling lays out the bar so its children have bounds to tap.
        shadowOf(Looper.getMainLooper()).idle();
        int before = layout.getChildCount();
        AppFlow.tapChild(bar, 0);
        AppFlow.tapChild(bar, 1);
        // Each tap appends one sticker; the second one added is in edit and the first is not.
        assertEquals(before + 2, layout.getChildCount());
        StickerView first = (StickerView) layout.getChildAt(before);
        StickerView second = (StickerView) layout.getChildAt(before + 1);
        assertDrawn(first, R.drawable.s1, false);
        assertDrawn(second, R.drawable.s2, true);

        float[] handle = handle(second, R.drawable.s2);
        // Tapping the in-edit sticker's handle removes it, and the first sticker keeps its index.
        AppFlow.tap(layout, handle[0], handle[1]);
        assertEquals(before + 1, layout.getChildCount());
        assertSame(first, layout.getChildAt(before));

        // Near its corner but on the sticker: out of edit the handle is inert, so this selects it.
        handle = handle(first, R.drawable.s1);
        AppFlow.tap(layout, handle[0] + 5, handle[1] + 5);
        assertEquals(before + 1, layout.getChildCount());
        // The tap selects the first sticker, so it is now drawn in edit.
        assertDrawn(first, R.drawable.s1, true);

        button.performClick();
        // The sticker button toggles the bar, so a second press hides it.
        assertFalse(bar.isShown());
    }

    /** The delete handle's centre: the top-left corner of the sticker as first placed. */
    private float[] handle(View sticker, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(edit.getResources(), resId);
        int w = sticker.getWidth(), h = sticker.getHeight();
        // The bitmap is scaled so its longer side is half the view's shorter side and then
        // centred; for a 400 by 300 view and a 100 by 50 bitmap, scale is 150 / 100 = 1.5, the
        // drawn size 150 by 75, and the corner (125, 112.5).
        float scale = Math.min(w, h) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        return new float[] {(w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2};
    }

    /** The sticker's centre shows the resource's; in edit its red delete handle reaches left of the corner. */
    private void assertDrawn(View sticker, int resId, boolean inEdit) {
        Bitmap drawn = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(drawn));
        Bitmap bitmap = BitmapFactory.decodeResource(edit.getResources(), resId);
        // The centre pixel must match exactly, since centring keeps the bitmap's centre on the
        // view's.
        assertEquals(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2), drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
        float[] handle = handle(sticker, resId);
        // Sixteen pixels left of the corner lies outside the sticker's bitmap, so it is pure red
        // only while the handle is drawn.
        assertEquals(inEdit, drawn.getPixel((int) handle[0] - 16, (int) handle[1]) == Color.RED);
    }
}
