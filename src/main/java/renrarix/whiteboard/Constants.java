/*
 * Shared constants: an app identifier key, an XMPP debug switch, and directory paths built under
 * one root. For example, IMAGE_FILE_DIR is "/whiteboardsdk/images/".
 */
package renrarix.whiteboard;

public class Constants {
    public static final String AGORA_KEY = "YOUR_AGORA_APP_ID";

    public static final boolean XMPP_DEBUG = true;

    public static final String FILE_DIR = "/whiteboardsdk/";
    public static final String IMAGE_FILE_DIR = FILE_DIR + "images/";
    public static final String HISTORY_FILE_DIR = FILE_DIR + "history/";
    public static final String WHITEBOARD_SHOT_DIR = FILE_DIR + "whiteboardshots/";
    public static final String RECORD_FILE_DIR = FILE_DIR + "records/";
}
