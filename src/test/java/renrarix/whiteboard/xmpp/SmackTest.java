package renrarix.whiteboard.xmpp;

import static org.junit.Assert.assertEquals;

import com.pritatra.videoedu.qna.AppTest;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

/** The wrapper against the local prosody (stubs/xmpp), two users in one room. */
public class SmackTest {
    @Before
    public void startXmppServer() throws Exception {
        AppTest.startProsody();
    }

    /** A phone's session as the given user. */
    private static Smack user(String id) throws Exception {
        Smack smack = AppTest.newSmack();
        smack.login(id, "123456", "localhost", "127.0.0.1", 15222);
        return smack;
    }

    @Test
    public void twoUsersJoinOneRoomHearEachOtherAndBothAreOccupants() throws Exception {
        String room = "course" + System.nanoTime();
        Smack teacher = user("t2001"), student = user("s1001");
        final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
        student.addOnXmppMessageListener((smack, nick, body) -> heard.add(nick + ": " + body));
        try {
            teacher.joinRoom(room, "t2001#t#");
            student.joinRoom(room, "s1001#s#");
            // The student's arrival reaches the teacher's side on Smack's own threads.
            Set<String> both = new HashSet<String>(Arrays.asList("t2001#t#", "s1001#s#"));
            long end = System.currentTimeMillis() + 10000;
            while (!both.equals(new HashSet<String>(teacher.getRoomMembers(room))) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            assertEquals(both, new HashSet<String>(teacher.getRoomMembers(room)));
            teacher.sendMessage(room, "{\"event\":\"clear\"}");
            assertEquals("t2001#t#: {\"event\":\"clear\"}", heard.poll(10, TimeUnit.SECONDS));
        } finally {
            teacher.logout();
            student.logout();
        }
    }
}
