package com.cyberia.test;

import com.cyberia.test.ui.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTestBase {

    @Test
    public void firstLaunchAcceptedReachesHomeTab() throws Exception {
        MainActivity main = startToHome();
        assertTrue(texts(main.getWindow().getDecorView()).contains("开始蹲坑"));
    }
}
