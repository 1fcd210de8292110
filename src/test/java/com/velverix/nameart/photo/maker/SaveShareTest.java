/*
 * Each test starts from a picture made as a person would make it: the launcher leads to the edit
 * screen, one sticker and the text "Anna" are added, and Save is pressed, which must open the
 * share screen. The tests then check the saved JPEG file, its media row, the toast and the bitmap
 * kept in Global, two ways a save can fail, and the share screen's Share, Rate, Back and Home
 * controls. settle advances the main looper between steps, so layout and posted work happen before
 * the next tap reads positions.
 */
package com.velverix.nameart.photo.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velverix.nameart.photo.maker.view.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** Save on the edit screen, and the share screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    private EditActivity edit;
    private ShareActivity share;

    @Before
    public void makeAndSavePicture() {
        // The edit screen is reached through the first frame card, so its background is frame d1,
        // which the pixel check in the first test compares against.
        edit = AppFlow.edit();
        edit.findViewById(R.id.sticker).performClick();
        RecyclerView bar = (RecyclerView) edit.findViewById(R.id.sticker_recycler);
        // The bar must be laid out before tapChild reads the bounds of its first child; tapping
        // earlier would hit nothing.
        settle();
        AppFlow.tapChild(bar, 0);
        settle();
        edit.findViewById(R.id.text_btn1).performClick();
        // The latest dialog is the one the Text button has just shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text_user_input1)).setText("Anna");
        dialog.findViewById(R.id.textview_ok).performClick();
        settle();
        // Save must start the share screen; AppFlow.next takes that start from the shadow, so
        // later checks for a next started activity see only starts made after this.
        edit.findViewById(R.id.ss_save).performClick();
        share = AppFlow.next(edit, ShareActivity.class);
    }

    /** Lets the screen lay out and draw, as it does between a person's taps. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * JPEG is lossy, so colours match per channel within 7 levels and alpha is ignored; an
     * expected red of 200 passes for 193 to 207 and fails at 208.
     */
    private static void assertNear(int expected, int actual) {
        assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }

    @Test
    public void saveWritesThePictureAsJpegAndTheShareScreenShowsIt() {
        RelativeLayout picture = (RelativeLayout) edit.findViewById(R.id.card_layout1);
        assertTrue(picture.getChildAt(2) instanceof StickerView);
        // The setup's save is the only one, so the folder must hold exactly one file.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "NameArtPhotoMaker").listFiles();
        assertEquals(1, saved.length);
        // The name is the fixed prefix, fourteen digits and .jpg; any other form fails.
        assertTrue(saved[0].getName().matches("NameArtPhotoMaker_\\d{14}\\.jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        // The JPEG has the picture's exact size, so the saved image is card_layout1 drawn at one
        // to one.
        assertEquals(picture.getWidth(), jpeg.getWidth());
        assertEquals(picture.getHeight(), jpeg.getHeight());
        // The test expects the frame's own top-left colour just inside the picture's corner.
        assertNear(BitmapFactory.decodeResource(edit.getResources(), R.drawable.d1).getPixel(0, 0), jpeg.getPixel(3, 3));
        // The sticker sits at the picture's centre, so that pixel is compared with s1's pixel at
        // (60, 60).
        assertNear(BitmapFactory.decodeResource(edit.getResources(), R.drawable.s1).getPixel(60, 60),
                jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2));

        List<ShadowContentResolver.InsertStatement> inserts =
                shadowOf(edit.getContentResolver()).getInsertStatements();
        // Only the first insert is read; the failure test relies on the setup adding exactly one.
        ContentValues row = inserts.get(0).getContentValues();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals(saved[0].getAbsolutePath(), row.getAsString(MediaStore.Images.ImageColumns.DATA));
        assertEquals("File Saved", ShadowToast.getTextOfLatestToast());

        // assertSame, not a pixel compare: the share screen must show the very bitmap Global
        // keeps.
        Bitmap kept = ((Global) edit.getApplication()).getfinalImage();
        assertSame(kept, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.sc4_iv)).getDrawable()).getBitmap());
        assertEquals(jpeg.getWidth(), kept.getWidth());
    }

    @Test
    public void failedSaveAddsNoRowAndOpensNoShareScreen() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "NameArtPhotoMaker");
        for (File saved : folder.listFiles()) {
            assertTrue(saved.delete());
        }
        // delete succeeds only on the emptied folder; a plain file of the same name then takes its
        // place, so the save has no folder to write into.
        assertTrue(folder.delete() && folder.createNewFile());
        edit.findViewById(R.id.ss_save).performClick();
        assertNotSaved();

        // Removing the blocking file lets the folder be made again, so the second failure can come
        // only from the zero-size picture.
        assertTrue(folder.delete());
        View picture = edit.findViewById(R.id.card_layout1);
        // Laying the picture out at 0 by 0 gives it zero width and height.
        picture.layout(0, 0, 0, 0);
        edit.findViewById(R.id.ss_save).performClick();
        assertNotSaved();
        // list() gives null when the folder is missing, so this passes only if the save made the
        // folder again yet wrote no file into it.
        assertEquals(0, folder.list().length);
    }

    private void assertNotSaved() {
        assertEquals("File Not Saved", ShadowToast.getTextOfLatestToast());
        // One insert means the setup's save is still the only row added.
        assertEquals(1, shadowOf(edit.getContentResolver()).getInsertStatements().size());
        // Null because AppFlow.next already consumed the share screen's start, so any start here
        // would be new.
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheImageWithTheAppNameAndLink() {
        share.findViewById(R.id.ls_share).performClick();
        // Sharing writes the picture to a fixed file in external storage before sending it.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "temporary_file.jpg").length() > 0);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, read here with the typed getParcelableExtra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri.class));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(share.getString(R.string.app_name)));
        assertTrue(text.contains(share.getString(R.string.applink)));
    }

    @Test
    public void rateOpensTheStoreAndBackFinishes() {
        share.findViewById(R.id.ls_rate).performClick();
        // Rate must open a market: link built from the strUriApp00 string.
        assertEquals("market://" + share.getString(R.string.strUriApp00),
                shadowOf(share).getNextStartedActivity().getDataString());
        share.onBackPressed();
        assertTrue(share.isFinishing());
    }

    @Test
    public void homeRestartsTheStartScreenAsANewTask() {
        share.findViewById(R.id.ls_home).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(NewStartActivity.class.getName(), home.getComponent().getClassName());
        // The mask checks that both flags are set while allowing any others.
        int newTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(newTask, home.getFlags() & newTask);
        assertTrue(share.isFinishing());
    }
}
