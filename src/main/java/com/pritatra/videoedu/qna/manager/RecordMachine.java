/*
 * Wraps one MediaRecorder held in static fields, so only one recording exists at a time, and adds
 * an AudioRecord probe for microphone access. startRecording writes AMR-NB to the given path and
 * starts a ticker thread that posts message 1 every second; the handler turns the first tick into
 * isStarting = true. stopRecording uses that flag to choose between calling stop() and discarding
 * the file, then releases the recorder. getVoice reports the peak amplitude as a percentage while
 * a recording exists.
 */
package com.pritatra.videoedu.qna.manager;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import util.base.IOUtil;

public class RecordMachine {
    static private MediaRecorder mediaRecorder;
    static private String filePath;
    /**
     * True once the ticker has posted at least one tick since the last stop; it tells
     * stopRecording whether stop() should have data to finish.
     */
    static private boolean isStarting;
    static private Thread ticker;

    /**
     * The Handler is created without a Looper argument, so it delivers on the looper of the thread
     * that initialises this class. Ticks only set the flag.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                isStarting = true;
            }
        }
    };

    static public void startRecording(String path) throws IllegalStateException, IOException {
        filePath = path;
        // Deleting and recreating the file gives the recorder an empty file, and getVoice treats a
        // zero-length file as silence.
        IOUtil.deleteFile(filePath);
        IOUtil.createFile(filePath);
        /**
         * 设置录入音源
         */
        mediaRecorder = new MediaRecorder();
        // MediaRecorder needs the source set before the output format, and the format set before
        // the output file and encoder, all ahead of prepare().
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);//从麦克风采集声音数据
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);//内容输出格式
        mediaRecorder.setOutputFile(path);//设置输出文件
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);//设置所录制的声音的编码格式。
        try {
            //媒体录制的准备
            mediaRecorder.prepare();
            //媒体录制的开始
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            // If prepare or start fails, the recorder is released and the exception rethrown, so
            // no ticker is started for this attempt.
            mediaRecorder.release();
            throw e;
        }
        // A new ticker is started for each recording; stopRecording interrupts the one stored
        // here.
        ticker = new Thread(new ThreadShow());
        ticker.start();
    }

    static public void stopRecording() {
        try {
            if (mediaRecorder != null) {
                // The ticker ends and its pending tick is dropped, so neither marks the next
                // recording as started.
                if (ticker != null) {
                    ticker.interrupt();
                }
                handler.removeMessages(1);
                // Before the first tick, stop() is skipped. MediaRecorder.stop() throws if no
                // valid data was recorded, so the file is deleted and the recorder reset instead.
                // Should stop() throw all the same, the recorder is still released.
                if (isStarting) {
                    try {
                        mediaRecorder.stop();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                } else {
                    IOUtil.deleteFile(filePath);
                    mediaRecorder.reset();
                }
                mediaRecorder.release();
                // Resetting the flag makes the next startRecording begin in the discard state
                // until its own first tick.
                isStarting = false;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前录音的音量
     * @return
     */
    static public int getVoice(){
        // getMaxAmplitude returns the peak since the previous call, from 0 to 32767; multiplying
        // by 100 and dividing by 32768 scales it to 0–99, so 16384 gives 50, and the product stays
        // within int range. The result is 0 when there is no recorder or while the file is still
        // empty.
        return mediaRecorder!=null&& IOUtil.getFileLength(filePath)!=0?mediaRecorder.getMaxAmplitude()*100/32768:0;
    }

    /**
     * Posts message 1 to the handler once a second, until stopRecording interrupts it.
     */
    static class ThreadShow implements Runnable {
        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stereo 16-bit PCM at 44100 Hz; within this class these settings are used only by the
     * isHasPermission probe, while the MediaRecorder above has its own format.
     */
    static public int audioSource = MediaRecorder.AudioSource.MIC;
    static public int sampleRateInHz = 44100;
    static public int channelConfig = AudioFormat.CHANNEL_IN_STEREO; //立体声
    static public int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    static public int bufferSizeInBytes = 0;

    /**
     * Probes the microphone by starting a throwaway AudioRecord. If it does not reach
     * RECORDSTATE_RECORDING, whether or not startRecording threw, access is treated as missing.
     * The record is released on both paths, and bufferSizeInBytes keeps the last minimum size
     * computed.
     */
    static public boolean isHasPermission(Context context) {
        bufferSizeInBytes = 0;
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig, audioFormat, bufferSizeInBytes);
        //开始录制音频
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // 未进入录音状态则视为没有录音权限
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.release();
            return false;
        }
        audioRecord.stop();
        audioRecord.release();
        return true;
    }

}
