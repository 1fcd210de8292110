/*
 * Robolectric tests for the edit screen's Gallery button, reached from the launcher through
 * AppFlow. The helper pick presses Gallery, answers the chooser request with a file URI and
 * returns the start request that follows. One test runs the real crop activity on a solid-colour
 * PNG and then checks the background and the stored URI. The other test denies storage reads and
 * checks that cropping starts only after the permission is granted.
 */
package com.velverix.nameart.photo.maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Gallery on the edit screen: pick, permission request, crop, and the cropped photo as background. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * A solid fill means one pixel read after cropping is enough to show that the picked image,
     * not the frame, is displayed.
     */
    private static final int COLOUR = 0xFF3366CC;
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;

    private EditActivity edit;
    private ShadowActivity shadow;

    @Before
    public void openEditScreen() {
        edit = AppFlow.edit();
        shadow = shadowOf(edit);
    }

    @Test
    public void pickedAndCroppedPhotoBecomesBackground() throws Exception {
        // The file is written to the app's own files directory, and the assert below requires that
        // picking it goes straight to the crop request.
        File png = new File(edit.getFilesDir(), "picked.png");
        Bitmap picked = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picked.eraseColor(COLOUR);
        try (FileOutputStream out = new FileOutputStream(png)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult next = pick(Uri.fromFile(png));
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, next.requestCode);
        Intent crop = next.intent;
        ImageView background = (ImageView) edit.findViewById(R.id.status_bg);
        Drawable frame = background.getDrawable();
        // A cancelled crop must leave the frame drawable in place; assertSame checks that it is
        // the very same object.
        shadow.receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertSame(frame, background.getDrawable());

        // Runs the real cropper on the intent EditActivity sent. Its crop button produces the
        // result intent that is fed back to the edit screen below.
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropScreen.cropButton.performClick();
        Intent result = shadowOf(cropScreen).getResultIntent();
        shadow.receiveResult(crop, shadowOf(cropScreen).getResultCode(), result);
        Bitmap shown = ((BitmapDrawable) background.getDrawable()).getBitmap();
        // The shown bitmap must match the picked 60×40 image, and its centre pixel at (30, 20)
        // must hold the fill colour.
        assertEquals(60, shown.getWidth());
        assertEquals(40, shown.getHeight());
        assertEquals(COLOUR, shown.getPixel(30, 20));
        // The crop result URI must also be stored under "resulturi" in the app preferences.
        assertEquals(result.getStringExtra(CropImage.EXTRA_RESULT_URI),
                PreferenceUtil.getData(edit).getString("resulturi", null));
    }

    @Test
    public void unreadablePickAsksForPermissionAndCropsOnlyWhenGranted() {
        // Denying the read permission for the whole application makes the external-storage file
        // unreadable, so the screen must ask for the permission.
        shadowOf(edit.getApplication()).denyPermissions(READ);
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "DCIM/not-readable.png"));
        pick(uri);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[]{READ}, request.requestedPermissions);

        // Snapshot of the pending start request. After the denial it is compared by identity to
        // show that nothing new was started.
        ShadowActivity.IntentForResult lastStarted = shadow.peekNextStartedActivityForResult();
        edit.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(lastStarted, shadow.peekNextStartedActivityForResult());
        // Only a grant may start the crop, and it must use the picked URI as its source.
        edit.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        assertEquals(uri.toString(), crop.intent.getStringExtra(CropImage.EXTRA_SOURCE_URI));
    }

    /** Presses Gallery, hands back uri as the picked image, and returns what the screen starts next. */
    private ShadowActivity.IntentForResult pick(Uri uri) {
        edit.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pickIntent = shadow.getNextStartedActivityForResult();
        assertEquals(CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE, pickIntent.requestCode);
        // Answers the chooser with RESULT_OK and uri as the data, as if the user had picked that
        // file.
        shadow.receiveResult(pickIntent.intent, Activity.RESULT_OK, new Intent().setData(uri));
        return shadow.getNextStartedActivityForResult();
    }
}
