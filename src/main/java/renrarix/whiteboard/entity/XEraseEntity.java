/*
 * Describes one erase step on a whiteboard under the erase event. It carries a touch phase, an
 * erase type of path or rect, a command number, a brush size and points, but no colour. It extends
 * the XEntity JSON form with these keys and stores each point as a "{x, y}" string; its nested
 * Action enum maps to and from MotionEvent action codes.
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

public class XEraseEntity extends XEntity {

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

    public XEraseEntity() {
    }

    /**
     * Full constructor. The points list is kept by reference, not copied.
     */
    public XEraseEntity(String dialogId, String imageId, String photoId, long cmd, Action action, Type type, List<PointF>
            points, float brushSize) {
        this.dialogId = dialogId;
        this.event = Event.erase;
        this.imageId = imageId;
        this.photoId = photoId;
        this.action = action;
        this.type = type;
        this.points = points;
        this.cmd = cmd;
        this.brushSize = brushSize;
    }

    /**
     * The short form sets only the ids and the type. Action stays none, cmd 0, brush size 0 and
     * points empty, and toJsonObject still writes all of these.
     */
    public XEraseEntity(String dialogId, String imageId, String photoId, Type type) {
        this.dialogId = dialogId;
        this.event = Event.erase;
        this.imageId = imageId;
        this.photoId = photoId;
        this.type = type;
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
            // The name is lowercased with Locale.US before valueOf, so "UP" and "up" both map to
            // up. An unknown name throws IllegalArgumentException.
            action = Action.fromString(jsonObject.getString("action"));
        }
        if (!jsonObject.isNull("type")) {
            type = Type.fromString(jsonObject.getString("type"));
        }
        if (!jsonObject.isNull("cmd")) {
            cmd = jsonObject.getLong("cmd");
        }
        if (!jsonObject.isNull("brushSize")) {
            brushSize = (float) jsonObject.getDouble("brushSize");
        }
        // Parsed points are added after any already in the list rather than replacing them.
        if (!jsonObject.isNull("points")) {
            JSONArray pointsArray = jsonObject.getJSONArray("points");
            for (int i = 0; i < pointsArray.length(); i++) {
                String point = pointsArray.getString(i);
                // A stored "{3.0, 4.5}" is cut to "3.0, 4.5" and split on ", " into x 3.0 and y
                // 4.5. Text without that separator leaves split with one element, so reading
                // split[1] throws ArrayIndexOutOfBoundsException.
                String[] split = point.substring(1, point.length() - 1).split(", ");
                points.add(new PointF(Float.parseFloat(split[0]), Float.parseFloat(split[1])));
            }
        }
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject jsonObject = super.toJsonObject();
        try {
            jsonObject.put("action", action.toString());
            jsonObject.put("type", type.toString());
            jsonObject.put("cmd", cmd);
            // brushSize is a float here and is read back through getDouble, then cast.
            jsonObject.put("brushSize", brushSize);
            JSONArray pointsArray = new JSONArray();
            for (PointF point : points) {
                // Writes the form the parse loop expects; x 3.0 and y 4.5 give "{3.0, 4.5}".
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
                case MotionEvent.ACTION_CANCEL:
                // Cancel and outside end the gesture as up. Other codes return null, so callers
                // get no Action for them.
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
                default:
                    // none, and any value without a case, gives -1.
                    return -1;
            }
        }
    }

    public enum Type {
        path,
        rect,
        none;

        public static Type fromString(String s) {
            return Type.valueOf(s.toLowerCase(Locale.US));
        }
    }
}
