/*
 * Crop screen for one image. CropImageView loads the image from EXTRA_PATH, and CropOperateView
 * overlays the selection. The image view reports its bitmap size to the overlay, and the overlay
 * reports each selection change back through refreshRect. Complete asks the image view for a
 * cropped file covering the overlay's start and end points, and returns that file's path under
 * EXTRA_PATH.
 */
package util.selectimage;

import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.pritatra.videoedu.qna.R;

import util.base.ApplicationUtil;
import util.baseui.BaseActivity;

public class CropActivity extends BaseActivity {

    public static final String TAG = "CropActivity";
    public static final String EXTRA_PATH = "extra_path";
    public static final String EXTRA_SQUARE = "extra_square";

    private String path = "";
    private boolean square = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns the screen on; the crop screen is not shown over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        ApplicationUtil.setFullScreen(this);
        setContentView(R.layout.selectimage_activity_crop);
        initDatas();
        initViews();
    }

    private void initDatas() {
        path = getIntent().getStringExtra(EXTRA_PATH);
        // Square defaults to true and is handed to the overlay in initViews.
        square = getIntent().getBooleanExtra(EXTRA_SQUARE, true);
    }

    private void initViews() {
        View v;
        v = findViewById(R.id.btn_complete);
        v.setOnClickListener(onClickListener);
        v = findViewById(R.id.btn_cancel);
        v.setOnClickListener(onClickListener);
        v = findViewById(R.id.btn_rotate);
        v.setVisibility(View.INVISIBLE);
        v.setOnClickListener(onClickListener);
        CropImageView civ = (CropImageView) findViewById(R.id.civ);
        civ.setThumbnailWidth(4000f);
        civ.setThumbnailHeight(4000f);
        // The size listener is set before requestLocalImage, so a size reported while loading
        // reaches the overlay.
        civ.setBitmapSizeListener(bitmapSizeListener);
        civ.setScaleTypes(ImageView.ScaleType.FIT_CENTER);
        civ.requestLocalImage(path);
        CropOperateView cov = (CropOperateView) findViewById(R.id.cov);
        cov.setSquare(square);
        cov.setCropOperateListener(cropOperateListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CropOperateView cov = (CropOperateView) findViewById(R.id.cov);
        // Stops the overlay from refreshing the bitmap while paused; the rotate branch turns
        // refreshing back on.
        cov.setCanRefreshBitmap(false);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_complete) {
                CropOperateView cov = (CropOperateView) findViewById(R.id.cov);
                // Turning touch off before cropping means a second tap on Complete does nothing
                // while this one finishes.
                if (cov.isTouchEnable()) {
                    cov.setTouchEnable(false);
                    CropImageView civ = (CropImageView) findViewById(R.id.civ);
                    String path = civ.getCropImageFilePath(cov.getStartPoint(), cov.getEndPoint());
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_PATH, path);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else if (v.getId() == R.id.btn_cancel) {
                // Finishing without setResult gives the caller RESULT_CANCELED.
                finish();
            } else if (v.getId() == R.id.btn_rotate) {
                CropOperateView cov = (CropOperateView) findViewById(R.id.cov);
                if (cov.isTouchEnable()) {
                    cov.setCanRefreshBitmap(true);
                    CropImageView civ = (CropImageView) findViewById(R.id.civ);
                    civ.rotateBitmap();
                }
            }
        }
    };

    private CropImageView.BitmapSizeListener bitmapSizeListener = new CropImageView.BitmapSizeListener() {
        @Override
        public void notifyBitmapSize(int width, int height) {
            CropOperateView cov = (CropOperateView) findViewById(R.id.cov);
            // Hands the loaded bitmap's size to the overlay, so it can place the selection.
            cov.setBitmapSize(width, height);
        }
    };

    private CropOperateView.CropOperateListener cropOperateListener = new CropOperateView.CropOperateListener() {
        @Override
        public void notifyImageViewChanged(PointF imageStartPoint, PointF imageEndPoint, PointF viewStartPoint, PointF viewEndPoint) {
            CropImageView civ = (CropImageView) findViewById(R.id.civ);
            // Keeps the image view in step with the overlay's selection, in both image and view
            // coordinates.
            civ.refreshRect(imageStartPoint, imageEndPoint, viewStartPoint, viewEndPoint);
        }
    };

    @Override
    protected String getHttpCallbackTag() {
        return TAG;
    }
}
