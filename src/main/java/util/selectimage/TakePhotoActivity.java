/*
 * Runs a full-screen camera capture screen that hands one image path back to its caller. The
 * intent extras read in initDatas decide whether the album button, the grid overlay and the prompt
 * appear, and whether a shot goes through CropActivity. A capture writes the camera bytes to a
 * timestamped JPEG, copies it to the gallery through ViewImageActivity.savePhoto, and then either
 * starts cropping or switches the buttons to a confirm state. The takePhotoing flag and the
 * CameraView preview state decide whether cancel goes back to the preview or leaves the screen.
 * Results return as a one-element list under ViewImageActivity.EXTRA_URLS.
 */
package util.selectimage;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.pritatra.videoedu.qna.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import util.base.ApplicationUtil;
import util.base.IOUtil;
import util.baseui.BaseActivity;
import util.widget.ToastUtil;

/**
 * 拍照界面
 * 
 */
public class TakePhotoActivity extends BaseActivity {
	
	public static final String TAG = "TakePhotoActivity";

	/**
	 * 是否显示从系统选择按钮
	 */
	public static final String EXTRA_SYSIMAGE = "extra_sysimage";

	/**
	 * 最多可以从系统选择图片的数量
	 */
	public static final String EXTRA_SYSIMAGE_COUNT = "extra_sysimage_count";

	/**
	 * 是否显示坐标系
	 */
	public static final String EXTRA_SHOW_LINE = "extra_show_line";

	/**
	 * 坐标系显示提示
	 */
	public static final String EXTRA_PROMPT = "extra_prompt";

	/**
	 * 是否裁剪照片
	 */
	public static final String EXTRA_CROP = "extra_crop";
	
	/**
	 * 裁剪是否是正方形
	 */
	public static final String EXTRA_SQUARE = "extra_square";

	/**
	 * 请求裁剪图片
	 */
	private static final int REQUEST_CROP = 2;

	/**
	 * 请求选取系统图片
	 */
	private static final int REQUEST_SYSIMAGE = 1;

	/**
	 * 是否显示从系统选择按钮
	 */
	private boolean sysimage = false;

	/**
	 * 最多可以从系统选择图片的数量
	 */
	private int sysimageCount = 1;

	/**
	 * 是否显示坐标系
	 */
	private boolean showLine = false;

	/**
	 * 坐标系显示提示
	 */
	private String prompt = "";

	/**
	 * 是否裁剪照片
	 */
	private boolean crop = true;
	
	/**
	 * 裁剪是否是正方形
	 */
	private boolean square = false;

	/**
	 * 拍照照片的路径
	 */
	private String path = "";

	/**
	 * 是否已经进入拍照
	 */
	private boolean takePhotoing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ApplicationUtil.setFullScreen(this);
		super.onCreate(savedInstanceState);
		// Keeps the screen awake while the camera is open, and lets the screen show over the lock
		// screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.selectimage_activity_takephoto);
		// initDatas must run before initViews, because the views read sysimage, showLine and
		// prompt.
		initDatas();
		initViews();
	}

	private void initDatas() {
		sysimage = this.getIntent().getBooleanExtra(EXTRA_SYSIMAGE, false);
		sysimageCount = this.getIntent().getIntExtra(EXTRA_SYSIMAGE_COUNT, 1);
		// This defaults to true when the extra is absent, unlike the field's initial false, so
		// callers get the overlay unless they turn it off.
		showLine = getIntent().getBooleanExtra(EXTRA_SHOW_LINE, true);
		// This can be null when the caller sends no prompt.
		prompt = this.getIntent().getStringExtra(EXTRA_PROMPT);
		crop = this.getIntent().getBooleanExtra(EXTRA_CROP, true);
		square = this.getIntent().getBooleanExtra(EXTRA_SQUARE, false);
	}

	private void initViews() {
		CameraView cv = (CameraView) findViewById(R.id.cv);
		cv.setCameraViewListener(cameraViewListener);

		View v = findViewById(R.id.btn_sysimage);
		v.setOnClickListener(onClickListener);
		v.setVisibility(sysimage ? View.VISIBLE : View.GONE);

		v = findViewById(R.id.btn_camera_light);
		v.setOnClickListener(onClickListener);

		v = findViewById(R.id.btn_take_photo);
		v.setOnClickListener(onClickListener);

		v = findViewById(R.id.btn_cancel);
		v.setOnClickListener(onClickListener);

		v = findViewById(R.id.btn_complete);
		v.setOnClickListener(onClickListener);

		v = findViewById(R.id.btn_camera_change);
		v.setOnClickListener(onClickListener);

		v = findViewById(R.id.cvl);
		v.setVisibility(showLine ? View.VISIBLE : View.GONE);

		AppCompatTextView tv = (AppCompatTextView) findViewById(R.id.tv_prompt);
		tv.setText(prompt);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Receives the captured JPEG bytes and the tap-to-focus coordinates from CameraView.
	 */
	private CameraView.CameraViewListener cameraViewListener = new CameraView.CameraViewListener() {

		@Override
		public void onTakePhoto(byte[] datas) {
			try {
				// The path is kept in a field because complete, crop and cancel all use this same
				// file later; the millisecond timestamp keeps repeated captures from overwriting
				// each other.
				path = ApplicationUtil.getAppFilePath(TakePhotoActivity.this) + "/selectimage/camera/" + System.currentTimeMillis()
						+ ".jpg";
				File file = IOUtil.createFile(path);
				FileOutputStream fos = new FileOutputStream(file);
				// The inner finally closes the stream even when the write fails; the IOException
				// still reaches the outer catch.
				try {
					fos.write(datas);
					fos.flush();
				} finally {
					fos.close();
				}
				// The decoded copy goes to the gallery; savePhoto ignores a null bitmap, so a
				// failed decode only skips that copy.
				Bitmap photo = BitmapFactory.decodeFile(path);
				ViewImageActivity.savePhoto(photo, TakePhotoActivity.this);
				// With cropping on, the result comes back through onActivityResult under
				// REQUEST_CROP. Without it, the user confirms with btn_complete.
				if (crop) {
					crop();
				} else {
					refreshButtons(true);
				}

			} catch (IOException e) {
				e.printStackTrace();
				// Discards the photo and goes back to the live preview, so another can be taken.
				ToastUtil.showToast(TakePhotoActivity.this, R.string.selectimage_save_failed);
				cancel();
			}
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void onFocus(float x, float y) {
			// Centres the focus marker on the tap point through its margins: a 100px marker tapped
			// at x=300 gets leftMargin 250.
			final View v = findViewById(R.id.v_focus);
			v.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
			lp.leftMargin = (int) (x - v.getWidth() / 2f);
			lp.topMargin = (int) (y - v.getHeight() / 2f);
			v.setLayoutParams(lp);
			// The marker grows to 1.2x around its own centre for 500ms, then the end listener
			// shrinks it back over another 500ms and hides it.
			ScaleAnimation sa = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, v.getWidth() / 2, v.getHeight() / 2);
			sa.setDuration(500);
			sa.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					ScaleAnimation sa = new ScaleAnimation(1.2f, 1f, 1.2f, 1f, v.getWidth() / 2, v.getHeight() / 2);
					sa.setDuration(500);
					sa.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							v.setVisibility(View.GONE);
						}
					});
					v.startAnimation(sa);
				}
			});
			v.startAnimation(sa);
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final int id = v.getId();
			// The button's selected state is flipped here and is not read back from the camera, so
			// it only mirrors changeLight while the two stay in step.
			if (id == R.id.btn_camera_light) {// 闪光灯
				v.setSelected(v.isSelected() ? false : true);
				CameraView cv = (CameraView) findViewById(R.id.cv);
				cv.changeLight();
			} else if (id == R.id.btn_sysimage) {// 从系统选择照片
				// Forwards the selection limit and the crop settings to the album screen; its
				// answer arrives under REQUEST_SYSIMAGE.
				Intent intent = new Intent(TakePhotoActivity.this, AlbumActivity.class);
				intent.putExtra("extra_count", sysimageCount);
				intent.putExtra(EXTRA_CROP, crop);
				intent.putExtra(EXTRA_SQUARE, square);
				startActivityForResult(intent, REQUEST_SYSIMAGE);
			} else if (id == R.id.btn_take_photo) {// 拍照
				// Ignores repeated taps until cancel clears the flag, so only one capture is in
				// flight at a time.
				if (!takePhotoing) {
					takePhotoing = true;
					CameraView cv = (CameraView) findViewById(R.id.cv);
					cv.takePhoto();
				}
			} else if (id == R.id.btn_cancel) {// 取消照片
				cancel();
			} else if (id == R.id.btn_complete) {// 完成
				// Returns the uncropped capture, because this button only shows when cropping is
				// off.
				complete(path);
			} else if (id == R.id.btn_camera_change) {// 切换摄像头
				CameraView cv = (CameraView) findViewById(R.id.cv);
				cv.changeCamera();
			}
		}
	};

	/**
	 * true gives the confirm state: capture, flash and album buttons are hidden and complete is
	 * shown. false restores the capture state, and the album button comes back only if sysimage
	 * was requested. The cancel button is never touched.
	 */
	private void refreshButtons(boolean takePhotoComplete) {
		View v = findViewById(R.id.btn_take_photo);
		v.setVisibility(takePhotoComplete ? View.GONE : View.VISIBLE);

		v = findViewById(R.id.btn_camera_light);
		v.setVisibility(takePhotoComplete ? View.GONE : View.VISIBLE);

		v = findViewById(R.id.btn_sysimage);
		v.setVisibility(takePhotoComplete ? View.GONE : (sysimage ? View.VISIBLE : View.GONE));

		v = findViewById(R.id.btn_complete);
		v.setVisibility(takePhotoComplete ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_SYSIMAGE) {// 系统图片查看
				ArrayList<String> urls = data.getStringArrayListExtra(ViewImageActivity.EXTRA_URLS);
				// Only the first returned path is used, even when sysimageCount allows more.
				complete(urls.get(0));
			} else if (requestCode == REQUEST_CROP) {// 照片裁剪返回
				String path = data.getStringExtra("extra_path");
				complete(path);
			}
		} else {
			// A cancelled crop deletes the capture and returns to the live preview. A cancelled
			// album pick leaves the screen as it was.
			if (requestCode == REQUEST_CROP) {
				cancel();
			}
		}
	}
	
	/**
	 * Wraps the single path in a list, sets RESULT_OK and closes the screen.
	 */
	private void complete(String path){
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(path);
		Intent intent = new Intent();
		intent.putExtra(ViewImageActivity.EXTRA_URLS, paths);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void crop() {
		Intent intent = new Intent(TakePhotoActivity.this, CropActivity.class);
		intent.putExtra("extra_path", path);
		intent.putExtra(EXTRA_SQUARE, square);
		startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * A stopped preview means a capture is waiting for a decision, so it is thrown away and the
	 * camera restarts. With the preview running, back or cancel closes the screen instead.
	 */
	private void cancel() {
		CameraView cv = (CameraView) findViewById(R.id.cv);
		if (cv.isStopPreview()) {
			takePhotoing = false;
			IOUtil.deleteFile(path);
			cv.startPreview();
			refreshButtons(false);
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		cancel();
	}

	@Override
	protected String getHttpCallbackTag() {
		return TAG;
	}
}
