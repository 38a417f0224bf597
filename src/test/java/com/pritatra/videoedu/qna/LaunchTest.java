package com.pritatra.videoedu.qna;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LaunchTest extends AppTest {
    @Test
    public void launcherShowsTheHomeTabForAVisitor() throws Exception {
        host.start(HOME);
        assertTrue(host.find("rl_homepage").isSelected());
        host.find("lv");
    }
}
