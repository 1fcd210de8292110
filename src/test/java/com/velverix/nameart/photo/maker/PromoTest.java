package com.velverix.nameart.photo.maker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/** The promo icons and links of the share screen and the exit dialog, from the server list or bundled. */
@RunWith(RobolectricTestRunner.class)
public class PromoTest {

    /**
     * Index i in this array and the two below describes the same share-screen slot.
     */
    private static final int[] SHARE_ICONS = {R.id.icon11, R.id.icon12, R.id.icon13, R.id.icon14, R.id.icon15, R.id.icon16};
    private static final int[] BUNDLED_ICONS = {R.drawable.goastdetect, R.drawable.agedetect, R.drawable.familypip,
            R.drawable.shader, R.drawable.lovetest, R.drawable.logomaker};
    private static final int[] BUNDLED_LINKS = {R.string.goastdetect, R.string.agedetect, R.string.famelypip,
            R.string.shader, R.string.lovetest, R.string.logomaker};

    /**
     * Stopped after each test so the fixed port is free for the next one.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static int color(int entry) {
        // Green is fixed and red grows by 40 per entry: entry 0 is (0, 200, 0) and entry 5 is
        // (200, 200, 0), so all six colours differ.
        return Color.rgb(40 * entry, 200, 0);
    }

    /** Serves reply at /promo and a PNG in color(N) at /icons/N.png. */
    private void serve(String reply) throws IOException {
        // The icons are encoded once up front, so the request handler only picks out bytes.
        byte[][] icons = new byte[6][];
        for (int i = 0; i < 6; i++) {
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color(i));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            icons[i] = png.toByteArray();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // For /icons/N.png, index 7 is the character right after "/icons/", which is the digit
            // N; only the single-digit entries 0 to 5 exist.
            byte[] body = path.equals("/promo") ? reply.getBytes("UTF-8") : icons[path.charAt(7) - '0'];
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    private static String sixEntries() {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < 6; i++) {
            json.append(i == 0 ? "" : ",").append("{\"link\":\"details?id=promo").append(i)
                    .append("\",\"icon\":\"http://127.0.0.1:8089/icons/").append(i).append(".png\"}");
        }
        return json.append("]").toString();
    }

    private static ShareActivity share() {
        EditActivity edit = AppFlow.edit();
        // Saving on the edit screen is the way the share screen is reached.
        edit.findViewById(R.id.ss_save).performClick();
        return AppFlow.next(edit, ShareActivity.class);
    }

    /** Waits for the served image of entry to show on icon, then taps it for the served link. */
    private static void assertServed(Activity activity, View view, int entry) throws InterruptedException {
        ImageView icon = (ImageView) view;
        // A bitmap drawable with no source resource id means the downloaded image has replaced the
        // bundled one.
        AppFlow.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable
                && shadowOf(icon.getDrawable()).getCreatedFromResId() == 0);
        assertEquals(color(entry), ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0));
        icon.performClick();
        assertEquals("market://details?id=promo" + entry, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static void assertBundled(Activity activity) {
        for (int i = 0; i < 6; i++) {
            ImageView icon = (ImageView) activity.findViewById(SHARE_ICONS[i]);
            assertEquals(BUNDLED_ICONS[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            icon.performClick();
            assertEquals("market://" + activity.getString(BUNDLED_LINKS[i]),
                    shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void shareScreenShowsServedList() throws Exception {
        serve(sixEntries());
        ShareActivity share = share();
        for (int i = 0; i < 6; i++) {
            assertServed(share, share.findViewById(SHARE_ICONS[i]), i);
        }
    }

    @Test
    public void exitDialogShowsServedList() throws Exception {
        serve(sixEntries());
        NewStartActivity start = Robolectric.buildActivity(NewStartActivity.class).setup().get();
        start.onBackPressed();
        // The dialog's icon6 must show the sixth served entry, which is index 5.
        assertServed(start, ShadowDialog.getLatestDialog().findViewById(R.id.icon6), 5);
    }

    @Test
    public void replyNotAnArrayKeepsBundledIconsAndLinks() throws Exception {
        // The reply is a single object, not an array. The share screen must log under the "Share
        // Ads listing" tag and keep every bundled slot.
        serve("{\"link\":\"details?id=promo0\",\"icon\":\"http://127.0.0.1:8089/icons/0.png\"}");
        ShareActivity share = share();
        // Waiting for that log entry ensures the reply has been handled before the slots are
        // checked.
        AppFlow.waitFor(() -> !ShadowLog.getLogsForTag("Share Ads listing").isEmpty());
        assertBundled(share);
    }

    @Test
    public void serverDownShowsBundledIconsAndLinks() throws InterruptedException {
        // No server is started here, so the promo request to the port fails.
        ShareActivity share = share();
        // The error reply may already arrive during setup(), so wait on the flag it sets.
        AppFlow.waitFor(() -> share.adsbool);
        assertBundled(share);
    }
}
