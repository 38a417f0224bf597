/*
 * Shows a whiteboard image with freehand strokes and shapes drawn over it. Strokes for the current
 * course and selected image live in WBCache path lists. onTouch turns local gestures into paths
 * through touchEvent and sends the same event to WBListener in coordinates normalized to 0..1.
 * Remote events come back in through notifyTouchEvent and are scaled to this view's pixels. onDraw
 * draws a border, then the paths inside a saved layer, with older paths baked into a cached
 * bitmap. onMeasure keeps the view at 16:9.
 */
package renrarix.whiteboard.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.entity.course.CourseEntity;
import com.pritatra.videoedu.qna.manager.GlobalManager;

import renrarix.whiteboard.manager.ConfigManager;
import renrarix.whiteboard.manager.WBCache;

import java.util.List;

import util.base.ApplicationUtil;
import util.base.MobilePhoneUtil;
import util.base.StringUtil;
import util.widget.DynamicImageView;

public class WBView extends DynamicImageView implements View.OnTouchListener
{
    /**
     * Arrowhead size in raw pixels for number lines and coordinate axes; it does not scale with
     * the view size.
     */
    public static final int ARROW_LENGTH = 5;
    
    private Context              context;
    private WBListener           wbListener;      // 白板监听器
    private CourseEntity         courseEntity;
    private float                penWidth = 2;    // 画笔宽度
                                                   
    private boolean              drawEnable = false; // 是否允许画线
    private TYPE                 type = TYPE.PEN;    // 铅笔、橡皮或图形
    /**
     * Start time in milliseconds of the current local stroke, reset on each ACTION_DOWN. It
     * becomes the path id ("local" + value) and is the index sent to the listener.
     */
    private long                 localPathIndex = System.currentTimeMillis();
                                                   
    /**
     * Set once a second pointer appears, and stays set until the next ACTION_DOWN.
     */
    private boolean              moreClick = false; // 是否为多点操作
    private MotionEvent          event = null;
    
    /**
     * Holds the first bitmapPathCount paths of the current list, rendered once so they are not
     * redrawn every frame.
     */
    private Bitmap               bitmap;          // 已画线条的缓存图片
    private int                  bitmapPathCount = 0; // 已经在图片中的图形线条数
    
    /**
     * Pixel size captured on each onDraw. It is used to scale remote coordinates and stroke
     * widths, so it holds the last drawn size (0 before the first draw).
     */
    private int                  width = 0;
    private int                  height = 0;
    
    public boolean isDrawEnable()
    {
        return drawEnable;
    }
    
    public void setDrawEnable(boolean drawEnable)
    {
        this.drawEnable = drawEnable;
    }
    
    public WBListener getWbListener()
    {
        return wbListener;
    }
    
    public void setWbListener(WBListener wbListener)
    {
        this.wbListener = wbListener;
    }
    
    public CourseEntity getCourseEntity()
    {
        return courseEntity;
    }
    
    public void setCourseEntity(CourseEntity courseEntity)
    {
        this.courseEntity = courseEntity;
    }
    
    /**
     * 画线类型枚举
     */
    public enum TYPE
    {
        PEN,
        ERASER,
        GRAPH;
        
        /**
         * Unmatched cases keep the "pen" default.
         */
        public static String getTypeName(WBView.TYPE type)
        {
            String name = "pen";
            switch (type)
            {
                case PEN:
                    name = "pen";
                    break;
                case ERASER:
                    name = "eraser";
                    break;
                case GRAPH:
                    name = "graph";
                    break;
            }
            return name;
        }
        
        /**
         * A null or unknown name falls back to PEN, so a stored or received type string always
         * maps to some type.
         */
        public static TYPE getTypeFromName(String name)
        {
            return "pen".equals(name) ? PEN :
                    "eraser".equals(name) ? ERASER :
                    "graph".equals(name) ? GRAPH :
                    PEN;
        }
    }
    
    ;
    
    /**
     * 和AttributeSet无关的构造方法<p>
     * 一般用于动态创建View时的调用。
     * @param context 上下文
     */
    public WBView(Context context)
    {
        this(context, null);
    }
    
    /**
     * 和AttributeSet有关的构造方法<p>
     * 当View是在布局文件中定义时，通过此方法构造View。
     * @param context 上下文
     * @param attrs 属性参数
     */
    public WBView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    
    /**
     * 和AttributeSet、style有关的构造方法<p>
     * 一般作为View子类构造方法被调用。
     * @param context 上下文
     */
    public WBView(Context context, AttributeSet attrs, int style)
    {
        super(context, attrs, style);
        init(context);
    }
    
    /**
     * Makes the view its own touch listener and sets DynamicImageView's thumbnail bounds to the
     * screen size.
     */
    private void init(Context context)
    {
        this.context = context;
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(this);
        setThumbnailWidth(MobilePhoneUtil.getScreenWidth(context));
        setThumbnailHeight(MobilePhoneUtil.getScreenHeight(context));
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        // Touches are handled only when drawing is enabled and the course has a selected image;
        // courseEntity must already be set. Returning false lets the event pass on.
        if (drawEnable)
        {
            if (StringUtil.isEmpty(WBCache.getCheckId(courseEntity.getId())))
            {
                // 没有选中的图片时返回false。
                return false;
            }
        }
        else
        {
            return false;
        }

        // getAction() is compared unmasked, so only plain single-pointer action codes match the
        // cases here and in touchEvent.
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN)
        {
            moreClick = false;
            event = motionEvent;
            localPathIndex = System.currentTimeMillis();
        }
        // Once multi-touch is seen, every event up to the next ACTION_DOWN is consumed and draws
        // nothing, so a pinch does not leave a stray stroke.
        if (moreClick)
        {
            return true;
        }
        /*
         * 触摸多次时，只有在手指全部离开屏幕后，才再次画新图
         */
        else if (motionEvent.getPointerCount() > 1)
        {
            moreClick = true;
            return true;
        }

        // The eraser uses its own configured width, and GRAPH takes the current shape. For PEN, g
        // stays null.
        float penwidth = penWidth;
        ConfigManager.GRAPH g = null;
        if (type == TYPE.ERASER)
        {
            penwidth = ConfigManager.ERASER_WIDTH.getWidth(ConfigManager.getEraserWidth());
        } else if (type == TYPE.GRAPH)
        {
            g = ConfigManager.getGraph();
        }
        // Draws locally first, with pixel coordinates and a "local"-prefixed id, so local path ids
        // have their own prefix.
        touchEvent(WBCache.getCheckId(courseEntity.getId()), "local" + localPathIndex, motionEvent.getAction(),
                motionEvent.getX(), motionEvent.getY(),
                getResources().getColor(ConfigManager.COLOR.getColorResourceId(ConfigManager.getColor())),
                penwidth, type, g);
        if (wbListener != null)
        {
            // Sends coordinates as fractions of the view size so other screens can rescale them.
            // Example: x=480 on a 960px view is sent as 0.5, and notifyTouchEvent on a 1280px view
            // turns it into 640. penwidth is sent unscaled.
            wbListener.onTouchEvent(WBCache.getCheckId(courseEntity.getId()), localPathIndex,
                    motionEvent.getAction(), motionEvent.getX() / getWidth(),
                    motionEvent.getY() / getHeight(),
                    getResources().getColor(ConfigManager.COLOR.getColorResourceId(ConfigManager.getColor())),
                    penwidth,
                    type, g);
        }

        return true;
    }
    
    public void notifyTouchEvent(final String checkId, final String id, final int action,
            final float x, final float y, final int color, final float penWidth, final TYPE type, final ConfigManager.GRAPH graph)
    {
        // Turns normalized remote coordinates back into this view's pixels using the size from the
        // last onDraw.
        touchEvent(checkId, id, action, x * width, y * height, color, penWidth, type, graph);
    }

    /**
     * Applies one stroke event to the path list for checkId. DOWN creates and appends a new path,
     * MOVE adds a point, and UP, CANCEL and OUTSIDE all close the path as ACTION_UP. Later events
     * find the path by id, so they must use the same id as the DOWN.
     */
    public void touchEvent(final String checkId, final String id, final int action,
            final float x, final float y, final int color, final float penWidth, final TYPE type, final ConfigManager.GRAPH graph)
    {
        List<WBPath> l = WBCache.getWBPaths(courseEntity.getId(), checkId);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // The stroke width scales with view width: a pen width of 2 gives 2px at 1500px
                // wide and 1px at 750px. This keeps thickness proportional across devices.
                WBPath path = new WBPath(color,
                        width * penWidth / 1500.0f,
                        type);
                if (type == TYPE.GRAPH) {
                    path.setGraph(graph);
                }
                path.setId("" + id);
                l.add(path);
                addEvent(checkId, "" + id, action, x, y);
                invalidate();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                addEvent(checkId, "" + id, action, x, y);
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE: {
                addEvent(checkId, "" + id, MotionEvent.ACTION_UP, x, y);
                // The end of a stroke reloads the background and invalidates, but keeps the bitmap
                // cache so paths already baked in are not redrawn.
                refreshNotClearBitmapCache();
                break;
            }
            default:
                break;
        }
    }

    /**
     * An event whose id matches no path, such as a MOVE with no prior DOWN, is dropped without
     * error.
     */
    private void addEvent(final String checkId, final String id, final int action, final float x, final float y)
    {
        WBPath p = getWBPath(checkId, id);
        if (p != null)
        {
            p.addPoint(action, x, y);
        }
    }

    /**
     * Linear search that returns the first path with a matching id, so with duplicate ids only the
     * earliest one gets new points.
     */
    private WBPath getWBPath(String checkId, String id)
    {
        List<WBPath> l = WBCache.getWBPaths(courseEntity.getId(), checkId);
        for (int i = 0; i < l.size(); i++)
        {
            if (id.equals(l.get(i).getId()))
            {
                return l.get(i);
            }
        }
        return null;
    }
    
    public void setType(TYPE type)
    {
        this.type = type;
    }
    
    public TYPE getType()
    {
        return this.type;
    }

    /**
     * Full refresh: dropping the cache makes the next draws render every path directly until more
     * than 50 build up again.
     */
    public void refresh()
    {
        clearBitmapCache();
        refreshNotClearBitmapCache();
    }
    public void refreshNotClearBitmapCache()
    {
        // 设置背景图片
        String checkId = WBCache.getCheckId(courseEntity.getId());
        // An empty selection or an id containing "whiteboard" means a camera photo. With no stored
        // key for it, the background image is cleared.
        if (StringUtil.isEmpty(checkId) || checkId.contains("whiteboard")) // 拍出的照片
        {
            // 拍出的照片
            String key = WBCache.getCameraKey(courseEntity.getId(), checkId);
            if (key != null)
            {
                // Both image branches cache downloads under the same app directory.
                requestImage("http://images.example/" + key, ApplicationUtil.getAppFilePath(context) + "/renrarix/sxh/image/");
            }
            else
            {
                setImageBitmapNull();
            }
        }
        else
        {
            // 原有的课件照片
            requestImage("https://api.example:8443/MathOk/v1/api/tutor/courseware/loadPic?id=" + checkId + "&token="
                    + GlobalManager.getToken(context), ApplicationUtil.getAppFilePath(context) + "/renrarix/sxh/image/");
        }
        
        invalidate();
    }
    private void clearBitmapCache()
    {
        bitmapPathCount = 0;
        bitmap = null;
    }
    
    /**
     * Builds a fresh stroke-only paint with round joins and caps. drawLine changes the alpha and
     * transfer mode for erasers, so the paint is not shared.
     */
    private Paint getPaint(int color, float strokeWidth)
    {
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);

        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        return mPaint;
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        // super draws the background image first, so the border and strokes are painted on top of
        // it.
        super.onDraw(canvas);
        width = getWidth();
        height = getHeight();
        refresh(canvas);
    }

    private void refresh(Canvas canvas)
    {
        // Draws a four-sided border using the size2 dimension as the line width.
        int size2 = context.getResources().getDimensionPixelSize(R.dimen.size2);

        Paint paint = new Paint();
        paint.setColor(context.getResources().getColor(R.color.whiteboard_border1));
        paint.setStrokeWidth(size2);
        canvas.drawLine(0, 0, getWidth(), 0, paint);
        canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);
        canvas.drawLine(0, 0, 0, getHeight(), paint);
        canvas.drawLine(getWidth(), 0, getWidth(), getHeight(), paint);

        // 画线绘画
        canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        drawLines(canvas);
        canvas.restore();
    }
    private void drawLines(Canvas canvas)
    {
        List<WBPath> l = WBCache.getWBPaths(courseEntity.getId(), WBCache.getCheckId(courseEntity.getId()));
        if (l != null && l.size() > 0)
        {
            // Rebuilds the cache once more than 50 paths are outside it. Example: with 120 paths
            // and 60 cached, all 120 are baked and the count becomes 120. At 130 paths, 10 is not
            // over 50, so the bitmap is drawn and then paths 120–129 are drawn directly.
            if (l.size() - bitmapPathCount > 50 && width > 0 && height > 0) // 当不在bitmap中的线条数大于50时，替换bitmap
            {
                if(bitmap != null && !bitmap.isRecycled())
                {
                    bitmap.recycle();
                }
                // The cache is sized to the last drawn dimensions; the old bitmap is recycled
                // first to release its pixels.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitmap);
                drawLines(c, l);
                bitmapPathCount = l.size();
            }
            if(bitmap != null && !bitmap.isRecycled())
            {
                canvas.drawBitmap(bitmap, 0, 0, null);
            }
            // Paths after the cached prefix are redrawn on every frame, including any still in
            // progress.
            for (int i = bitmapPathCount; i < l.size(); i++)
            {
                WBPath path = l.get(i);
                drawLine(canvas, path);
            }
        }
    }

    private void drawLines(Canvas canvas, List<WBPath> l)
    {
        for (int i = 0; i < l.size(); i++)
        {
            WBPath path = l.get(i);
            drawLine(canvas, path);
        }
    }

    private void drawLine(Canvas canvas, WBPath wbPath)
    {
        Paint paint = getPaint(wbPath.getColor(), wbPath.getStrokeWidth());
        // Pen and eraser strokes follow the recorded path. A path that isPoint is drawn as one dot
        // at its down position, so a tap still leaves a mark.
        if (wbPath.getType() == TYPE.ERASER || wbPath.getType() == TYPE.PEN)
        {
            if (wbPath.getType() == TYPE.ERASER)
            {
                // CLEAR with zero alpha turns the covered pixels transparent, erasing strokes
                // under it within the layer or the cached bitmap.
                paint.setAlpha(0);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }
            if (wbPath.isPoint())
            {
                canvas.drawPoint(wbPath.getDownX(), wbPath.getDownY(), paint);
            }
            else
            {
                canvas.drawPath(wbPath.getPath(), paint);
            }
        }
        else if (wbPath.getType() == TYPE.GRAPH)
        {
            if (wbPath.isPoint())
            {
                canvas.drawPoint(wbPath.getDownX(), wbPath.getDownY(), paint);
            }
            else
            {
                switch (wbPath.getGraph())
                {
                    case LINE: // 线段
                        canvas.drawLine(wbPath.getDownX(), wbPath.getDownY(), wbPath.getLastX(), wbPath.getLastY(),
                                paint);
                        break;
                    case RECT: // 矩形
                        float left, top, right, bottom;
                        // Orders the corners so any drag direction gives a valid rectangle.
                        // Example: down (100,50), last (40,80) gives left 40, top 50, right 100,
                        // bottom 80.
                        left = wbPath.getDownX() < wbPath.getLastX() ? wbPath.getDownX() : wbPath.getLastX();
                        top = wbPath.getDownY() < wbPath.getLastY() ? wbPath.getDownY() : wbPath.getLastY();
                        right = wbPath.getDownX() < wbPath.getLastX() ? wbPath.getLastX() : wbPath.getDownX();
                        bottom = wbPath.getDownY() < wbPath.getLastY() ? wbPath.getLastY() : wbPath.getDownY();
                        canvas.drawRect(left, top, right, bottom, paint);
                        break;
                    case CIRCLE: // 圆形
                        // The drag is a diameter. Example: down (0,0), last (60,80) gives center
                        // (30,40) and radius 50.
                        float cx = (wbPath.getDownX() + wbPath.getLastX()) / 2;
                        float cy = (wbPath.getDownY() + wbPath.getLastY()) / 2;
                        float radius = (float) (Math.sqrt(
                                (wbPath.getLastX() - wbPath.getDownX()) * (wbPath.getLastX() - wbPath.getDownX())
                                        + (wbPath.getLastY() - wbPath.getDownY()) * (wbPath.getLastY()
                                        - wbPath.getDownY())) / 2);
                        canvas.drawCircle(cx, cy, radius, paint);
                        break;
                    case NUMBERLINE: // 数轴
                    {
                        // The number line is horizontal at the down Y, whatever the last Y is. The
                        // arrowhead goes on the rightmost end, with two strokes pointing back
                        // left.
                        canvas.drawLine(wbPath.getDownX(), wbPath.getDownY(), wbPath.getLastX(),
                                wbPath.getDownY(), paint);
                        float number = wbPath.getDownX() < wbPath.getLastX() ?
                                wbPath.getLastX() :
                                wbPath.getDownX();
                        canvas.drawLine(number, wbPath.getDownY(),
                                number - ARROW_LENGTH, wbPath.getDownY() - ARROW_LENGTH,
                                paint);
                        canvas.drawLine(number, wbPath.getDownY(),
                                number - ARROW_LENGTH, wbPath.getDownY() + ARROW_LENGTH,
                                paint);
                    }
                    break;
                    case COORDINATE: // 坐标系
                    {
                        // The vertical axis sits at the horizontal midpoint and extends half the
                        // horizontal length above and below. Example: down (100,200), last x 300
                        // gives centerX 200, yValue 100, and a vertical axis from y=100 to y=300
                        // with its arrow at the top.
                        float centerX = (wbPath.getDownX() + wbPath.getLastX()) / 2;
                        float yValue = Math.abs(wbPath.getLastX() - wbPath.getDownX()) / 2;
                        canvas.drawLine(wbPath.getDownX(), wbPath.getDownY(), wbPath.getLastX(), wbPath.getDownY(), paint);
                        float xPoint = wbPath.getDownX() < wbPath.getLastX() ? wbPath.getLastX() : wbPath.getDownX();
                        canvas.drawLine(xPoint, wbPath.getDownY(), xPoint - ARROW_LENGTH, wbPath.getDownY() - ARROW_LENGTH, paint);
                        canvas.drawLine(xPoint, wbPath.getDownY(), xPoint - ARROW_LENGTH, wbPath.getDownY() + ARROW_LENGTH, paint);
                        canvas.drawLine(centerX, wbPath.getDownY() - yValue, centerX, wbPath.getDownY() + yValue, paint);
                        canvas.drawLine(centerX, wbPath.getDownY() - yValue, centerX - ARROW_LENGTH, wbPath.getDownY() - yValue + ARROW_LENGTH, paint);
                        canvas.drawLine(centerX, wbPath.getDownY() - yValue, centerX + ARROW_LENGTH, wbPath.getDownY() - yValue + ARROW_LENGTH, paint);
                    }
                    break;
                }
            }
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // Uses the spec sizes whatever the measure mode is, then shrinks the longer side to 16:9.
        // Example: 1920x1000 has ratio 1.92 ≥ 1.78, so the width becomes 1777. 1080x1920 has ratio
        // 0.5625, so the height becomes 607.
        int cWidth = MeasureSpec.getSize(widthMeasureSpec);
        int cHeight = MeasureSpec.getSize(heightMeasureSpec);
        float r = cWidth;
        r /= cHeight;
        if (r >= 16.0f / 9) // 保持16:9的高宽比
        {
            cWidth = (int) (cHeight * 16.0f / 9);
        }
        else
        {
            cHeight = (int) (cWidth * 9.0f / 16);
        }
        setMeasuredDimension(cWidth, cHeight);
    }
}
