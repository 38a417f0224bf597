package util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * A button that shows when its audio plays: selected and pulsing while playing.
 */
public class AudioPlayButton extends TextView {

    public AudioPlayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playAudio() {
        setSelected(true);
        Animation animation = new AlphaAnimation(1f, 0.3f);
        animation.setDuration(500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        startAnimation(animation);
    }

    /**
     * Back to idle; safe to call when not playing.
     */
    public void stopAudio() {
        clearAnimation();
        setSelected(false);
    }
}
