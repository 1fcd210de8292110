/*
 * Robolectric tests that reach the frame picker through the launcher's start button. They check
 * which frame the picker hands to the edit screen, how ShadowTransformer moves lift and scale
 * between cards during a fake drag, and how Back leaves. Each test gets a fresh launcher and
 * picker from the @Before method.
 */
package com.velverix.nameart.photo.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Frame picker: Select opens the edit screen with the shown card's frame, cards lift as the pager scrolls, Back restarts the launcher. */
@RunWith(RobolectricTestRunner.class)
public class FramePickerTest {

    private FrameActivity frames;
    private ViewPager pager;

    @Before
    public void openFromLauncher() {
        NewStartActivity start = Robolectric.buildActivity(NewStartActivity.class).setup().get();
        start.findViewById(R.id.start).performClick();
        frames = AppFlow.next(start, FrameActivity.class);
        pager = (ViewPager) frames.findViewById(R.id.viewPager);
    }

    /**
     * Presses Select and returns the frame id the picker put in the "one_status" extra, or 0 when
     * that extra is absent.
     */
    private int selectedFrame() {
        frames.findViewById(R.id.select).performClick();
        Intent intent = shadowOf(frames).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getIntExtra("one_status", 0);
    }

    @Test
    public void selectOpensEditWithShownFrame() {
        // Fifty pages are expected, with the first card actually on screen. Page 0 must give d1
        // and page 6 must give d7.
        assertEquals(50, pager.getAdapter().getCount());
        assertTrue(((CardPagerAdapter) pager.getAdapter()).getCardViewAt(0).getGlobalVisibleRect(new Rect()));
        assertEquals(R.drawable.d1, selectedFrame());
        // Jumps without animation; idling the main looper lets the pager settle before Select is
        // pressed.
        pager.setCurrentItem(6, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.d7, selectedFrame());
    }

    @Test
    public void scrollingMovesLiftAndScaleToNextCard() {
        CardPagerAdapter adapter = (CardPagerAdapter) pager.getAdapter();
        CardView first = adapter.getCardViewAt(0);
        CardView second = adapter.getCardViewAt(1);
        float base = adapter.getBaseElevation();
        assertTrue(base > 0);
        // At rest the first card is fully focused, at scale 1 + 0.1 and the base times the factor,
        // while its neighbour stays at scale 1 and the base.
        assertEquals(1.1f, first.getScaleX(), 1e-4);
        assertEquals(1.1f, first.getScaleY(), 1e-4);
        assertEquals(base * CardAdapter.MAX_ELEVATION_FACTOR, first.getCardElevation(), 1e-3);
        assertEquals(1f, second.getScaleX(), 1e-4);
        assertEquals(base, second.getCardElevation(), 1e-3);

        // Width of one page inside the pager's padding. Dragging left by half of it leaves the
        // pager halfway between page 0 and page 1.
        int page = pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
        assertTrue(pager.beginFakeDrag());
        pager.fakeDragBy(-page / 2f);
        for (CardView card : new CardView[] {first, second}) {
            assertTrue(card.getScaleX() > 1.01f && card.getScaleX() < 1.09f);
            assertTrue(card.getCardElevation() > base * 1.5f && card.getCardElevation() < base * 7.5f);
        }
        // Both sums stay the same for any split, because the two focus values add up to 1: the
        // scales give 2 + 0.1 = 2.1. The range checks above are what show that both cards moved
        // off their rest values.
        assertEquals(2.1f, first.getScaleX() + second.getScaleX(), 1e-4);
        assertEquals(base * 9, first.getCardElevation() + second.getCardElevation(), 1e-3);
        pager.endFakeDrag();
    }

    @Test
    public void backRestartsLauncherAsNewTask() {
        frames.onBackPressed();
        Intent intent = shadowOf(frames).getNextStartedActivity();
        assertEquals(NewStartActivity.class.getName(), intent.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking down to these two flags keeps any other flags on the intent from affecting the
        // check.
        assertEquals(flags, intent.getFlags() & flags);
    }
}
