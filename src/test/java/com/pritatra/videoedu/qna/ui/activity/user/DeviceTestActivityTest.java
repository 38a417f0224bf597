/*
 * Tests the device-check screen: a network round trip, playback of a bundled test sound, and
 * microphone recording with its five-second limit. Robolectric's shadow media player and recorder
 * expose playback and recorder state. idleFor advances the main looper's clock, so the screen's
 * timers fire without real waiting. recorder reads RecordMachine's static mediaRecorder field by
 * reflection. Setting Microphone.works to false drives the no-microphone path.
 */
package com.pritatra.videoedu.qna.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Looper;

import com.pritatra.videoedu.qna.AppTest;
import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.manager.RecordMachine;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import stub.host.Microphone;

public class DeviceTestActivityTest extends AppTest {

    private void open() throws Exception {
        login("13800000001");
        host.start(DeviceTestActivity.class.getName());
    }

    @Test
    public void networkCheckShowsTheRoundTripOrTheFailure() throws Exception {
        open();
        host.tap("apb_test_network");
        // String.valueOf turns a null toast into "null", so the match fails and polling goes on
        // instead of throwing.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).matches("网络正常，延迟\\d+毫秒"));
        // The button is selected while a check runs and deselected when it ends.
        assertFalse(host.find("apb_test_network").isSelected());

        server.stop();
        host.tap("apb_test_network");
        // Deselection marks the end of the failed check, after which its toast is read.
        waitUntil(() -> !host.find("apb_test_network").isSelected());
        assertEquals(app().getString(R.string.app_http_err_service_no_response), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void testSoundPlaysTheBundledRawResourceToItsEnd() throws Exception {
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // The one-element array lets the lambda store the shadow of the player the screen creates.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        open();
        assertEquals("raw", app().getResources().getResourceTypeName(2131099648));
        // The sound lasts 0.8 s, less than a tap of AppHost's takes (its pulsing runs the clock on): clicks, paced here.
        host.find("apb_test_voice").performClick();
        assertTrue(host.find("apb_test_voice").isSelected());
        assertEquals("android.resource://" + app().getPackageName() + "/2131099648", player[0].getSourceUri().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        // Five seconds of looper time runs well past the 0.8 s sound, so its completion deselects
        // the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertFalse(host.find("apb_test_voice").isSelected());

        // A second tap while it plays stops it.
        host.find("apb_test_voice").performClick();
        // 600 ms into the second play, the sound is still running when the stopping tap comes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        host.find("apb_test_voice").performClick();
        assertFalse(host.find("apb_test_voice").isSelected());
        assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
    }

    /**
     * Reads the static field with a null target. Each call reads it afresh, so it follows
     * whichever recorder is current.
     */
    private static ShadowMediaRecorder recorder() throws Exception {
        Field f = RecordMachine.class.getDeclaredField("mediaRecorder");
        f.setAccessible(true);
        return shadowOf((MediaRecorder) f.get(null));
    }

    @Test
    public void recordButtonRecordsUntilTappedAgainOrFiveSecondsPass() throws Exception {
        open();
        host.tap("rb_record");
        assertTrue(host.find("rb_record").isSelected());
        assertNotNull(host.find("iv_voice"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder().getState());
        assertTrue(recorder().getOutputPath().endsWith("/renrarix/sxh/audio/record/test.amr"));
        assertEquals(MediaRecorder.OutputFormat.AMR_NB, recorder().getOutputFormat());
        host.tap("rb_record");
        assertFalse(host.find("rb_record").isSelected());
        assertNull(host.top().findViewById(R.id.iv_voice));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder().getState());

        host.tap("rb_record");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder().getState());
        // Five seconds of looper time reach the recording limit, which stops and releases the
        // recorder without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(host.find("rb_record").isSelected());
        assertNull(host.top().findViewById(R.id.iv_voice));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder().getState());

        // Finished within its first second, a second after the last one: stop() is skipped, the file dropped.
        host.waitMs(1500);
        host.find("rb_record").performClick();
        host.find("rb_record").performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder().getState());
        assertFalse(new File(recorder().getOutputPath()).exists());
        // Finished after a second with no audio heard: stop() fails, the recorder is released all the same.
        host.find("rb_record").performClick();
        // Real time passes for the recording; idle then runs what was posted to the main looper
        // meanwhile.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        host.find("rb_record").performClick();
        assertNull(host.top().findViewById(R.id.iv_voice));
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder().getState());
        // Each recording's one-second ticker has ended with it.
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.toString(t.getStackTrace()).contains("ThreadShow")));

        // No microphone: the prompt, and no recording starts.
        Microphone.works = false;
        host.tap("rb_record");
        assertEquals(app().getString(R.string.user_test_record_error), ShadowToast.getTextOfLatestToast());
        assertFalse(host.find("rb_record").isSelected());
        assertNull(host.top().findViewById(R.id.iv_voice));
    }
}
