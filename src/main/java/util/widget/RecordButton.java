package util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A tap starts recording (status 1) and the next tap finishes it (status 5). The button is
 * selected while recording.
 */
public class RecordButton extends Button {
    private static final int STATUS_START = 1;
    private static final int STATUS_FINISH = 5;

    private boolean recording;
    private OnRecordStatusChangedListener onRecordStatusChangedListener;

    public interface OnRecordStatusChangedListener {
        void onRecordStatusChanged(int status);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRecordStatusChangedListener(OnRecordStatusChangedListener onRecordStatusChangedListener) {
        this.onRecordStatusChangedListener = onRecordStatusChangedListener;
    }

    @Override
    public boolean performClick() {
        // The state changes first, so a stopRecord() from the listener wins.
        recording = !recording;
        setSelected(recording);
        if (onRecordStatusChangedListener != null) {
            onRecordStatusChangedListener.onRecordStatusChanged(recording ? STATUS_START : STATUS_FINISH);
        }
        return super.performClick();
    }

    /**
     * Back to idle without telling the listener.
     */
    public void stopRecord() {
        recording = false;
        setSelected(false);
    }
}
