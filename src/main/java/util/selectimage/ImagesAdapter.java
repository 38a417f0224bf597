/*
 * Shows a list of image paths or web addresses as full-screen pages inside a LoopView, one
 * DragImageView per entry. Entries containing "http" are downloaded into the app's
 * selectimage/images folder, and the rest are decoded from local storage. Tapping a page closes
 * the activity only in TYPE_IMAGE_VIEW mode. Long-pressing a downloaded image opens a dialog whose
 * button saves the loaded bitmap and asks the media store to pick it up. While an image is being
 * dragged, the parent LoopView's scrolling is switched off so the gesture does not also change the
 * page.
 */
package util.selectimage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pritatra.videoedu.qna.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import util.base.ApplicationUtil;
import util.base.IOUtil;
import util.base.MobilePhoneUtil;
import util.baseui.BaseUiUtil;
import util.widget.DragImageView;
import util.widget.LoopView;
import util.widget.ToastUtil;

public class ImagesAdapter extends BaseAdapter {
    /**
     * Serves as the context for views, dialogs and toasts, and is the activity finished on tap.
     */
    private Activity activity;

    /**
     * Starts empty so getCount is 0 before setUrls runs; it must never be null because getCount
     * calls size on it.
     */
    private List<String> urls = new ArrayList<>();

    /**
     * Compared only with ViewImageActivity.TYPE_IMAGE_VIEW to decide whether a tap closes the
     * screen.
     */
    private int type;

    public ImagesAdapter(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws the pages.
     */
    public void setUrls(List<String> urls) {
        this.urls = urls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item; pages are read from urls by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        DragImageView div;
        if (convertView == null) {
            div = new DragImageView(activity);
            // The activity is set only on new views, since a recycled view already has it.
            div.setActivity(activity);
        } else {
            div = (DragImageView) convertView;
        }
        // Bounds the decoded image by the full screen size in both directions.
        div.setThumbnailWidth(MobilePhoneUtil.getScreenWidth(activity));
        div.setThumbnailHeight(MobilePhoneUtil.getScreenHeight(activity));
        div.setSaveCache(false);
        div.setDefaultSrcResId(R.mipmap.selectimage_bg_viewimage);
        if (urls.get(position).contains("http"))
            div.requestImage(urls.get(position), ApplicationUtil.getAppFilePath(activity) + "/selectimage/images/");
        else
            div.requestLocalImage(urls.get(position));
        div.setScaleTypes(ImageView.ScaleType.FIT_CENTER);
        div.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only TYPE_IMAGE_VIEW closes the viewer on tap; other types ignore taps.
                if (type == ViewImageActivity.TYPE_IMAGE_VIEW) {
                    activity.finish();
                }
            }
        });
        div.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only remote entries get the save dialog; returning false leaves the long press
                // unconsumed.
                if (urls.get(position).contains("http"))
                    showAlertDialog((DragImageView) v);
                return false;
            }
        });
        div.setOnDragedListener(new DragImageView.OnDragedListener() {
            @Override
            public void drag(boolean state) {
                // Assumes the pager parent is a LoopView; a true state freezes paging and false
                // releases it.
                LoopView lpv = (LoopView) parent;
                lpv.setScrollEnable(!state);
            }
        });
        return div;
    }

    /**
     * Does nothing when no bitmap has loaded yet but storage is mounted; only the unmounted case
     * shows an error toast.
     */
    private void savePhoto(DragImageView div) {
        if (div.getSrcBitmap() != null && MobilePhoneUtil.isSDCardMounted()) {
            String newFilePath = "";
            // Devices from one manufacturer go straight through MediaStore.insertImage, so
            // newFilePath stays empty on that path.
            if (Build.MANUFACTURER.contains("Meizu")) {
                MediaStore.Images.Media.insertImage(activity.getContentResolver(), div.getSrcBitmap(), "", "");
            } else {
                try {
                    // A millisecond timestamp gives each save its own JPEG file name.
                    newFilePath = ApplicationUtil.getAppFilePath(activity) + "/selectimage/save/" + System.currentTimeMillis() + ".jpg";
                    File f = IOUtil.createFile(newFilePath);
                    FileOutputStream fos = new FileOutputStream(f);
                    try {
                        // compress reports a failed write by returning false.
                        if (!div.getSrcBitmap().compress(Bitmap.CompressFormat.JPEG, 50, fos))
                            throw new IOException("compress failed");
                        fos.flush();
                    } finally {
                        // Closing in finally releases the stream even when compress or flush
                        // throws.
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(activity, R.string.selectimage_save_failed);
                    // Returning here skips the media scan and the success toast once a write has
                    // failed.
                    return;
                }
            }
            // On API 19 and later only the new file is scanned; older versions broadcast a
            // media-mounted event for all external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                MediaScannerConnection.scanFile(activity, new String[]{newFilePath}, null, null);
            } else {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            ToastUtil.showToast(activity, R.string.selectimage_save_successed);
        } else if (!MobilePhoneUtil.isSDCardMounted()) {
            ToastUtil.showToast(activity, R.string.selectimage_sdcard_error);
        }
    }

    /**
     * 保存照片
     */
    public void showAlertDialog(final DragImageView dragImageView) {
        // Builds the dialog from the save-image layout; its tv view acts as the save button.
        AlertDialog dialog = BaseUiUtil.showAlertDialog(activity, R.layout.selectimage_dialog_save_image, true, true);
        View v = dialog.getWindow().findViewById(R.id.tv);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePhoto(dragImageView);
            }
        });
    }

}
