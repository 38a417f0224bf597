package renrarix.whiteboard.ui.widget;

import renrarix.whiteboard.manager.ConfigManager;

/**
 * 白板监听接口
 */
public interface WBListener {

    /**
     * TOUCH 事件发生时执行接口回调
     * @param checkId 正在展示图片的ID
     * @param pathId 线条的ID
     * @param action TouchEvent的动作
     * @param x TouchEvent触发事件相对View的x值
     * @param y TouchEvent触发事件相对View的y值
     * @param color 画笔的颜色
     * @param width 用于绘画画笔的笔宽，用于橡皮擦的框宽
     * @param type 绘画形式
     * @param graph 图形形状
     */
    void onTouchEvent(String checkId, long pathId, int action, float x,
                      float y, int color, float width, WBView.TYPE type,
                      ConfigManager.GRAPH graph);
}
