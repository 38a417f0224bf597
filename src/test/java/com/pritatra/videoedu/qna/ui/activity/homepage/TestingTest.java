/*
 * Drives the test-paper screens end to end through AppTest's host. A seeded student opens the
 * paper list, views a paper's question pages and uploads answer photos from the gallery. Other
 * tests delete answer pages and recover from network and server failures. openPaper and pickPhotos
 * hold the shared navigation and the row arithmetic, since list rows start after two header rows.
 * The tests share the AppTest server and its stored records. Some tests change that state mid-run,
 * by stopping the server, swapping the server system property or editing a stored answer paper, to
 * reach error paths.
 */
package com.pritatra.videoedu.qna.ui.activity.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pritatra.videoedu.qna.AppTest;
import com.pritatra.videoedu.qna.R;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.host.Gallery;
import util.base.ApplicationUtil;
import util.selectimage.ViewImageActivity;
import util.widget.DynamicImageView;

/**
 * Relies on AppTest for host, server, login, waitUntil, rows, stored and app; each test starts by
 * logging in and opening screens itself.
 */
public class TestingTest extends AppTest {

    /** The phone's gallery with one more picture, the newest, with no album name, as one at the storage root has. */
    public static class RootPictureGallery extends Gallery {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor root = new MatrixCursor(projection);
            root.newRow().add(MediaStore.Images.Media.BUCKET_ID, 0)
                    .add(MediaStore.Images.Media.DATA, new File(System.getProperty("build.dir", "target"), "gallery/photo0.png").getPath());
            return new MergeCursor(new Cursor[]{root, super.query(uri, projection, selection, args, order)});
        }
    }

    /** Logs the seeded student in and opens row n (from 0) of the test papers. */
    private void openPaper(int n) throws Exception {
        login("13800000001");
        host.start("com.pritatra.videoedu.qna.ui.activity.homepage.TestingListActivity");
        waitUntil(() -> rows("ptrlv") == 5); // two papers between two header rows and a footer
        // Papers begin after the two header rows, so paper n is row 2 + n; for example,
        // openPaper(1) taps row 3.
        host.item("ptrlv", 2 + n);
        // Waits for both the screen switch and its list to fill beyond header and footer, so
        // callers can read pages at once.
        waitUntil(() -> host.top() instanceof TestingInfoActivity && rows("ptrlv") > 2);
    }

    /** Picks the first n photos of the phone's gallery for the paper shown. */
    private void pickPhotos(int n) {
        host.tap("tv_upload");
        // Opens album row 0; theAlbumTakesAtMostFivePhotos picks row 1 instead, because an extra
        // album comes first there.
        host.item("lv", 0);
        for (int i = 0; i < n; i++)
            host.item("gv", i);
        host.tap("btn_finish");
    }

    /**
     * Sends a synthetic leftward drag at mid-height: one DOWN, three MOVEs 20 ms apart and an UP
     * at 100 ms, all sharing down time t. For a view 480 px wide the x points are 470, 280, 240
     * and 10. The 500 ms wait lets the pager settle before the caller reads the page number.
     */
    private void swipeLeft(View v) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        int[] xs = {v.getWidth() - 10, v.getWidth() - 200, v.getWidth() / 2, 10};
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, xs[3], y, 0));
        host.waitMs(500);
    }

    @Test
    public void theStudentsPapersOpenOnTheirQuestionPages() throws Exception {
        openPaper(0);
        assertEquals("初二数学第一单元测试", ((TextView) host.find("tv_title")).getText().toString());
        assertEquals(4, rows("ptrlv")); // two pages, the refresh header and the footer
        DynamicImageView page = (DynamicImageView) host.find("div");
        // The page image loads asynchronously, so the tap waits until its bitmap is set.
        waitUntil(() -> page.getSrcBitmap() != null);
        host.tap("div");
        assertTrue(host.top() instanceof ViewImageActivity);
        // "1/2" shows the viewer opened at the first of the paper's two pages.
        assertEquals("1/2", ((TextView) host.find("tv_number")).getText().toString());

        // Saving the page where its folder cannot be made says so, not that it was saved.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(ApplicationUtil.getAppFilePath(app()), "selectimage/save");
        // The parent must exist for createNewFile to succeed.
        folder.getParentFile().mkdirs();
        // A plain file sitting where the save folder belongs makes that folder impossible to
        // create. The true result also proves no such folder existed before.
        assertTrue(folder.createNewFile());
        DynamicImageView shown = (DynamicImageView) ((ViewGroup) host.find("lpv")).getChildAt(1); // between its neighbours
        waitUntil(() -> shown.getSrcBitmap() != null);
        // Saving is reached by a long press on the shown page and then a tap on tv.
        shown.performLongClick();
        host.tap("tv");
        assertEquals(app().getString(R.string.selectimage_save_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaperThatFailedToLoadLoadsOnPulling() throws Exception {
        login("13800000001");
        host.start("com.pritatra.videoedu.qna.ui.activity.homepage.TestingListActivity");
        waitUntil(() -> rows("ptrlv") == 5);
        // Kept so it can be restored; without the restore, the pull-to-refresh below would fail
        // too.
        String url = System.getProperty("videoedu.server");
        System.setProperty("videoedu.server", "http://127.0.0.1:1"); // the phone reaches no server
        host.item("ptrlv", 2);
        waitUntil(() -> app().getString(R.string.app_http_err_service_no_response).equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("videoedu.server", url);
        // A downward drag from 5% to 95% of the list height pulls to refresh and retries the
        // paper. Four rows means two pages plus header and footer, as in the first test.
        host.drag("ptrlv", "0.5,0.05", "0.5,0.5", "0.5,0.95");
        waitUntil(() -> rows("ptrlv") == 4);
    }

    @Test
    public void answerPhotosUploadAndComeBackOnReopening() throws Exception {
        openPaper(1);
        pickPhotos(2);
        waitUntil(() -> app().getString(R.string.hp_upload_success).equals(ShadowToast.getTextOfLatestToast()));
        // The upload panel is hidden once the upload has finished.
        assertFalse(host.top().findViewById(R.id.ll_upload).isShown());

        host.back();
        // Back on the list, row 3 is paper 1 again, two header rows plus index 1.
        host.item("ptrlv", 3);
        host.tap("tv_view");
        waitUntil(() -> host.top() instanceof StudentAnswerActivity);
        // Both uploaded photos come back from the server as answer pages.
        assertEquals(2, rows("gv"));
        DynamicImageView answer = (DynamicImageView) host.find("div");
        waitUntil(() -> answer.getSrcBitmap() != null);
        host.tap("div");
        assertEquals("1/2", ((TextView) host.find("tv_number")).getText().toString());
        swipeLeft(host.find("lpv"));
        assertEquals("2/2", ((TextView) host.find("tv_number")).getText().toString());
    }

    @Test
    public void uploadFailureHidesTheProgressAndLetsBackOut() throws Exception {
        openPaper(0);
        // The photo goes up, but the save fails (HTTP 500): the server cannot add to this paper's answers.
        this.<List<JsonObject>>stored("answerPapers").get(0).addProperty("answerPics", "");
        pickPhotos(1);
        waitUntil(() -> app().getString(R.string.hp_upload_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(host.top().findViewById(R.id.ll_upload).isShown());

        // The second failure shows the same text, so the old toast is cleared for the wait to see
        // a new one.
        ShadowToast.reset();
        server.stop();
        pickPhotos(1);
        waitUntil(() -> app().getString(R.string.hp_upload_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(host.top().findViewById(R.id.ll_upload).isShown());
        // After a failed upload, back still leaves the paper and returns to the list that
        // openPaper started from.
        host.back();
        assertTrue(host.top() instanceof TestingListActivity);
    }

    @Test
    public void theAlbumTakesAtMostFivePhotos() throws Exception {
        // Registered under the media authority before any screen opens, so the album picker's
        // MediaStore queries reach RootPictureGallery.
        Robolectric.buildContentProvider(RootPictureGallery.class).create(MediaStore.AUTHORITY);
        openPaper(1);
        host.tap("tv_upload");
        assertEquals(2, rows("lv")); // the picture at the root, then the camera's
        host.item("lv", 1);
        // Six taps against a limit of five: the sixth brings the limit toast, and the selected
        // count stays at 5.
        for (int i = 0; i < 6; i++)
            host.item("gv", i);
        assertEquals(app().getString(R.string.selectimage_mun_error, "5"), ShadowToast.getTextOfLatestToast());
        assertEquals(app().getString(R.string.selectimage_selected, "5"), ((TextView) host.find("btn_finish")).getText().toString());
    }

    @Test
    public void deletedAnswerPagesStayDeleted() throws Exception {
        openPaper(0);
        host.tap("tv_view");
        waitUntil(() -> host.top() instanceof StudentAnswerActivity);
        // Paper 0 starts with one answer page on the server.
        assertEquals(1, rows("gv"));
        host.tap("tv_edit");
        // In edit mode, tapping the page marks it, and the edit button's text turns to the confirm
        // label.
        host.tap("div");
        assertEquals(app().getString(R.string.hp_test_confirm), ((TextView) host.find("tv_edit")).getText().toString());
        // The second tap on tv_edit confirms the deletion, emptying the grid.
        host.tap("tv_edit");
        waitUntil(() -> rows("gv") == 0);
        host.back();

        // The deletion reached the server: with no pages left the answer screen does not open,
        // only the no-answer toast shows.
        host.tap("tv_view");
        waitUntil(() -> app().getString(R.string.hp_test_answer_none).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(host.top() instanceof TestingInfoActivity);
    }
}
