/*
 * Draws a rule-of-thirds grid: two vertical and two horizontal 1-pixel lines at one third and two
 * thirds of the screen's width and height.
 */
package util.selectimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pritatra.videoedu.qna.R;

import util.base.MobilePhoneUtil;

public class CameraViewLine extends View {

    public CameraViewLine(Context context) {
        this(context, null);
    }

    public CameraViewLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraViewLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Uses the screen's size, not the view's, so the grid lines up with the view only when the
        // view fills the screen.
        int width = MobilePhoneUtil.getScreenWidth(getContext());
        int height = MobilePhoneUtil.getScreenHeight(getContext());

        Paint paint = new Paint();
        paint.setAntiAlias(true);//去锯齿
        paint.setColor(getContext().getResources().getColor(R.color.selectimage_camera_focus_3));
        paint.setStrokeWidth(1);

        int count = 3;
        for (int n = 1; n < count; n++) {
            // Integer division: with a width of 1000 the vertical lines fall at x = 333 and 666.
            canvas.drawLine(width / count * n, 0, width / count * n, height, paint);
            canvas.drawLine(0, height / count * n, width, height / count * n, paint);
        }
    }

}
