/*
 * Full-screen whiteboard screen for one course taken from the launching intent. onCreate sets the
 * layout, hands the course to each UI manager and the room manager, and then starts XMPP. Later it
 * routes clicks, HTTP callbacks and activity results to those managers. The current tool, colour,
 * eraser width, graph and mute state are saved to the Bundle and restored on recreation. All
 * static managers are torn down exactly once, either on a user-token error or in onDestroy.
 */
package renrarix.whiteboard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CourseEntity;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;

import renrarix.whiteboard.manager.ConfigManager;
import renrarix.whiteboard.manager.WBRoomManager;
import renrarix.whiteboard.manager.XmppManager;
import renrarix.whiteboard.ui.widget.WBView;

import util.base.ApplicationUtil;
import util.http.HttpResponse;

/**
 * 白板界面
 */
public class WhiteBoardActivity extends SXHActivity {

    public static final String TAG = "WhiteBoardActivity";

    public static final String EXTRA_COURSE = "extra_course";

    public static final String EXTRA_LOCAL_MUTE = "extra_local_mute";
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_COLOR = "extra_color";
    public static final String EXTRA_ERASER = "extra_eraser";
    public static final String EXTRA_GRAPH = "extra_graph";

    private CourseEntity courseEntity;
    private boolean userTokenError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full-screen mode and broadcast registration are done before super.onCreate runs.
        ApplicationUtil.setFullScreen(this);

        initBroadcast();
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.whiteboard_activity_whiteboard);

        // The course must be read before the managers below are initialised, because each of them
        // receives courseEntity.
        initDatas();

        // The managers run after setContentView because they look up views such as the whiteboard
        // by id.
        UIPPTManager.init(this, courseEntity);
        UITitlebarManager.init(this, courseEntity);
        UIWhiteboardManager.init(this, courseEntity);
        UIToolbarManager.init(this, courseEntity);
        UIMemberManager.init(this, courseEntity);
        WBRoomManager.init(this, courseEntity);

        // XMPP starts last, after the whiteboard listener that sends messages through XmppManager
        // is in place.
        XmppManager.startXmpp(this, courseEntity);
    }

    private void initDatas() {
        // courseEntity is null if the intent carries no EXTRA_COURSE.
        courseEntity = (CourseEntity) getIntent().getSerializableExtra(EXTRA_COURSE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The settings are stored as names or ints built from their enum helpers, so they fit in
        // the Bundle.
        outState.putBoolean(EXTRA_LOCAL_MUTE, UIToolbarManager.isVoiceChecked());
        outState.putString(EXTRA_TYPE, WBView.TYPE.getTypeName(UIWhiteboardManager.getType()));
        outState.putString(EXTRA_COLOR, ConfigManager.COLOR.getColorName(ConfigManager.getColor()));
        outState.putInt(EXTRA_ERASER, ConfigManager.ERASER_WIDTH.getWidth(ConfigManager.getEraserWidth()));
        outState.putString(EXTRA_GRAPH, ConfigManager.GRAPH.getGraphName(ConfigManager.getGraph()));
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The mute state is sent again instead of just stored, so the audio state is reapplied
        // after recreation.
        UIToolbarManager.sendLocalAudioMessage(savedInstanceState.getBoolean(EXTRA_LOCAL_MUTE));
        ConfigManager.setColor(ConfigManager.COLOR.getColorFromName(savedInstanceState.getString(EXTRA_COLOR)));
        ConfigManager.setEraserWidth(ConfigManager.ERASER_WIDTH.getEraserWidth(savedInstanceState.getInt(EXTRA_ERASER)));
        ConfigManager.setGraph(ConfigManager.GRAPH.getGraphFromName(savedInstanceState.getString(EXTRA_GRAPH)));
        // The tool type is applied last; setType also refreshes the toolbar, so the toolbar
        // reflects the colour, eraser and graph values restored above.
        UIWhiteboardManager.setType(WBView.TYPE.getTypeFromName(savedInstanceState.getString(EXTRA_TYPE)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If userTokenError already ran destory, the flag stops a second teardown here.
        if (!userTokenError) {
            destory();
        }
    }

    private void destory() {
        // Clearing the static managers lets a later launch create fresh ones, since
        // UIWhiteboardManager.init only builds an instance when none exists.
        WBRoomManager.onDestory();
        UIPPTManager.onDestory();
        UITitlebarManager.onDestory();
        UIWhiteboardManager.onDestory();
        UIToolbarManager.onDestory();
        UIMemberManager.onDestory();
        XmppManager.onDestory();
        ConfigManager.onDestory();
    }

    @Override
    protected void userTokenError() {
        userTokenError = true;
        destory();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the PPT selection; the exit flow runs only when hideSelectPPTS returns
        // false.
        if (!UIPPTManager.hideSelectPPTS()) {
            UITitlebarManager.exit();
        }
    }

    @Override
    protected void onHttpSuccess(HttpResponse response) {
        super.onHttpSuccess(response);
        UIPPTManager.onHttpSuccess(response);
        UIToolbarManager.onHttpSuccess(response);
        WBRoomManager.onHttpSuccess(response);
    }

    @Override
    protected void onHttpCallbackPromptOverride(HttpResponse response, String promptMessage) {
        // WBRoomManager gets the first chance to handle the prompt, and the base handling runs
        // only when it returns false; onHttpError below follows the same rule.
        if (!WBRoomManager.onHttpCallbackPromptOverride(response, promptMessage)) {
            super.onHttpCallbackPromptOverride(response, promptMessage);
        }
    }

    @Override
    protected void onHttpError(HttpResponse response, String errorMessage) {
        if (!WBRoomManager.onHttpError(response, errorMessage)) {
            super.onHttpError(response, errorMessage);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results reach the toolbar; cancelled or failed results are dropped.
        if (resultCode == RESULT_OK) {
            UIToolbarManager.onActivityResult(requestCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        // While the inherited clickable flag is false, every click is ignored, including the base
        // class handling.
        if (clickable) {
            super.onClick(view);
            UIPPTManager.onClick(view);
            UITitlebarManager.onClick(view);
            UIToolbarManager.onClick(view);
        }
    }

    @Override
    protected String getHttpCallbackTag() {
        return TAG;
    }
}
