package stub.host;

import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The phone's part for Robolectric: the microphone, a shadow of AudioRecord. Robolectric's own gives a minimum
 * buffer of one channel's frames, which a stereo AudioRecord (the app's probe) refuses; a device gives whole
 * frames. While another app holds it (works false), recording does not start.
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
}
