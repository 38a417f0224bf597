/*
 * Lets the user pick an image album. It reads every external image from MediaStore, newest first,
 * groups the paths by bucket display name, and lists the albums. Tapping an album opens
 * SysImageActivity with the count, crop and square options and the chosen album. A RESULT_OK reply
 * carrying a non-cancel action is relayed to the caller as ACTION_OK with the selected paths; a
 * reply carrying ACTION_CANCEL or no action just closes this screen.
 */
package util.selectimage;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pritatra.videoedu.qna.R;

import java.util.ArrayList;
import java.util.List;

import util.base.IOUtil;
import util.baseui.BaseActivity;

/**
 * 相册选择
 */
public class AlbumActivity extends BaseActivity {

    public static final String TAG = "AlbumActivity";

    /**
     * Read in initDatas and passed unchanged to SysImageActivity under the same key strings.
     */
    public static final String EXTRA_COUNT = "extra_count";
    public static final String EXTRA_CROP = "extra_crop";
    public static final String EXTRA_SQUARE = "extra_square";

    /**
     * Request code for SysImageActivity, matched in onActivityResult.
     */
    public static final int REQUEST_PIC = 1;
    private List<AlbumEntity> albums = new ArrayList<>();
    private AlbumAdapter albumAdapter;
    private int photoCount;
    private boolean crop = false;
    private boolean square = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns the screen on; the picker is not shown over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.selectimage_activity_album);
        // initDatas must run first, because initViews hands the albums list to the adapter.
        initDatas();
        initViews();
    }

    private void initDatas() {
        // Defaults are a count of 1, crop off and square on when the caller sets no extra.
        photoCount = getIntent().getIntExtra(EXTRA_COUNT, 1);
        crop = getIntent().getBooleanExtra(EXTRA_CROP, false);
        square = getIntent().getBooleanExtra(EXTRA_SQUARE, true);
        // The MediaStore query runs synchronously inside onCreate.
        albums = getPhotoAlbum();
    }

    private void initViews() {
        View v = findViewById(R.id.btn_cancel);
        v.setOnClickListener(onClickListener);

        ListView lv = (ListView) findViewById(R.id.lv);
        albumAdapter = new AlbumAdapter(this);
        albumAdapter.setAlbums(albums);
        lv.setAdapter(albumAdapter);
        lv.setOnItemClickListener(onItemClickListener);
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(AlbumActivity.this, SysImageActivity.class);
            intent.putExtra("extra_count", photoCount);
            intent.putExtra("extra_crop", crop);
            intent.putExtra("extra_square", square);
            // Passing AlbumEntity as an extra requires it to be Serializable or Parcelable.
            intent.putExtra("extra_album", (AlbumEntity) parent.getItemAtPosition(position));
            startActivityForResult(intent, REQUEST_PIC);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to REQUEST_PIC is handled; backing out of SysImageActivity leaves
        // this screen open.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PIC) {
            // ACTION_CANCEL, also the default when the extra is missing, just closes. Any other value
            // forwards the chosen paths to the caller as ACTION_OK.
            int action = data.getIntExtra("extra_action", ViewImageActivity.ACTION_CANCEL);
            if (action == ViewImageActivity.ACTION_CANCEL) {
                finish();
            } else {
                ArrayList<String> paths = data.getStringArrayListExtra("extra_urls");
                Intent intent = new Intent();
                intent.putExtra("extra_action", ViewImageActivity.ACTION_OK);
                intent.putStringArrayListExtra("extra_urls", paths);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Column order matters: getPhotoAlbum reads these by index 0, 1 and 2.
     */
    private static final String[] STORE_IMAGES = {
            MediaStore.Images.Media.BUCKET_ID, //  相册ID
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,//相册名字
            MediaStore.Images.Media.DATA,//地址
    };

    /**
     * 获取相册
     */
    private List<AlbumEntity> getPhotoAlbum() {
        // Groups rows by display name, not bucket id, so two buckets with the same name merge
        // under the first row's id. Because rows come newest first, albums are ordered by their
        // newest image, and images inside each album are newest first. For rows A, B, A: the first
        // row creates A, the second creates B, and the third finds A at position 0 and adds its
        // image there.
        List<AlbumEntity> albums = new ArrayList<>();
        //图片 by date_modified desc 时间降序
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                STORE_IMAGES,
                null,
                null,
                MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (null != cursor) {
            AlbumEntity album = null;
            while (cursor.moveToNext()) {
                boolean isSame = false;
                //获取相册ID
                int id = cursor.getInt(cursor.getColumnIndex(STORE_IMAGES[0]));
                //获取图片的专辑名
                String name = cursor.getString(cursor.getColumnIndex(STORE_IMAGES[1]));
                //获取图片的路径
                String path = cursor.getString(cursor.getColumnIndex(STORE_IMAGES[2]));
                // Skipped rows never create an album, so each album holds at least one image,
                // which AlbumAdapter relies on when it reads image 0.
                if (IOUtil.isEmptyFile(path)) {
                    continue;
                }
                SysImageEntity image = new SysImageEntity();
                image.setPath(path);

                // isSame becomes true if any album already listed has this name.
                if (album != null) {
                    for (AlbumEntity item : albums) {
                        if (TextUtils.equals(item.getName(), name)) {
                            isSame = true;
                        }
                    }
                }

                //没有专辑,则立即新建
                if (album == null || !isSame) {
                    album = new AlbumEntity();
                    album.setId(id);
                    album.setName(name);
                    albums.add(album);
                }
                //找到对应位置
                int position = 0;
                // Always finds a match, since an album with this name exists or was just added
                // above.
                for (AlbumEntity item : albums) {
                    if (TextUtils.equals(item.getName(), name)) {
                        break;
                    }
                    position++;
                }
                albums.get(position).getImages().add(image);
            }
            cursor.close();
        }
        return albums;
    }

    /**
     * The cancel button closes the picker without setting a result.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_cancel) {
                finish();
            }
        }
    };

    @Override
    protected String getHttpCallbackTag() {
        return TAG;
    }
}
