/*
 * Describes one drawing step on a whiteboard: the touch phase, a stroke type, a command number,
 * brush colour and size, and a list of points. toJsonObject writes these on top of the XEntity
 * base fields, and parseEntity reads them back, with each point stored as a "{x, y}" string. The
 * nested Action enum converts between its own names and MotionEvent action codes, so a touch event
 * can become an Action and an Action can become a MotionEvent code.
 */
package renrarix.whiteboard.entity;

import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XDrawEntity extends XEntity {

    private int brushColor = 0;
    private float brushSize = 0;
    private List<PointF> points = new ArrayList<>();
    private Action action = Action.none;
    private Type type = Type.none;
    private long cmd;

    public long getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public XDrawEntity() {
    }

    /**
     * The event is fixed to draw. The given points list is kept by reference, not copied.
     */
    public XDrawEntity(String dialogId, String imageId, String photoId, long cmd, Action action, Type type, List<PointF>
            points, int brushColor, float brushSize) {
        this.dialogId = dialogId;
        this.event = Event.draw;
        this.imageId = imageId;
        this.photoId = photoId;
        this.action = action;
        this.type = type;
        this.points = points;
        this.cmd = cmd;
        this.brushSize = brushSize;
        this.brushColor = brushColor;
    }

    public int getBrushColor() {
        return brushColor;
    }

    public void setBrushColor(int brushColor) {
        this.brushColor = brushColor;
    }

    public float getBrushSize() {
        return brushSize;
    }

    public void setBrushSize(float brushSize) {
        this.brushSize = brushSize;
    }

    public List<PointF> getPoints() {
        return points;
    }

    public void setPoints(List<PointF> points) {
        this.points = points;
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public void parseEntity(String s) throws JSONException {
        super.parseEntity(s);
        JSONObject jsonObject = new JSONObject(s);
        if (!jsonObject.isNull("action")) {
            // The name is matched ignoring case. A name that is not a constant makes valueOf throw
            // IllegalArgumentException, which ends parseEntity.
            this.action = Action.fromString(jsonObject.getString("action"));
        }
        if (!jsonObject.isNull("type")) {
            this.type = Type.fromString(jsonObject.getString("type"));
        }
        if (!jsonObject.isNull("cmd")) {
            this.cmd = jsonObject.getLong("cmd");
        }
        if (!jsonObject.isNull("brushColor")) {
            this.brushColor = jsonObject.getInt("brushColor");
        }
        if (!jsonObject.isNull("brushSize")) {
            // JSON numbers are read as double and narrowed to float.
            this.brushSize = (float) jsonObject.getDouble("brushSize");
        }
        // Points are appended to the current list, so parsing into an entity that already has
        // points keeps the old ones ahead of the new ones.
        if (!jsonObject.isNull("points")) {
            JSONArray pointsArray = jsonObject.getJSONArray("points");
            for (int i = 0; i < pointsArray.length(); i++) {
                String point = pointsArray.getString(i);
                // Drops the first and last characters and splits on comma-space. "{12.5, 40.0}"
                // becomes "12.5, 40.0", which gives x 12.5 and y 40.0.
                String[] split = point.substring(1, point.length() - 1).split(", ");
                this.points.add(new PointF(Float.parseFloat(split[0]), Float.parseFloat(split[1])));
            }
        }
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject jsonObject = super.toJsonObject();
        try {
            // Enum names are lowercase, which Action.fromString and Type.fromString accept back.
            jsonObject.put("action", action.toString());
            jsonObject.put("type", type.toString());
            jsonObject.put("cmd", cmd);
            jsonObject.put("brushColor", brushColor);
            jsonObject.put("brushSize", brushSize);
            JSONArray pointsArray = new JSONArray();
            for (PointF point : points) {
                // Float concatenation produces text such as "{12.5, 40.0}", the form parseEntity
                // reads back.
                String pointText = "{" + point.x + ", " + point.y + "}";
                pointsArray.put(pointText);
            }
            jsonObject.put("points", pointsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public enum Action {
        down,
        move,
        up,
        none;

        public static Action fromString(String s) {
            return Action.valueOf(s.toLowerCase(Locale.US));
        }

        public static Action fromEventAction(int action) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    return down;
                case MotionEvent.ACTION_UP:
                    return up;
                case MotionEvent.ACTION_MOVE:
                    return move;
                // Cancel and outside are treated as an up, so a stroke that is cut short still
                // ends. Any other code, such as a pointer-down, gives null.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    return up;
                default:
                    return null;
            }
        }

        public static int toEventAction(Action action) {
            switch (action) {
                case down:
                    return MotionEvent.ACTION_DOWN;
                case move:
                    return MotionEvent.ACTION_MOVE;
                case up:
                    return MotionEvent.ACTION_UP;
                // none has no MotionEvent code and maps to -1.
                default:
                    return -1;
            }
        }
    }

    public enum Type {
        path,
        none;

        public static Type fromString(String s) {
            return Type.valueOf(s.toLowerCase(Locale.US));
        }
    }
}
