/*
 * Holds the shared string constants: server base addresses, a media host address, a tree of local
 * directory paths and an app id, all static final so other code reads them without an instance.
 */
package com.pritatra.videoedu.qna;

/**
 * 常量
 *
 */
public class Constants {

    //服务器地址
    public static final String HOST_ADDRESS = "https://api.app-server.example:8443/MathOk/";

    /**
     * Built from HOST_ADDRESS, so changing the base also moves this address.
     */
    public static final String HOST_ADDRESS2 = HOST_ADDRESS + "api/";

    /**
     * A full literal rather than one built from HOST_ADDRESS, so a host change must be repeated
     * here.
     */
    public static final String HOST_ADDRESS1 = "https://api.app-server.example:8443/MathOk/v1/api/";


    //七牛地址
    public static final String QN_ADDRESS = "http://media-bucket.cdn.example/";


    /**
     * Root of every directory constant below, and each path ends in a slash, so appending a file
     * name needs no separator.
     */
    public static final String FILE_DIR = "/renrarix/sxh/";                                       //文件目录
    public static final String AUDIO_FILE_DIR = FILE_DIR + "audio/";                            //语音文件目录
    public static final String IMAGE_FILE_DIR = FILE_DIR + "image/";                            //图片文件目录
    public static final String APK_DOWNLOAD_FILE_DIR = FILE_DIR + "apk/";                    //APK下载目录
    public static final String CAMERA_FILE_DIR = FILE_DIR + "camera/";                          //拍照文件目录
    /**
     * Nested under AUDIO_FILE_DIR, which sits under FILE_DIR, so this path moves with either of
     * them.
     */
    public static final String RECORD_FILE_DIR = AUDIO_FILE_DIR + "record/";                    //录音文件目录

    public static final String WECHAT_APP_ID = "WECHAT_APP_ID_PLACEHOLDER";                     //微信APP_ID

}
