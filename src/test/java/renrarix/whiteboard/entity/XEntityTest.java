/*
 * Checks the whiteboard's message classes both ways without any server. Constructors followed by
 * toJsonObject must give exact JSON texts, field order included, and parseEntity must read bodies
 * back. Reading must tolerate odd casing of event and action names, a missing photo id and an
 * unknown shape. A third test pins the mapping between MotionEvent actions and message actions,
 * and Robolectric supplies the Android PointF and MotionEvent classes used.
 */
package renrarix.whiteboard.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import renrarix.whiteboard.manager.ConfigManager;

/** The whiteboard's messages as they go over the room: one JSON body each, one point per touch event. */
@RunWith(RobolectricTestRunner.class)
public class XEntityTest {

    @Test
    public void messagesAreWrittenInTheRoomsFormat() {
        // Colors go out as signed ints, so opaque blue 0xFF0000FF is -16776961, and each point is
        // written as a string "{x, y}" inside the array.
        assertEquals("{\"dialogId\":\"42\",\"event\":\"draw\",\"imageId\":\"421whiteboard\",\"photoId\":\"k1\",\"action\":\"down\","
                        + "\"type\":\"path\",\"cmd\":1718000000000,\"brushColor\":-16776961,\"brushSize\":2,\"points\":[\"{0.25, 0.5}\"]}",
                new XDrawEntity("42", "421whiteboard", "k1", 1718000000000L, XDrawEntity.Action.down, XDrawEntity.Type.path,
                        points(0.25f, 0.5f), 0xFF0000FF, 2).toJsonObject().toString());
        // A null photo id leaves photoId out of the JSON entirely, and the CIRCLE shape is written
        // as circleType.
        assertEquals("{\"dialogId\":\"42\",\"event\":\"graph\",\"imageId\":\"p17\",\"action\":\"up\",\"type\":\"path\",\"cmd\":3,"
                        + "\"brushColor\":-16777216,\"brushSize\":2,\"graphType\":\"circleType\",\"points\":[\"{0.6, 0.7}\"]}",
                new XGraphEntity("42", "p17", null, 3, XGraphEntity.Action.up, XGraphEntity.Type.path, points(0.6f, 0.7f),
                        0xFF000000, 2, ConfigManager.GRAPH.CIRCLE).toJsonObject().toString());
        // The clear-screen message names the page only.
        assertEquals("{\"dialogId\":\"42\",\"event\":\"erase\",\"imageId\":\"p17\",\"action\":\"none\",\"type\":\"rect\",\"cmd\":0,"
                        + "\"brushSize\":0,\"points\":[]}",
                new XEraseEntity("42", "p17", "", XEraseEntity.Type.rect).toJsonObject().toString());
        assertEquals("{\"dialogId\":\"42\",\"event\":\"clickimage\",\"imageId\":\"p17\",\"check\":\"1\"}",
                new XCheckImageEntity("42", "p17", null, "1").toJsonObject().toString());
        // A room status message carries an empty imageId and only its status.
        assertEquals("{\"dialogId\":\"42\",\"event\":\"userstatus\",\"imageId\":\"\",\"status\":\"0\"}",
                new XRoomEntity("42", "0").toJsonObject().toString());
        assertEquals("{\"dialogId\":\"42\",\"event\":\"image\",\"imageId\":\"421whiteboard\"}",
                new XImageEntity("42", "421whiteboard", null).toJsonObject().toString());
    }

    @Test
    public void receivedMessagesAreReadBack() throws Exception {
        // The body capitalises Graph and MOVE, so reading must ignore case; brushSize 2.5 checks
        // that fractional sizes survive.
        String body = "{\"dialogId\":\"42\",\"event\":\"Graph\",\"imageId\":\"p17\",\"action\":\"MOVE\",\"type\":\"path\",\"cmd\":7,"
                + "\"brushColor\":-65536,\"brushSize\":2.5,\"graphType\":\"numberAxiseType\",\"points\":[\"{0.125, 1.0}\"]}";
        assertEquals(XEntity.Event.graph, XEntity.getEvent(body));
        assertEquals("42", XEntity.getDialogId(body));
        XGraphEntity graph = new XGraphEntity();
        graph.parseEntity(body);
        assertEquals(XGraphEntity.Action.move, graph.getAction());
        assertEquals(7, graph.getCmd());
        // -65536 read back as an int equals 0xFFFF0000, opaque red.
        assertEquals(0xFFFF0000, graph.getBrushColor());
        assertEquals(2.5f, graph.getBrushSize(), 0);
        // numberAxiseType must map to NUMBERLINE.
        assertEquals(ConfigManager.GRAPH.NUMBERLINE, graph.getGraph());
        assertEquals(0.125f, graph.getPoints().get(0).x, 0);
        assertEquals(1f, graph.getPoints().get(0).y, 0);
        // A body with no photoId key gives null and not an empty string.
        assertNull(graph.getPhotoId());
        // An unknown shape is drawn as a line.
        graph = new XGraphEntity();
        graph.parseEntity("{\"graphType\":\"starType\"}");
        assertEquals(ConfigManager.GRAPH.LINE, graph.getGraph());

        XEraseEntity clear = new XEraseEntity();
        // Round trip: a clear message written with photo id k9 reads back with that id, its rect
        // type and no points.
        clear.parseEntity(new XEraseEntity("42", "p17", "k9", XEraseEntity.Type.rect).toJsonObject().toString());
        assertEquals(XEraseEntity.Type.rect, clear.getType());
        assertEquals("k9", clear.getPhotoId());
        assertEquals(0, clear.getPoints().size());
        XRoomEntity room = new XRoomEntity();
        // A body with no imageId still parses its status.
        room.parseEntity("{\"dialogId\":\"42\",\"event\":\"userstatus\",\"status\":\"1\"}");
        assertEquals("1", room.getStatus());
    }

    @Test
    public void touchActionsMapToMessageActionsAndBack() {
        // Cancel and outside both end a stroke like a lift, so they map to up.
        assertEquals(XDrawEntity.Action.up, XDrawEntity.Action.fromEventAction(MotionEvent.ACTION_CANCEL));
        assertEquals(XEraseEntity.Action.up, XEraseEntity.Action.fromEventAction(MotionEvent.ACTION_OUTSIDE));
        // A second pointer going down has no message action and gives null.
        assertNull(XGraphEntity.Action.fromEventAction(MotionEvent.ACTION_POINTER_DOWN));
        assertEquals(MotionEvent.ACTION_MOVE, XGraphEntity.Action.toEventAction(XGraphEntity.Action.move));
        // none has no touch action and maps back to -1.
        assertEquals(-1, XDrawEntity.Action.toEventAction(XDrawEntity.Action.none));
    }

    private static List<PointF> points(float x, float y) {
        List<PointF> points = new ArrayList<>();
        points.add(new PointF(x, y));
        return points;
    }
}
