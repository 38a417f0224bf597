package util.ud;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import util.base.MobilePhoneUtil;
import util.http.HttpRequest;

/**
 * Downloads files over HttpURLConnection into path + fileName of their FileEntity.
 */
public class FileDownloadManager {

    /**
     * Starts the download on a background thread and returns at once.
     */
    public static void requestDownloadFile(final Context context, final FileEntity fileEntity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadFile(context, fileEntity);
            }
        }).start();
    }

    /**
     * Downloads on the calling thread. Callbacks hear DOING at each new percent, then SUCCESS with
     * 100, or FAIL on any error. Returns true on success.
     */
    public static boolean downloadFile(Context context, FileEntity fileEntity) {
        HttpURLConnection conn = null;
        File temp = null;
        try {
            if (!MobilePhoneUtil.isNetworkAvailable(context)) {
                throw new IOException("network not available");
            }
            HttpRequest httpRequest = fileEntity.getHttpRequest();
            conn = (HttpURLConnection) new URL(fileEntity.getUrl()).openConnection();
            conn.setRequestMethod(HttpRequest.HttpMethod.getMethod(httpRequest.getHttpMethod()));
            conn.setConnectTimeout(httpRequest.getConnectTimeout());
            conn.setReadTimeout(httpRequest.getReadTimeout());
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            long length = conn.getContentLength();
            File dir = new File(fileEntity.getPath());
            dir.mkdirs();
            // A part file of its own, so two downloads of the same file never mix; it is renamed
            // onto the target only when complete.
            temp = File.createTempFile(fileEntity.getFileName() + ".", ".tmp", dir);
            fileEntity.setFileLoadStatus(FileEntity.FileStatus.DOING, 0);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    int progress = length > 0 ? (int) (done * 100 / length) : 0;
                    if (progress != fileEntity.getProgress()) {
                        fileEntity.setFileLoadStatus(FileEntity.FileStatus.DOING, progress);
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            if (!temp.renameTo(new File(dir, fileEntity.getFileName()))) {
                throw new IOException("cannot rename " + temp);
            }
            fileEntity.setFileLoadStatus(FileEntity.FileStatus.SUCCESS, 100);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (temp != null) {
                temp.delete();
            }
            fileEntity.setFileLoadStatus(FileEntity.FileStatus.FAIL, fileEntity.getProgress());
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
