package util.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import util.base.IOUtil;
import util.base.MobilePhoneUtil;
import util.http.HttpRequestN;
import util.image.BitmapDecodeEntity;
import util.ud.FileDownloadManager;
import util.ud.FileEntity;

/**
 * An ImageView that loads its image off the main thread, from a local file or from a url cached as
 * cacheDir + url.hashCode() + ".jpg", and keeps decoded bitmaps in a shared memory cache. Only the
 * latest request of a view is shown, so recycled list rows never show a stale image.
 */
public class DynamicImageView extends ImageView {
    // An eighth of the heap, counted in bytes.
    private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "DynamicImageView");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private BitmapDecodeEntity.ImageType imageType;
    private int defaultSrcResId;
    private float thumbnailWidth;
    private float thumbnailHeight;
    private boolean saveCache = true;
    private Bitmap srcBitmap;
    private String shownKey;    // key of srcBitmap
    private String loadingKey;  // key of the load in flight; a load whose key no longer matches is dropped

    public DynamicImageView(Context context) {
        super(context);
    }

    public DynamicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the image at url, downloading it first unless cacheDir (ending in '/') already holds
     * it as url.hashCode() + ".jpg".
     */
    public void requestImage(String url, String cacheDir) {
        load(url, cacheDir, url.hashCode() + ".jpg");
    }

    public void requestLocalImage(String path) {
        load(null, "", path);
    }

    /**
     * Clears the image and drops any load still running.
     */
    public void setImageBitmapNull() {
        loadingKey = null;
        shownKey = null;
        srcBitmap = null;
        setImageBitmap(null);
    }

    /**
     * The bitmap shown, or null.
     */
    public Bitmap getSrcBitmap() {
        return srcBitmap;
    }

    public void setImageType(BitmapDecodeEntity.ImageType imageType) {
        this.imageType = imageType;
    }

    /**
     * Shown while loading and when loading fails.
     */
    public void setDefaultSrcResId(int defaultSrcResId) {
        this.defaultSrcResId = defaultSrcResId;
    }

    public void setScaleTypes(ScaleType scaleType) {
        setScaleType(scaleType);
    }

    /**
     * Decode bounds in pixels; 0 or less means the screen size.
     */
    public void setThumbnailWidth(float thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public void setThumbnailHeight(float thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    /**
     * false keeps this view's bitmaps out of the shared memory cache.
     */
    public void setSaveCache(boolean saveCache) {
        this.saveCache = saveCache;
    }

    private void load(final String url, final String dir, final String fileName) {
        int width = thumbnailWidth > 0 ? (int) thumbnailWidth : MobilePhoneUtil.getScreenWidth(getContext());
        int height = thumbnailHeight > 0 ? (int) thumbnailHeight : MobilePhoneUtil.getScreenHeight(getContext());
        final BitmapDecodeEntity entity = new BitmapDecodeEntity(dir + fileName, width, height, imageType);
        final String key = entity.getKey();
        // The same image again (the whiteboard asks on every refresh) costs nothing.
        if (key.equals(loadingKey) || key.equals(shownKey)) {
            return;
        }
        Bitmap cached = memoryCache.get(key);
        if (cached != null) {
            loadingKey = null;
            show(key, cached);
            return;
        }
        loadingKey = key;
        if (defaultSrcResId != 0) {
            setImageResource(defaultSrcResId);
        } else if (srcBitmap != null) {
            setImageBitmap(null);
        }
        srcBitmap = null;
        shownKey = null;
        final Context context = getContext().getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    if (url != null && IOUtil.getFileLength(dir + fileName) <= 0) {
                        // GET by default; getRequestUrl() points it at the videoedu.server setting.
                        HttpRequestN httpRequest = new HttpRequestN();
                        httpRequest.setHostAddress(url);
                        FileDownloadManager.downloadFile(context, new FileEntity(httpRequest, dir, fileName));
                    }
                    bitmap = entity.decode();
                } catch (Exception | OutOfMemoryError e) {
                    // The result is still posted below, so a failed load can be asked for again.
                    e.printStackTrace();
                }
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!key.equals(loadingKey)) {
                            return;
                        }
                        loadingKey = null;
                        if (result != null) {
                            if (saveCache) {
                                memoryCache.put(key, result);
                            }
                            show(key, result);
                        }
                    }
                });
            }
        });
    }

    private void show(String key, Bitmap bitmap) {
        shownKey = key;
        srcBitmap = bitmap;
        setImageBitmap(bitmap);
    }
}
