/*
 * Downloads an APK from the URL in the start intent, shows its progress in an ongoing
 * notification, broadcasts each status change, and opens the package installer when the download
 * succeeds. onStartCommand builds a GET request and a FileEntity, attaches fileCallback and hands
 * the entity to FileDownloadManager. fileCallback turns each status into a handler message. The
 * handler updates the single shared notification or the toasts, broadcasts the status, and stops
 * the service on success or failure. The notification object is built once in onCreate, and its id
 * 158 must stay the same in notify and cancel.
 */
package com.pritatra.videoedu.qna.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.pritatra.videoedu.qna.Constants;
import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.manager.BroadcastManagerConstants;
import com.pritatra.videoedu.qna.ui.activity.app.DownloadAPPActivity;

import java.io.File;

import util.base.ApplicationUtil;
import util.base.BroadcastManager;
import util.http.HttpClientException;
import util.http.HttpRequest;
import util.http.HttpRequestN;
import util.ud.FileCallback;
import util.ud.FileDownloadManager;
import util.ud.FileEntity;

public class DownloadService extends Service
{
    public static final String EXTRA_URL = "extra_url";

    private Notification notification;

    /**
     * Translates download status into handler messages; statuses other than SUCCESS, FAIL, CANCEL
     * and DOING produce no message at all.
     */
    private FileCallback fileCallback = new FileCallback()
    {
        @Override
        public void notifyFileStatus(FileEntity fileEntity)
        {
            if (fileEntity.getFileLoadStatus() == FileEntity.FileStatus.SUCCESS)
            {
                // The appended name must match the file name given to FileEntity in
                // onStartCommand, and getPath() must end with a separator for the result to be a
                // valid file path.
                sendMessage(DownloadAPPActivity.DOWNLOAD_APP_SUCCESS, fileEntity.getProgress(), fileEntity.getPath() + "sxh.apk");
            } else if (fileEntity.getFileLoadStatus() == FileEntity.FileStatus.FAIL || fileEntity.getFileLoadStatus() == FileEntity.FileStatus.CANCEL)
            {
                // A cancelled download is reported exactly like a failed one.
                sendMessage(DownloadAPPActivity.DOWNLOAD_APP_FAIL, fileEntity.getProgress(), null);
            } else if (fileEntity.getFileLoadStatus() == FileEntity.FileStatus.DOING)
            {
                sendMessage(DownloadAPPActivity.DOWNLOAD_APP_PROGRESS, fileEntity.getProgress(), null);
            }
        }

    };

    /**
     * Every notification, toast and activity launch goes through this handler, so fileCallback
     * never touches the UI directly.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case DownloadAPPActivity.DOWNLOAD_APP_SUCCESS:
                    //下载成功
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Same id as displayNotification uses, so this removes the progress
                    // notification before the installer opens.
                    notificationManager.cancel(158);
                    Toast.makeText(getApplication(), getString(R.string.app_download_successed), Toast.LENGTH_LONG).show();
                    // Only SUCCESS messages carry a path in obj; FAIL and PROGRESS pass null.
                    openFile(Uri.fromFile(new File(msg.obj.toString())));
                    stopSelf();
                    break;

                case DownloadAPPActivity.DOWNLOAD_APP_FAIL:
                    //下载失败
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationManager.cancel(158);
                    Toast.makeText(getApplication(), getString(R.string.app_download_fail), Toast.LENGTH_LONG).show();
                    stopSelf();
                    break;

                case DownloadAPPActivity.DOWNLOAD_APP_PROGRESS:
                    //正在下载
                    displayNotification(msg.arg1);
                    break;
                default:
                    break;
            }
            // Runs after the switch for every message, including unknown codes, so listeners see
            // the status code in arg1 and the progress in arg2.
            broadcastDownloadAPPStatus(msg.what, msg.arg1);
            super.handleMessage(msg);
        }

    };

    @Override
    public void onCreate()
    {
        super.onCreate();
        initNotification();
    }

    private void initNotification()
    {
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.app_notification_download_app);
        contentView.setTextViewText(R.id.tv_title, getString(R.string.app_download_prepare));
        // The first view reads 0 percent on a bar with a maximum of 100; displayNotification later
        // rewrites the same views.
        contentView.setTextViewText(R.id.tv_message, getString(R.string.app_download_progress) + "0" + getString(R.string.app_download_percentage));
        contentView.setProgressBar(R.id.pb, 100, 0, false);

        Intent clickIntent = new Intent(getApplicationContext(), getClass());
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, clickIntent, 0);

        notification = new Notification(R.mipmap.app_ic_launcher, getString(R.string.app_download_doing), 100);
        // The ongoing flag keeps the notification from being dismissed until cancel(158) runs on
        // success or failure.
        notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
        notification.contentView = contentView;
        notification.contentIntent = contentIntent;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);
        // The URL is used as the request's host address as is, with no query or path added.
        String url = intent.getStringExtra(EXTRA_URL);

        HttpRequestN httpRequestN = new HttpRequestN();
        httpRequestN.setHttpMethod(HttpRequest.HttpMethod.GET);
        httpRequestN.setHostAddress(url);

        FileEntity fileEntity = null;

        String path = ApplicationUtil.getAppFilePath(this) + Constants.APK_DOWNLOAD_FILE_DIR;
        try
        {
            fileEntity = new FileEntity(httpRequestN, path, "sxh.apk");
        } catch (HttpClientException e)
        {
            e.printStackTrace();
            // Goes through the handler like any other failure, so the user sees the failure toast,
            // listeners get the broadcast and the service stops itself.
            sendMessage(DownloadAPPActivity.DOWNLOAD_APP_FAIL, 0, null);
            // NOT_STICKY means the system will not restart the service for this failed start.
            return Service.START_NOT_STICKY;
        }
        fileEntity.addFileCallback(fileCallback);
        FileDownloadManager.requestDownloadFile(getApplicationContext(), fileEntity);

        // The start broadcast is sent directly rather than through the handler, so no notification
        // is shown until the first progress message arrives.
        broadcastDownloadAPPStatus(DownloadAPPActivity.DOWNLOAD_APP_START, 0);
        // REDELIVER_INTENT makes the system restart the service with the same intent if the
        // process is killed, which starts the download again.
        return Service.START_REDELIVER_INTENT;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        // Binding is not supported; the service is only started.
        return null;
    }

    /**
     * Packs the status code into what, the progress percentage into arg1 and the optional path
     * into obj.
     */
    private void sendMessage(int what, int progress, String path)
    {
        Message m = new Message();
        m.what = what;
        m.arg1 = progress;
        m.obj = path;
        handler.sendMessage(m);
    }

    private void displayNotification(int progress)
    {
        // The first progress update replaces the title text with the app name.
        notification.contentView.setTextViewText(R.id.tv_title, getString(R.string.app_name));
        notification.contentView.setTextViewText(R.id.tv_message, getString(R.string.app_download_progress) + progress + getString(R.string.app_download_percentage));
        notification.contentView.setProgressBar(R.id.pb, 100, progress, false);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with id 158 replaces the existing notification instead of adding another
        // one.
        manager.notify(158, notification);
    }

    private void openFile(Uri fileUri)
    {
        Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
        openFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The APK MIME type lets the system route the file to its package installer.
        openFileIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        startActivity(openFileIntent);
    }

    private void broadcastDownloadAPPStatus(int what, int progress)
    {
        // ACTION_DOWNLOAD_APP is the action SXHActivity routes to broadcastDownloadApp.
        Intent intent = new Intent(BroadcastManager.getFullAction(this, BroadcastManagerConstants.ACTION_DOWNLOAD_APP));
        intent.putExtra("extra_arg1", what);
        intent.putExtra("extra_arg2", progress);
        sendBroadcast(intent);
    }
}
