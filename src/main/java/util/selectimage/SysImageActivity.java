/*
 * Shows the photos of one album, passed in as an AlbumEntity, in a grid and lets the user mark up
 * to extra_count of them. With a limit of 1, a new tap replaces the current choice, and with a
 * larger limit taps toggle until the limit is reached. chooseCount is kept in step with the
 * adapter's selected-path list and decides the finish and preview button state. Preview opens
 * ViewImageActivity with request 1, and its result either restores the edited selection or ends
 * the picker. Finish returns the paths, or first runs CropActivity when cropping is on and exactly
 * one photo is chosen.
 */
package util.selectimage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pritatra.videoedu.qna.R;

import java.util.ArrayList;

import util.base.StringUtil;
import util.baseui.BaseActivity;
import util.widget.ToastUtil;

/**
 * Lets the user pick photos from one album. Finishing returns extra_action ACTION_OK with the chosen
 * paths in extra_urls. Cancel returns extra_action ACTION_CANCEL.
 */
public class SysImageActivity extends BaseActivity {

    /**
     * 参数相关
     */
    public static final String EXTRA_ALBUM = "extra_album";// AlbumEntity，伪参数，仅供传输相册内照片
    public static final String EXTRA_COUNT = "extra_count";// Integer，可选参数，最多选择照片数量
    public static final String EXTRA_CROP = "extra_crop";// Boolean，可选参数，是否进行截图
    public static final String EXTRA_SQUARE = "extra_square";// Boolean，可选参数，截图是否为正方形

    /**
     * Kept apart from the literal request code 1 that the preview uses.
     */
    private static final int REQUEST_CROP = 2;

    /**
     * Maximum number of photos; the default of 1 switches the grid to single-choice mode.
     */
    private int photoCount;
    /**
     * Counted by hand alongside the adapter's selection, so any change to the selection must also
     * update it.
     */
    private int chooseCount;
    /**
     * Both flags are overwritten from the intent in initData and are forwarded unchanged to
     * preview and crop.
     */
    private boolean crop = false;
    private boolean square = true;
    private AlbumEntity album;
    private SysImageAdapter sysImageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wakes the screen; the picker is not shown over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.selectimage_activity_sysimage);
        // initData has to run before initViews, which reads album, and refreshButtons needs the
        // inflated buttons.
        initData();
        initViews();
        refreshButtons();
    }

    @Override
    protected String getHttpCallbackTag() {
        return null;
    }

    /**
     * 初始化控件数据
     */
    private void initData() {
        photoCount = getIntent().getIntExtra(EXTRA_COUNT, 1);
        crop = getIntent().getBooleanExtra(EXTRA_CROP, false);
        square = getIntent().getBooleanExtra(EXTRA_SQUARE, true);
        // The album extra is required, because initViews calls getImages on it straight away.
        album = (AlbumEntity) getIntent().getExtras().get(EXTRA_ALBUM);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        View v = findViewById(R.id.btn_back);
        v.setOnClickListener(onClickListener);
        v = findViewById(R.id.btn_cancel);
        v.setOnClickListener(onClickListener);
        v = findViewById(R.id.btn_preview);
        v.setOnClickListener(onClickListener);
        v = findViewById(R.id.btn_finish);
        v.setOnClickListener(onClickListener);
        GridView gv = (GridView) findViewById(R.id.gv);
        // A transparent selector hides the grid's own highlight; the check icon alone marks a
        // choice.
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        sysImageAdapter = new SysImageAdapter(this);
        sysImageAdapter.setImages(album.getImages());
        gv.setAdapter(sysImageAdapter);
        gv.setOnItemClickListener(onItemClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a back press in the child screen, leaves the
        // selection unchanged.
        if (resultCode == RESULT_OK) {
            // Request code 1 is the preview opened from btn_preview. ACTION_CANCEL means go back to the
            // grid with the selection as edited in preview. Any other action passes the preview's
            // paths straight back as the final result.
            if (requestCode == 1) {
                int action = data.getIntExtra("extra_action", ViewImageActivity.ACTION_CANCEL);
                ArrayList<String> pathsResult = data.getStringArrayListExtra("extra_urls");
                if (action == ViewImageActivity.ACTION_CANCEL) {
                    // Rebuilds the selection from the preview's list and skips empty entries; for
                    // example ["a", "", "b"] gives chooseCount 2.
                    chooseCount = 0;
                    sysImageAdapter.clearSelected();
                    for (String selectedPath : pathsResult) {
                        if (!StringUtil.isEmpty(selectedPath)) {
                            chooseCount++;
                            sysImageAdapter.setSelected(selectedPath);
                        }
                    }
                    refreshButtons();
                    sysImageAdapter.notifyDataSetChanged();
                } else {
                    // Any other action passes the preview's paths back unchanged and closes the
                    // picker.
                    Intent intent = new Intent();
                    intent.putExtra("extra_action", ViewImageActivity.ACTION_OK);
                    intent.putStringArrayListExtra("extra_urls", pathsResult);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else if (requestCode == REQUEST_CROP) {
                // The cropped file comes back as a single extra_path, and is wrapped in a one-item
                // list so the caller gets the same result shape as a normal finish.
                String path = data.getStringExtra("extra_path");
                ArrayList<String> paths = new ArrayList<>();
                paths.add(path);
                Intent intent = new Intent();
                intent.putExtra("extra_action", ViewImageActivity.ACTION_OK);
                intent.putStringArrayListExtra("extra_urls", paths);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * 刷新按钮状态
     */
    private void refreshButtons() {
        AppCompatButton btn = (AppCompatButton) findViewById(R.id.btn_finish);
        // Finish is disabled with a gray label at zero; with 3 chosen, the label is formatted with
        // the text "3".
        btn.setEnabled(chooseCount > 0);
        btn.setTextColor(chooseCount > 0 ? getResources().getColor(R.color.selectimage_blue) : getResources().getColor(R.color.selectimage_gray));
        String text = getString(R.string.selectimage_selected, "" + chooseCount);
        btn.setText(text);
        View v = findViewById(R.id.btn_preview);
        // INVISIBLE rather than GONE keeps the preview button's space in the layout.
        v.setVisibility(chooseCount <= 0 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 照片点击事件监听器
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SysImageEntity sysImage = (SysImageEntity) parent.getItemAtPosition(position);
            // Single choice: tapping the chosen photo clears it, and tapping another clears every
            // photo in the album first, so chooseCount is always 0 or 1.
            if (photoCount == 1) {
                if (sysImageAdapter.isSelect(sysImage)) {
                    sysImageAdapter.setSelect(false, sysImage);
                    chooseCount = 0;
                } else {
                    for (SysImageEntity item : album.getImages())
                        sysImageAdapter.setSelect(false, item);
                    sysImageAdapter.setSelect(true, sysImage);
                    chooseCount = 1;
                }
            } else {
                // At the limit, for example photoCount 3 with chooseCount 3, a tap on an unchosen
                // photo only shows a toast, but a chosen one can still be cleared.
                if (chooseCount >= photoCount && !sysImageAdapter.isSelect(sysImage)) {
                    String message = getString(R.string.selectimage_mun_error, photoCount + "");
                    ToastUtil.showToast(SysImageActivity.this, message);
                    return;
                }
                sysImageAdapter.setSelect(!sysImageAdapter.isSelect(sysImage), sysImage);
                // After the toggle, the count goes up by 1 if the photo is now chosen and down by
                // 1 if not.
                chooseCount = chooseCount + (sysImageAdapter.isSelect(sysImage) ? 1 : -1);
            }
            sysImageAdapter.notifyDataSetChanged();
            refreshButtons();
        }
    };

    /**
     * 各按钮点击事件监听器
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_back) {
                // Finishing without setResult lets Android report RESULT_CANCELED to the caller.
                finish();
            } else if (id == R.id.btn_cancel) {
                Intent intent = new Intent();
                // Cancel still reports RESULT_OK and signals cancellation through ACTION_CANCEL.
                intent.putExtra("extra_action", ViewImageActivity.ACTION_CANCEL);
                // Cancel still reports RESULT_OK and carries ACTION_CANCEL in extra_action.
                setResult(RESULT_OK, intent);
                finish();
            } else if (id == R.id.btn_preview) {
                Intent intent = new Intent(SysImageActivity.this, ViewImageActivity.class);
                intent.putStringArrayListExtra("extra_urls", sysImageAdapter.getSelectPaths());
                intent.putExtra("extra_type", 2);
                intent.putExtra("extra_crop", crop);
                intent.putExtra("extra_square", square);
                startActivityForResult(intent, 1);
            } else if (id == R.id.btn_finish) {
                // Cropping happens only with exactly one chosen photo; with more chosen, the crop
                // flag is ignored.
                if (sysImageAdapter.getSelectPaths().size() == 1 && crop) {
                    Intent intent = new Intent(SysImageActivity.this, CropActivity.class);
                    intent.putExtra("extra_path", sysImageAdapter.getSelectPaths().get(0));
                    intent.putExtra("extra_square", square);
                    startActivityForResult(intent, REQUEST_CROP);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("extra_action", ViewImageActivity.ACTION_OK);
                    // Hands back the adapter's own selection list.
                    intent.putStringArrayListExtra("extra_urls", sysImageAdapter.getSelectPaths());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    };

}
