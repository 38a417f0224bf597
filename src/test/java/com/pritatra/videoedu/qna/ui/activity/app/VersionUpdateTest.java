/*
 * Drives the version check HomeActivity runs at start against the server's version record, which a
 * test edits through version() before starting. The helpers read the latest showing dialog, the
 * update dot v_pot and DownloadAPPActivity's note. installSent drains the started-activity queue
 * for a package-install intent and keeps the last one in install. assertDownloaded compares that
 * file byte for byte with the one served at the saved fileUrl. The tests cover an optional offer,
 * an equal version, a forced update, a failed download that is retried, and a download in the
 * background.
 */
package com.pritatra.videoedu.qna.ui.activity.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pritatra.videoedu.qna.AppTest;
import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.manager.ShareManager;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The version check at start (the server's record is 1.0.1, the app 1.0.0) and the update download. */
public class VersionUpdateTest extends AppTest {
    /**
     * Set by installSent and left set until a test clears it, so a second installSent proves a new
     * intent only after install is set to null.
     */
    private Intent install;

    private AlertDialog dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog can still be the latest one, so it counts only while showing;
        // otherwise null.
        return d != null && d.isShowing() ? d : null;
    }

    private int dot() {
        return host.top().findViewById(R.id.v_pot).getVisibility();
    }

    private String note() {
        return ((TextView) host.top().findViewById(R.id.tv_note)).getText().toString();
    }

    /** The stand-in server's version record, where the server keeps it. */
    private JsonObject version() throws Exception {
        return stored("version");
    }

    /** Whether the app has asked the system to install a package (since install was last cleared). */
    private boolean installSent() {
        // getNextStartedActivity removes each intent it returns, so every call empties the queue
        // and drops non-install intents for good.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; )
            if (Intent.ACTION_VIEW.equals(i.getAction()) && "application/vnd.android.package-archive".equals(i.getType()))
                install = i;
        return install != null;
    }

    /** The installed package is the one the server offers at the stored record's fileUrl. */
    private void assertDownloaded() throws Exception {
        // The URL comes from the update info the app saved, not the server's record, so it is the
        // file the app was told to fetch.
        URL url = new URL(new JSONObject(ShareManager.getVersionUpdateInfo(app())).getString("fileUrl"));
        try (InputStream in = url.openStream()) {
            // The whole file at the intent's data path must equal the bytes served.
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(Paths.get(install.getData().getPath())));
        }
    }

    @Test
    public void anOptionalUpdateShowsTheDotAndTheDialogAtMostOnceAWeek() throws Exception {
        host.start(HOME);
        waitUntil(() -> dialog() != null);
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("1.0.1"));
        assertEquals(View.VISIBLE, dot());
        // The first start also saves the server's record on the device.
        assertEquals("1.0.1", new JSONObject(ShareManager.getVersionUpdateInfo(app())).getString("version"));
        // button2 declines the offer; on the next start only the dot comes back, and the dialog
        // stays closed.
        host.tap("button2");
        host.start(HOME);
        waitUntil(() -> dot() == View.VISIBLE);
        assertTrue(dialog() == null);
    }

    @Test
    public void theSameVersionShowsNeitherDotNorDialog() throws Exception {
        version().addProperty("version", "1.0.0");
        host.start(HOME);
        // Waiting for the saved info to name 1.0.0 shows the check has finished before asserting
        // that nothing was shown; the dot is then INVISIBLE, not GONE.
        waitUntil(() -> ShareManager.getVersionUpdateInfo(app()).contains("1.0.0"));
        assertEquals(View.INVISIBLE, dot());
        assertTrue(dialog() == null);
    }

    @Test
    public void aForcedUpdateCannotBeDismissedAndDownloadsThePackageToInstall() throws Exception {
        version().addProperty("isMustUpdate", "1");
        host.start(HOME);
        waitUntil(() -> dialog() != null);
        // Back leaves a forced dialog open, and its negative button is hidden, so only button1
        // remains.
        host.back();
        assertEquals(View.GONE, dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        host.tap("button1");
        waitUntil(() -> host.top() instanceof DownloadAPPActivity && host.top().findViewById(R.id.btn_install).isShown());
        // A finished download shows the success note and 100%, and an install intent has already
        // gone out without a tap.
        assertEquals(app().getString(R.string.app_download_successed), note());
        assertEquals("100%", ((TextView) host.top().findViewById(R.id.tv_progress)).getText().toString());
        assertTrue(installSent());
        assertDownloaded();
        // Clearing install lets the next installSent prove that btn_install sent a new intent.
        install = null;
        host.tap("btn_install");
        assertTrue(installSent());
    }

    @Test
    public void aFailedDownloadOffersToTryAgain() throws Exception {
        version().addProperty("isMustUpdate", "1");
        host.start(HOME);
        waitUntil(() -> dialog() != null);
        // The package the app was told of is gone from the server for a while.
        String file = version().get("file").getAsString();
        version().addProperty("file", "download/gone.apk");
        host.tap("button1");
        waitUntil(() -> host.top() instanceof DownloadAPPActivity && host.top().findViewById(R.id.btn_again).isShown());
        assertEquals(app().getString(R.string.app_download_fail), note());
        // A failed download must send no install intent.
        assertFalse(installSent());
        version().addProperty("file", file);
        host.tap("btn_again");
        waitUntil(() -> host.top().findViewById(R.id.btn_install).isShown());
        assertTrue(installSent());
    }

    @Test
    public void anOptionalUpdateDownloadsInTheBackground() throws Exception {
        host.start(HOME);
        waitUntil(() -> dialog() != null);
        host.tap("button1");
        waitUntil(this::installSent);
        // An optional update downloads without leaving HomeActivity and reports success by toast.
        assertTrue(host.top() instanceof HomeActivity);
        assertEquals(app().getString(R.string.app_download_successed), ShadowToast.getTextOfLatestToast());
        assertDownloaded();
        boolean progress = false;
        for (Intent i : shadowOf(app()).getBroadcastIntents())
            progress |= i.getAction().endsWith(".broadcast.action.4") && i.getIntExtra("extra_arg1", -1) == DownloadAPPActivity.DOWNLOAD_APP_PROGRESS;
        assertTrue(progress);
    }
}
