/*
 * Writes a bitmap to a file in taskExecute and sends the outcome through a NormalHandler to
 * handleMessage, which reports success or failure to the optional SaveImageCallback.
 */
package com.pritatra.videoedu.qna.task;

import android.graphics.Bitmap;
import android.os.Message;

import util.base.BaseTask;
import util.base.BitmapUtil;
import util.base.HandlerCallback;
import util.base.NormalHandler;

public class SaveImageTask extends BaseTask implements HandlerCallback
{
    private static final int MSG_UI = 1;

    private Bitmap bitmap;
    private SaveImageCallback saveImageCallback;
    private String path;
    private NormalHandler<HandlerCallback> handler;

    public SaveImageTask(Bitmap bitmap, String path, SaveImageCallback saveImageCallback)
    {
        this.bitmap = bitmap;
        this.path = path;
        this.saveImageCallback = saveImageCallback;
        handler = new NormalHandler<>(this);
    }

    @Override
    protected void taskExecute()
    {
        float size = 0;
        if (bitmap != null)
        {
            size = BitmapUtil.saveBitmapToFile(bitmap, path, 100);
        }

        // The result code is 0 for success and 1 for failure; a missing bitmap or a saved size of
        // 0 both count as failure.
        int resultCode = 0;
        if (bitmap == null || size == 0)
        {
            resultCode = 1;
        }

        Message m = new Message();
        m.what = MSG_UI;
        // The result travels in arg1 and is turned back into a boolean in handleMessage.
        m.arg1 = resultCode;
        handler.sendMessage(m);
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case MSG_UI:
                // The callback may be null, in which case the result is dropped.
                if (saveImageCallback != null)
                {
                    saveImageCallback.saveImageComplete(msg.arg1 == 0);
                }
                break;

            default:
                break;
        }
    }

    public interface SaveImageCallback
    {
        void saveImageComplete(boolean success);
    }
}
