/*
 * Shows a list of image paths in a swipeable LoopView. It works either as a plain viewer with a
 * page counter, or as TYPE_PREVIEW with a title bar and a select toggle for each image. The
 * selects array runs parallel to urls, and pos tracks the page on screen, which drives the title
 * and the toggle. Finishing returns the selected files that exist, under EXTRA_URLS together with
 * EXTRA_ACTION. When exactly one file is left and crop is set, that file goes through CropActivity
 * first and the cropped path is returned. The static savePhoto writes a JPEG copy of a bitmap and
 * asks the system to index it.
 */
package util.selectimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pritatra.videoedu.qna.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import util.base.ApplicationUtil;
import util.base.IOUtil;
import util.base.MobilePhoneUtil;
import util.baseui.BaseActivity;
import util.widget.LoopView;

/**
 * 图片查看
 * 
 */
public class ViewImageActivity extends BaseActivity {

	private static final String TAG = "ViewImageActivity";

	/**
	 * 查看类型
	 */
	public static final String EXTRA_TYPE = "extra_type";
	
	/**
	 * 是否裁剪图片
	 */
	public static final String EXTRA_CROP = "extra_crop";
	
	/**
	 * 裁剪是否是正方形
	 */
	public static final String EXTRA_SQUARE = "extra_square";

	/**
	 * 带预览的图片查看
	 */
	public static final int TYPE_PREVIEW = 2;

	/**
	 * 普通图片查看
	 */
	public static final int TYPE_IMAGE_VIEW = 1;

	/**
	 * Holds TYPE_IMAGE_VIEW or TYPE_PREVIEW; it defaults to the plain viewer.
	 */
	private int type;

	/**
	 * 图片地址列表
	 */
	public static final String EXTRA_URLS = "extra_urls";

	/**
	 * 当前查看的位置
	 */
	public static final String EXTRA_POS = "extra_pos";

	/**
	 * 返回的动作
	 */
	public static final String EXTRA_ACTION = "extra_action";

	/**
	 * 完成
	 */
	public static final int ACTION_OK = 2;

	/**
	 * 取消
	 */
	public static final int ACTION_CANCEL = 1;

	/**
	 * 图片地址列表
	 */
	private List<String> urls = new ArrayList<String>();

	/**
	 * 被选中的列表
	 */
	private boolean[] selects;

	/**
	 * Index of the page on screen. The page listener keeps it current, and it indexes both selects
	 * and the title.
	 */
	private int pos;
	
	/**
	 * The defaults differ from TakePhotoActivity: with no extras, no cropping happens and any crop
	 * is square.
	 */
	private boolean crop = false;
	
	private boolean square = true;

	/**
	 * 请求裁剪图片
	 */
	private static final int REQUEST_CROP = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		setContentView(R.layout.selectimage_activity_viewimage);
		initDatas();
		initViews();
		refreshTitle();
		refreshFinishButton();
		refreshButton();
	}

	@Override
	protected String getHttpCallbackTag() {
		return TAG;
	}

	private void initDatas() {
		type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_IMAGE_VIEW);
		crop = getIntent().getBooleanExtra(EXTRA_CROP, false);
		// The caller must supply this list; its size fixes the length of selects.
		urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
		pos = getIntent().getIntExtra(EXTRA_POS, 0);
		square = getIntent().getBooleanExtra(EXTRA_SQUARE, true);

		// 初始化选择状态
		selects = new boolean[urls.size()];
		// Every image starts selected, so finishing without toggling returns all of them.
		for (int i = 0; i < selects.length; i++) {
			selects[i] = true;
		}

	}

	private void initViews() {
		View v = findViewById(R.id.btn_back);
		v.setOnClickListener(onClickListener);

		v = findViewById(R.id.btn_finish);
		v.setOnClickListener(onClickListener);

		v = findViewById(R.id.btn_choice);
		v.setOnClickListener(onClickListener);
		// INVISIBLE rather than GONE keeps the button's space in the layout for the plain viewer.
		v.setVisibility(type == TYPE_PREVIEW ? View.VISIBLE : View.INVISIBLE);

		v = findViewById(R.id.rl_tools);
		v.setVisibility(type == TYPE_PREVIEW ? View.VISIBLE : View.GONE);

		v = findViewById(R.id.tv_number);
		v.setVisibility(type == TYPE_IMAGE_VIEW ? View.VISIBLE : View.GONE);

		v = findViewById(R.id.rl_title_bar);
		v.setVisibility(type == TYPE_PREVIEW ? View.VISIBLE : View.GONE);

		LoopView lpv = (LoopView) findViewById(R.id.lpv);
		lpv.setAutoScroll(false);
		ImagesAdapter adapter = new ImagesAdapter(ViewImageActivity.this, type);
		adapter.setUrls(urls);
		// Uses the screen width as the page width for the looping pager.
		lpv.setAdapter(adapter, MobilePhoneUtil.getScreenWidth(this));
		lpv.setOnSelectedPositionListener(onSelectedPositionListener);
		lpv.setPosition(pos);
	}

	/**
	 * 刷新完成按钮
	 */
	private void refreshFinishButton() {
		int count = 0;
		for (int i = 0; i < selects.length; i++) {
			if (selects[i]) {
				count++;
			}
		}

		Button btn = (Button) findViewById(R.id.btn_finish);
		// At zero selected, the finish button is greyed and disabled; otherwise it turns blue and
		// its label shows the count.
		btn.setTextColor(count > 0 ? getResources().getColor(R.color.selectimage_blue) : getResources().getColor(R.color.selectimage_gray));
		btn.setEnabled(count > 0);
		String str = getString(R.string.selectimage_selected, count);
		btn.setText(str);
	}

	/**
	 * 刷新被选中标记
	 */
	private void refreshButton() {
		View v = findViewById(R.id.btn_choice);
		v.setSelected(selects[pos]);
	}

	/**
	 * 刷新标题
	 */
	private void refreshTitle() {
		TextView tv = (TextView) findViewById(R.id.tv_title);
		// Shows a 1-based count: pos 0 of 5 images reads "1/5".
		tv.setText(pos + 1 + "/" + urls.size());
		
		TextView tvNum = (TextView) findViewById(R.id.tv_number);
		tvNum.setText(pos + 1 + "/" + urls.size());
	}

	private LoopView.OnSelectedPositionListener onSelectedPositionListener = new LoopView.OnSelectedPositionListener() {

		@Override
		public void onSelectPosition(int position) {
			pos = position;
			refreshTitle();
			refreshButton();
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_back) {
				back();
			} else if (id == R.id.btn_choice) {
				// Flips the toggle first, then stores its new state for the current page.
				v.setSelected(!v.isSelected());
				selects[pos] = v.isSelected();
				refreshFinishButton();
			} else if (id == R.id.btn_finish) {
				setResultData(ACTION_OK);
			}
		}
	};

	@Override
	public void onBackPressed() {
		back();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			// Returns only the cropped file as an ACTION_OK result and closes, in place of the
			// original selection.
			if (requestCode == REQUEST_CROP) {// 照片裁剪返回
				String path = data.getStringExtra("extra_path");
				ArrayList<String> paths = new ArrayList<String>();
				paths.add(path);
				Intent intent = new Intent();
				intent.putExtra(ViewImageActivity.EXTRA_ACTION, ViewImageActivity.ACTION_OK);
				intent.putStringArrayListExtra(ViewImageActivity.EXTRA_URLS, paths);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
	
	private void back(){
		// In preview mode the current selection is returned with ACTION_CANCEL, so the caller
		// keeps the user's choices. The plain viewer sets no result.
		if (type == TYPE_PREVIEW) {
			setResultData(ACTION_CANCEL);
		}
		finish();
	}
	
	private void setResultData(int action){
		ArrayList<String> paths = new ArrayList<String>();
		for (int i = 0; i < urls.size(); i++) {
			// Drops deselected entries and any path that IOUtil.isEmptyFile reports: [a, b, c]
			// with b deselected gives [a, c].
			if(selects[i] && !IOUtil.isEmptyFile(urls.get(i))){
				paths.add(urls.get(i));
			}
		}
		// This branch only sets the result; back() does the finishing.
		if (action == ACTION_CANCEL) {
			Intent intent = new Intent();
			intent.putExtra(ViewImageActivity.EXTRA_ACTION, action);
			intent.putStringArrayListExtra(ViewImageActivity.EXTRA_URLS, paths);
			setResult(RESULT_OK, intent);
		} else {
			// Cropping happens only for exactly one path, so two selected images are returned
			// uncropped.
			if (paths.size() == 1 && crop) {// 是否需要裁剪图片
				Intent intent = new Intent(this, CropActivity.class);
				intent.putExtra("extra_path", paths.get(0));
				intent.putExtra(EXTRA_SQUARE, square);
				// The viewer stays open until the crop answers. If the crop is cancelled, no
				// result is set and the viewer stays on screen.
				startActivityForResult(intent, REQUEST_CROP);
			}else{
				Intent intent = new Intent();
				intent.putExtra(ViewImageActivity.EXTRA_ACTION, ACTION_OK);
				intent.putStringArrayListExtra(ViewImageActivity.EXTRA_URLS, paths);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
	
	/**
	 * 保存图片到系统
	 */
	public static void savePhoto(Bitmap bm, Activity activity) {
		// Does nothing without a bitmap or mounted external storage.
		if (bm != null && MobilePhoneUtil.isSDCardMounted()) {
			String newFilePath = "";
			// For this one manufacturer string the bitmap goes straight into MediaStore, and
			// newFilePath stays empty.
			if (android.os.Build.MANUFACTURER.contains("Meizu")) {
				MediaStore.Images.Media.insertImage(activity.getContentResolver(), bm, "", "");
			} else {
				File file;
				try {
					newFilePath = ApplicationUtil.getAppFilePath(activity) + "/renrarix/sxh/image/" + System.currentTimeMillis() + ".jpg";
					file = IOUtil.createFile(newFilePath);
					FileOutputStream fos = new FileOutputStream(file);
					// Writes the file at JPEG quality 50. A write failure is only printed; the
					// caller is not told.
					bm.compress(Bitmap.CompressFormat.JPEG, 50, fos);
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// 其次把文件插入到系统图库
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				MediaScannerConnection.scanFile(activity, new String[] { newFilePath }, null, null);
			} else {
				// 最后通知图库更新
				activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			}
		}
	}
}
