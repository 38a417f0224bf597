/*
 * Logs in with HttpManager, parses the reply into a LoginEntity, stores it with GlobalManager and
 * reads it back after GlobalManager.destory(). Both copies must carry the same token, account
 * type, agora id and main id. SXHManager.doLogout must then end the logged-in state.
 */
package com.pritatra.videoedu.qna.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import com.pritatra.videoedu.qna.AppTest;
import com.pritatra.videoedu.qna.entity.user.FatherEntity;
import com.pritatra.videoedu.qna.entity.user.LoginEntity;
import com.pritatra.videoedu.qna.http.request.user.LoginRequest;
import com.pritatra.videoedu.qna.http.request.user.LoginRequestEntity;
import com.pritatra.videoedu.qna.http.response.user.LoginResponse;
import com.pritatra.videoedu.qna.manager.GlobalManager;
import com.pritatra.videoedu.qna.manager.MD5Util;
import com.pritatra.videoedu.qna.manager.SXHManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import util.http.HttpManager;
import util.http.HttpResponse;

/** The JSON of the stand-in server's replies parsed into the entities, and stored and read back as the app does. */
public class EntityTest extends AppTest {
    @Test
    public void aLoginReplyGivesTheAccountWhichSurvivesAReloadButNotALogout() throws Exception {
        // HttpManager.startRequest hands its reply to the callback later, so replies collects it
        // and waitUntil polls until the first one arrives.
        List<HttpResponse> replies = new ArrayList<HttpResponse>();
        HttpManager.startRequest(app(), new LoginRequest(app(), new LoginRequestEntity("13700000001", MD5Util.MD5("123456"))),
                new LoginResponse(app(), LoginEntity.class), replies::add);
        waitUntil(() -> !replies.isEmpty());
        LoginEntity reply = (LoginEntity) replies.get(0).getJsonEntity();
        GlobalManager.setLoginEntity(app(), reply);
        // Calling destory() before getLoginEntity makes the read go to what was stored; the
        // assertNotSame below requires an instance other than the one that was set.
        GlobalManager.destory();
        LoginEntity stored = GlobalManager.getLoginEntity(app());
        assertNotSame(reply, stored);
        // Without a non-empty token, two empty tokens would still pass the equality check in the
        // loop.
        assertFalse(reply.getToken().isEmpty());
        for (LoginEntity login : new LoginEntity[] {reply, stored}) {
            assertEquals(reply.getToken(), login.getToken());
            assertEquals("f", login.getAccountEntity().getType());
            assertEquals(3001, login.getAccountEntity().getAgoraId());
            // The cast holds only because this account's type is "f", whose user entity is a
            // FatherEntity.
            assertEquals("s1001", ((FatherEntity) login.getAccountEntity().getUserEntity()).getMainId());
        }
        // Logging out stores "", which no longer parses.
        SXHManager.doLogout(app());
        assertFalse(GlobalManager.isLogin(app()));
    }
}
