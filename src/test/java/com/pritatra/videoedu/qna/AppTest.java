package com.pritatra.videoedu.qna;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pritatra.videoedu.qna.manager.GlobalManager;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.host.AppHost;
import stub.server.StubServer;

/**
 * Base of the tests that run the app against the stand-in server, started afresh for each test and
 * named by the videoedu.server setting. Screens are driven through AppHost, as a person drives them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected final AppHost host = new AppHost();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("videoedu.server", server.getUrl());
        // A new test is a new process: nothing of the last one's login stays in memory.
        GlobalManager.destory();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("videoedu.server");
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the app run until the condition holds; fails after ten seconds. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
            host.waitMs(20);
        assertTrue(condition.getAsBoolean());
    }

    /** Logs in through the login screen, which closes itself afterwards. */
    protected void login(String mobile) throws Exception {
        host.start("com.pritatra.videoedu.qna.ui.activity.user.LoginActivity");
        host.type("et_account", mobile);
        host.type("et_password", "123456");
        host.tap("btn_login");
        waitUntil(() -> GlobalManager.isLogin(app()));
    }
}
