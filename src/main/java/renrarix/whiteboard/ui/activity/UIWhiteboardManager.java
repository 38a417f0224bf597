/*
 * Static holder for the single whiteboard controller bound to the hosting activity and its course.
 * init creates it once, attaches the touch listener and course to the WBView and refreshes it. The
 * listener turns each touch event into a draw, erase or graph message through XmppManager,
 * depending on the tool type. The static methods look up the WBView by id on every call and do
 * nothing, or return null, until init has run or after onDestory clears the instance.
 */
package renrarix.whiteboard.ui.activity;

import android.graphics.Bitmap;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CourseEntity;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.ui.activity.SXHActivity;

import renrarix.whiteboard.manager.ConfigManager;
import renrarix.whiteboard.manager.WBCache;
import renrarix.whiteboard.manager.XmppManager;
import renrarix.whiteboard.ui.widget.WBListener;
import renrarix.whiteboard.ui.widget.WBView;

/**
 * 白板管理类
 */
public class UIWhiteboardManager {

    private static UIWhiteboardManager uiWhiteboardManager;

    public static void init(SXHActivity activity, CourseEntity courseEntity) {
        // Only the first call builds the instance; later calls are ignored until onDestory resets
        // the field to null, so a new activity must call onDestory on the old one first.
        if (uiWhiteboardManager == null) {
            uiWhiteboardManager = new UIWhiteboardManager(activity, courseEntity);
        }
    }

    public static void onDestory() {
        if (uiWhiteboardManager != null) {
            uiWhiteboardManager = null;
        }
    }

    public static void enableWhiteboard(boolean enable) {
        if (uiWhiteboardManager != null) {
            WBView wb = (WBView) uiWhiteboardManager.activity.findViewById(R.id.wbv);
            // Drawing is allowed only when enable is true and GlobalManager.isFather returns false
            // for this activity.
            wb.setDrawEnable(!GlobalManager.isFather(uiWhiteboardManager.activity) && enable);
        }
    }

    public static WBView.TYPE getType() {
        if (uiWhiteboardManager == null) {
            return null;
        } else {
            WBView wb = (WBView) uiWhiteboardManager.activity.findViewById(R.id.wbv);
            return wb.getType();
        }
    }

    public static Bitmap getDrawingCache() {
        if (uiWhiteboardManager == null) {
            return null;
        } else {
            WBView wb = (WBView) uiWhiteboardManager.activity.findViewById(R.id.wbv);
            // The drawing cache is switched on before it is read so the view can build a bitmap of
            // what it currently shows.
            wb.setDrawingCacheEnabled(true);
            return wb.getDrawingCache();
        }
    }

    public static void setType(WBView.TYPE type) {
        if (uiWhiteboardManager != null) {
            WBView wb = (WBView) uiWhiteboardManager.activity.findViewById(R.id.wbv);
            wb.setType(type);
            // The toolbar is refreshed after the type change so that its controls match the new
            // tool.
            UIToolbarManager.refreshToolbarStatus(uiWhiteboardManager.activity);
        }
    }

    public static void refresh() {
        if (uiWhiteboardManager != null) {
            WBView wb = (WBView) uiWhiteboardManager.activity.findViewById(R.id.wbv);
            wb.refresh();
        }
    }

    public static void checkSyncImage(String group, String id) {
        // Only non-teacher clients follow remote image changes, and only when the id differs from
        // the one cached for the group, so repeated messages for the image already shown do not
        // trigger a refresh.
        if (uiWhiteboardManager != null && !GlobalManager.isTeacher(uiWhiteboardManager.activity)) {
            if (!WBCache.getCheckId(group).equals(id)) {
                checkImage(group, id);
            }
        }
    }

    private SXHActivity activity;
    private CourseEntity courseEntity;

    private UIWhiteboardManager(SXHActivity activity, CourseEntity courseEntity) {
        this.activity = activity;
        this.courseEntity = courseEntity;
        init();
    }

    private void init() {
        WBView wb = (WBView) activity.findViewById(R.id.wbv);
        wb.setWbListener(wbListener);
        wb.setCourseEntity(courseEntity);
        wb.refresh();
    }

    /**
     * Forwards each local touch to the network, choosing the message by tool type; any type other
     * than PEN, ERASER or GRAPH sends nothing.
     */
    private WBListener wbListener = new WBListener() {
        @Override
        public void onTouchEvent(String checkId, long pathId, int action, float x, float y, int color, float width, WBView.TYPE type, ConfigManager.GRAPH graph) {
            switch (type) {
                case PEN:
                    XmppManager.sendDrawMessage(checkId, pathId, action, x, y, color, width);
                    break;
                case ERASER:
                    XmppManager.sendEraseMessage(checkId, pathId, action, x, y, width);
                    break;
                case GRAPH:
                    XmppManager.sendGraphMessage(checkId, pathId, action, x, y, color, width, graph);
                    break;
            }
        }
    };

    public static void checkImage(String group, String id) {
        // The id is cached before the refresh so that the redraw uses the new image; the singleton
        // is used directly, so init must have run.
        WBCache.setCheckId(group, id);
        WBView wb = (WBView) uiWhiteboardManager.activity.findViewById(R.id.wbv);
        wb.refresh();
    }
}
