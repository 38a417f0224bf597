package stub.host;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The phone's part for Robolectric: the microphone, a shadow of AudioRecord. Robolectric's own gives a minimum
 * buffer of one channel's frames, which a stereo AudioRecord (the app's probe) refuses; a device gives whole
 * frames. While another app holds it (works false), recording does not start. It also serves MediaRecorder
 * (Recorder).
 */
@Implements(AudioRecord.class)
public class Microphone {
    public static boolean works = true;

    @Implementation
    protected static int native_get_min_buff_size(int sampleRateInHz, int channelCount, int audioFormat) {
        return 2 * channelCount * (sampleRateInHz / 4);
    }

    @Implementation
    protected int native_start(int syncEvent, int sessionId) {
        return works ? AudioRecord.SUCCESS : AudioRecord.ERROR;
    }

    /**
     * The microphone as MediaRecorder hears a person speaking: while it records, AMR-NB frames (12.2 kbit/s,
     * 20 ms each, after the "#!AMR\n" header) go to the output file as the clock passes, and getMaxAmplitude
     * gives the loudest level since it was last asked, rising and falling with the words.
     */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        private static final int FRAME_MS = 20;
        private final Random noise = new Random();
        private long started;
        private long frames;

        @Implementation
        @Override
        protected void start() {
            super.start();
            started = SystemClock.uptimeMillis();
            frames = 0;
            append("#!AMR\n".getBytes(StandardCharsets.US_ASCII));
        }

        @Implementation
        @Override
        protected void stop() {
            record();
            if (frames == 0) // a device's stop() fails when no valid audio was captured
                throw new RuntimeException("stop failed.");
            super.stop();
        }

        @Implementation
        protected int getMaxAmplitude() {
            return record();
        }

        /** Writes the frames heard since the last ones; returns their loudest level. */
        private int record() {
            int loudest = 0;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (long due = (SystemClock.uptimeMillis() - started) / FRAME_MS; frames < due; frames++) {
                // a sentence rising and falling over 2.5 s, its syllables over 0.3 s
                double t = frames * FRAME_MS;
                double voice = Math.abs(Math.sin(Math.PI * t / 2500)) * (0.6 + 0.4 * Math.abs(Math.sin(Math.PI * t / 300)));
                loudest = Math.max(loudest, (int) (30000 * voice * (0.8 + 0.2 * noise.nextDouble())));
                byte[] frame = new byte[32];
                noise.nextBytes(frame);
                frame[0] = 0x3C; // frame header: mode 7 (12.2 kbit/s), quality good
                out.write(frame, 0, frame.length);
            }
            append(out.toByteArray());
            return loudest;
        }

        private void append(byte[] bytes) {
            try (FileOutputStream file = new FileOutputStream(getOutputPath(), true)) {
                file.write(bytes);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
