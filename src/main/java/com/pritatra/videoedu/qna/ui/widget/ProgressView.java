/*
 * Draws a ring split into three coloured arcs whose lengths are proportional to three counts.
 * setProgress stores the counts and invalidates the view, and onDraw recomputes each sweep from
 * their sum and lays the arcs end to end clockwise from the top. Every constructor calls init,
 * which reads the three colours from resources once.
 */
package com.pritatra.videoedu.qna.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.pritatra.videoedu.qna.R;

public class ProgressView extends View {

    private int colorProgress1 = 0;
    private int colorProgress2 = 0;
    private int colorProgress3 = 0;

    private int progress1 = 0;
    private int progress2 = 0;
    /**
     * Defaults are 0, 0 and 1, so before setProgress is called the sum is 1 and the whole ring is
     * drawn in the third colour.
     */
    private int progress3 = 1;

    public ProgressView(Context context) {
        super(context);
        init(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        colorProgress1 = context.getResources().getColor(R.color.course_progress1);
        colorProgress2 = context.getResources().getColor(R.color.course_progress2);
        colorProgress3 = context.getResources().getColor(R.color.course_progress3);
    }

    public void setProgress(int progress1, int progress2, int progress3) {
        this.progress1 = progress1;
        this.progress2 = progress2;
        this.progress3 = progress3;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // If all three counts are 0, each sweep below is 0/0, which is NaN. NaN fails every "> 0"
        // test, so nothing is drawn.
        int max = progress1 + progress2 + progress3;

        int padding = getResources().getDimensionPixelSize(R.dimen.ssize10);
        // The oval is inset by the same dimension used for the stroke width. The stroke is centred
        // on the oval, so its outer half still falls inside the view.
        RectF rectF = new RectF(padding, padding, getWidth()-padding, getHeight()-padding);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        int roundWidth = getResources().getDimensionPixelSize(R.dimen.ssize10);

        //first
        paint.setStrokeWidth(roundWidth);
        paint.setColor(colorProgress1);
        float sweep1 = 360f * progress1 / max;
        if (sweep1 > 0) {
            canvas.drawArc(rectF, -90, sweep1, false, paint);
        }

        //second
        paint.setStrokeWidth(roundWidth);
        paint.setColor(colorProgress2);
        float sweep2 = 360f * progress2 / max;
        if (sweep2 > 0) {
            // Each arc starts where the previous one ended. With counts 1, 1 and 2 the sweeps are
            // 90, 90 and 180, so the arcs start at -90, 0 and 90 degrees, where -90 is straight
            // up.
            canvas.drawArc(rectF, sweep1 - 90, sweep2, false, paint);
        }

        //third
        paint.setStrokeWidth(roundWidth);
        paint.setColor(colorProgress3);
        float sweep3 = 360f * progress3 / max;
        if (sweep3 > 0) {
            canvas.drawArc(rectF, sweep1 + sweep2 - 90, sweep3, false, paint);
        }
    }
}
