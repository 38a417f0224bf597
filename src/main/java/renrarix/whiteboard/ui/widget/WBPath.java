/*
 * One whiteboard stroke, built from a DOWN, MOVE…, UP touch sequence fed to addPoint. Movements
 * are smoothed into a quadratic Path, and the stroke also tracks its vertical extent (top and
 * bottom). It records whether it stayed a single point and whether it is finished. clear trims
 * that vertical extent against an eraser band and reports when the band covers the whole stroke.
 */
package renrarix.whiteboard.ui.widget;

import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import renrarix.whiteboard.manager.ConfigManager;

/**
 * 用于标记白板每一个图片的元素
 */
public class WBPath {

    /**
     * Empty until setId is called.
     */
    private String id = "";

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;

    private int color;
    private float strokeWidth;
    private WBView.TYPE type;
    private ConfigManager.GRAPH graph;

    private Path path = new Path();

    private float top;
    private float bottom;

    private boolean finish;
    /**
     * Stays true until a point more than 0.5 away from the down point on either axis is added.
     */
    private boolean point = true;
    /**
     * Moves under 4 units on both axes are not added to the path, but they still widen top and
     * bottom.
     */
    private static final float TOUCH_TOLERANCE = 4;
    /**
     * Not written by this class; getClearRect hands it to callers to fill.
     */
    private RectF clearRect = new RectF();

    public WBPath() {

    }

    /**
     * graph stays null until setGraph is called.
     */
    public WBPath(int color, float strokeWidth, WBView.TYPE type) {
        this.color = color;
        this.strokeWidth = strokeWidth;
        this.type = type;
    }

    public float getBottom() {
        return bottom;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getColor() {
        return color;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public WBView.TYPE getType() {
        return type;
    }

    public ConfigManager.GRAPH getGraph() {
        return graph;
    }

    public void setGraph(ConfigManager.GRAPH graph) {
        this.graph = graph;
    }

    public boolean isFinish() {
        return finish;
    }

    public boolean isPoint() {
        return point;
    }

    public Path getPath() {
        return path;
    }

    public float getDownX() {
        return downX;
    }

    public float getDownY() {
        return downY;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getLastX() {
        return lastX;
    }

    public float getLastY() {
        return lastY;
    }

    public RectF getClearRect() {
        return clearRect;
    }

    /**
     * 为最终path添加坐标
     * @param action TouchEvent的动作
     * @param x      触发事件相对View的x值
     * @param y      触发事件相对View的y值
     */
    public void addPoint(int action, float x, float y) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // DOWN must come first: it sets the start point and resets top and bottom to y,
                // and MOVE and UP measure against lastX, lastY, downX and downY.
                path.moveTo(x, y);
                lastX = x;
                lastY = y;
                downX = x;
                downY = y;
                top = y;
                bottom = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(x - lastX);
                float dy = Math.abs(y - lastY);
                if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                    // Each segment curves to the midpoint, with the previous point as control. For
                    // example, last (0,0) and new (10,0) give dx = 10 ≥ 4, a curve to (5,0), and
                    // last becomes (10,0).
                    float x1 = (lastX + x) / 2;
                    float y1 = (lastY + y) / 2;
                    path.quadTo(lastX, lastY, x1, y1);
                    lastX = x;
                    lastY = y;
                    // point is cleared only here, on moves that passed the tolerance check.
                    if (Math.abs(x - downX) > 0.5f || Math.abs(y - downY) > 0.5f) {
                        point = false;
                    }
                }
                // The extent is updated even for moves too small to be added to the path.
                if (y < top) {
                    top = y;
                }
                if (y > bottom) {
                    bottom = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // The end point is always reached, by a curve when it is far from the last point
                // or a straight line when it is close.
                if (Math.abs(x - lastX) >= TOUCH_TOLERANCE || Math.abs(y - lastY) >= TOUCH_TOLERANCE) {
                    path.quadTo(lastX, lastY, x, y);
                } else {
                    path.lineTo(x, y);
                }
                if (Math.abs(x - downX) > 0.5f || Math.abs(y - downY) > 0.5f) {
                    point = false;
                }
                if (y < top) {
                    top = y;
                }
                if (y > bottom) {
                    bottom = y;
                }
                lastX = x;
                lastY = y;
                finish = true;
                break;
        }
    }

    /**
     * 根据橡皮的矩形框大小对path的范围进行调整
     * @param y1  用于清除的矩形框上边的值
     * @param y2  用于清除的矩形框下边的值
     * @return 是否当前path已被清除
     */
    public boolean clear(float y1, float y2) {
        // Expects y1 ≤ y2. With top = 100 and bottom = 200: the band 50..250 returns true; 50..150
        // moves top to 150; 150..250 moves bottom to 150; 120..180 changes nothing and returns
        // false. Only the bounds change, never the Path itself.
        boolean clear = false;
        if (y1 <= top) {
            if (y2 >= bottom) {
                clear = true;
            } else if (y2 > top) {
                top = y2;
            }
        } else if (y1 < bottom && y2 >= bottom) {
            bottom = y1;
        }
        return clear;
    }
}
