/*
 * Requests and gives back audio focus for the voice-call stream through one shared listener.
 * requestAudioFocus asks for lasting focus, and abandonAudioFocus releases it.
 */
package util.base;

import android.content.Context;
import android.media.AudioManager;

/**
 * Holds the audio focus for a voice call.
 */
public class AudioFocusMananger {
    /**
     * One static instance, because AudioManager matches an abandon to its request by this
     * listener; its callback does nothing.
     */
    private static final AudioManager.OnAudioFocusChangeListener listener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    public static void requestAudioFocus(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(listener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
    }

    public static void abandonAudioFocus(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(listener);
    }
}
