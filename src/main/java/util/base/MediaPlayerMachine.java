package util.base;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Plays one media at a time.
 */
public class MediaPlayerMachine {
    private static MediaPlayer mediaPlayer;

    /**
     * Stops whatever plays, then plays uri.
     */
    public static void playMedia(Context context, Uri uri, boolean looping, MediaPlayer.OnCompletionListener onCompletionListener) throws IOException {
        stopMedia();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(context, uri);
        mediaPlayer.setLooping(looping);
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        mediaPlayer.prepare();
        mediaPlayer.start();
    }

    /**
     * Stops and releases the player, if any.
     */
    public static void stopMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
