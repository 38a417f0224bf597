package com.pritatra.videoedu.qna;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LaunchTest extends AppTest {
    @Test
    public void launcherShowsTheHomeTabForAVisitor() throws Exception {
        host.start("com.pritatra.videoedu.qna.ui.activity.app.HomeActivity");
        assertTrue(host.find("rl_homepage").isSelected());
        host.find("lv");
    }
}
