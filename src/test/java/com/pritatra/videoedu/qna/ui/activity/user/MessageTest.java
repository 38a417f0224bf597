/*
 * Drives a logged-in user's message list through the app's screens and checks it against the
 * server. It covers which rows show an unread dot, that leaving the list marks every message read
 * on the server, the empty view for a user with no messages, and paging. The helpers read only
 * rows the list has drawn, so each check waits on a row count before reading dots.
 */
package com.pritatra.videoedu.qna.ui.activity.user;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.pritatra.videoedu.qna.AppTest;
import com.pritatra.videoedu.qna.R;
import com.pritatra.videoedu.qna.manager.GlobalManager;

import org.junit.Test;

public class MessageTest extends AppTest {

    private int messages() {
        return drawnRows(host.top(), "ptrlv").size();
    }

    /** The unread dots of the first rows, as the list draws them: 1 shown, 0 not. */
    private String dots(int rows) {
        String dots = "";
        // subList throws when fewer rows than asked are drawn, so callers wait for the count
        // first; three rows with only the first two unread give "110".
        for (View row : drawnRows(host.top(), "ptrlv").subList(0, rows)) {
            dots += row.findViewById(R.id.v_dot).getVisibility() == View.VISIBLE ? "1" : "0";
        }
        return dots;
    }

    /** The server's own count of the user's unread messages, asked with the app's token. */
    private String unreadOnServer() {
        return api("client/getUnreadMsgCount", GlobalManager.getToken(app()), "{\"userId\":\"" + GlobalManager.getUserId(app()) + "\"}");
    }

    @Test
    public void messagesShowAndBackMarksThemRead() throws Exception {
        login("13800000001");
        openFromPersonCentre("ll_message");
        waitUntil(() -> messages() == 3);
        assertEquals("110", dots(3));
        // Going back is what marks the messages read, and the server's own count is waited on
        // before the list opens again.
        host.back();
        waitUntil(() -> unreadOnServer().contains("\"unreadMsgCount\":0"));
        host.tap("ll_message");
        waitUntil(() -> messages() == 3);
        assertEquals("000", dots(3));
    }

    @Test
    public void noMessagesShowTheEmptyView() throws Exception {
        login("13800000002");
        host.start(MessageActivity.class.getName());
        waitUntil(() -> host.top().findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, messages());
    }

    @Test
    public void messagesArePagedByTwenty() throws Exception {
        login("13900000002");
        openFromPersonCentre("ll_message");
        waitUntil(() -> messages() == 20);
        ListView lv = (ListView) host.top().findViewById(R.id.ptrlv);
        // Selecting the second-to-last row reaches the list's end and asks for the next page: the
        // first page holds 20 rows and this account has one more.
        lv.setSelection(lv.getCount() - 2);
        waitUntil(() -> messages() == 21);
        // The short wait gives an extra page request time to add rows, so the count of 21 shows no
        // further page was loaded.
        host.waitMs(100);
        assertEquals(21, messages());
    }
}
