/*
 * Drives a short test recording from the activity's RecordButton. Status 1 checks microphone
 * access through RecordMachine, starts recording into test.amr under the app's record directory,
 * overlays a status view and schedules handler messages. Status 5 cancels those messages, stops
 * RecordMachine and removes the overlay. A countdown message chain ends the recording on its own
 * after five seconds, while a second chain refreshes the volume image every 300 ms. recordStatus
 * guards the stop path so that it runs once per recording; the activity must contain rb_record,
 * rl_activity and iv_voice.
 */
package com.pritatra.videoedu.qna.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pritatra.videoedu.qna.Constants;
import com.pritatra.videoedu.qna.R;

import util.base.ApplicationUtil;
import util.base.HandlerCallback;
import util.base.IOUtil;
import util.base.NormalHandler;
import util.widget.RecordButton;
import util.widget.ToastUtil;

public class RecordAudioManager implements RecordButton.OnRecordStatusChangedListener, HandlerCallback {
    private final static int STATUS_STOP = 1;                       //状态：停止录音
    private final static int STATUS_RECORDING = 2;                  //状态：正在录音

    private final static int MSG_RECORD_START_COUNT_DOWN = 1;       //消息：倒数录音时间
    private final static int MSG_RECORD_VOICE_REFRESH = 2;          //消息：更新音量动画

    private Activity activity;
    private NormalHandler<HandlerCallback> handler;
    /**
     * This is STATUS_RECORDING only between a successful start and the stop path, and the stop
     * path checks it so that a second finish is ignored.
     */
    private int recordStatus = STATUS_STOP;                //当前录音的状态

    public RecordAudioManager(Activity activity) {
        this.activity = activity;
        this.handler = new NormalHandler<>(this);
        // Registration happens at construction, so rb_record must already be in the activity's
        // layout.
        final RecordButton rb = (RecordButton) activity.findViewById(R.id.rb_record);
        rb.setOnRecordStatusChangedListener(this);
    }


    /**
     * 显示录音界面
     */
    private void showRecordView() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.util_record_status, null);
        // The tag is how dismissRecordView finds this overlay again, since no reference to it is
        // kept.
        v.setTag("rl_record_status");
        RelativeLayout rl = (RelativeLayout) activity.findViewById(R.id.rl_activity);
        rl.addView(v, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }


    /**
     * 销毁录音界面
     */
    private void dismissRecordView() {
        RelativeLayout rl = (RelativeLayout) activity.findViewById(R.id.rl_activity);
        View v = rl.findViewWithTag("rl_record_status");
        rl.removeView(v);
    }

    @Override
    public void onRecordStatusChanged(int status) {
        switch (status) {
            //单击录音按钮，开始录音
            case 1:
                // Missing permission is turned into an exception so it shares the catch path with
                // recording errors: the status returns to stop, the button is reset, an error
                // toast appears, and break skips the start steps below.
                try {
                    //判断手机是否有录音权限
                    if (!RecordMachine.isHasPermission(activity)) {
                        throw new Exception();
                    }

                    //开始录音
                    String audioFileName = ApplicationUtil.getAppFilePath(activity) + Constants.RECORD_FILE_DIR + "test.amr";
                    // The old file is removed here, and RecordMachine.startRecording deletes and
                    // recreates it again.
                    IOUtil.deleteFile(audioFileName);
                    RecordMachine.startRecording(audioFileName);
                } catch (Exception e) {
                    e.printStackTrace();
                    recordStatus = STATUS_STOP;
                    RecordButton rb = (RecordButton) activity.findViewById(R.id.rb_record);
                    rb.stopRecord();
                    ToastUtil.showToast(activity, R.string.user_test_record_error);
                    break;
                }

                recordStatus = STATUS_RECORDING;
                showRecordView();
                // The first volume refresh comes after 1 s, and handleMessage then repeats it
                // every 300 ms.
                handler.sendEmptyMessageDelayed(RecordAudioManager.MSG_RECORD_VOICE_REFRESH, 1000);
                // Counts down from 5 with one tick per second. The ticks take arg1 5→4, 4→3, 3→2,
                // 2→1 and 1→0, and that fifth tick, at about 5 s, finishes the recording.
                sendCountDownMessage(5, 1000);
                break;

            //完成录音
            case 5:
                // The guard makes a repeated finish call a no-op.
                if (recordStatus != STATUS_STOP) {
                    // Pending ticks are removed first, so neither chain fires after the recorder
                    // is stopped.
                    clearMessages();
                    RecordMachine.stopRecording();
                    dismissRecordView();
                    recordStatus = STATUS_STOP;
                }
                break;

            default:
                break;
        }
    }

    /**
     * 发送录音倒计时消息
     *
     * @param countDownTime
     */
    private void sendCountDownMessage(int countDownTime, long delay) {
        Message m = new Message();
        m.what = MSG_RECORD_START_COUNT_DOWN;
        m.arg1 = countDownTime;
        handler.sendMessageDelayed(m, delay);
    }


    private void clearMessages() {
        handler.removeMessages(MSG_RECORD_START_COUNT_DOWN);
        handler.removeMessages(MSG_RECORD_VOICE_REFRESH);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            //录音倒计时，倒计时结束时，自动完成录音
            case MSG_RECORD_START_COUNT_DOWN:
                // arg1 is decremented on the delivered message and the new value is copied into a
                // fresh Message, because a delivered Message is recycled by the framework.
                msg.arg1--;
                //倒计时结束
                if (msg.arg1 <= 0) {
                    // The button is reset before the shared finish path runs; that path's status
                    // check keeps a later finish call from stopping twice.
                    RecordButton rb = (RecordButton) activity.findViewById(R.id.rb_record);
                    rb.stopRecord();
                    onRecordStatusChanged(5);
                } else {
                    sendCountDownMessage(msg.arg1, 1000);
                }
                break;

            //录音时音量动画刷新
            case MSG_RECORD_VOICE_REFRESH:
                // The level, 0 to 99 from RecordMachine.getVoice, sets the ImageView's drawable
                // level. The message reschedules itself until clearMessages removes it.
                int voice = RecordMachine.getVoice();
                ImageView iv = (ImageView) activity.findViewById(R.id.iv_voice);
                iv.setImageLevel(voice);
                handler.sendEmptyMessageDelayed(MSG_RECORD_VOICE_REFRESH, 300);
                break;
        }
    }


}
