package com.talsavia.ptsdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void readsTheConfigLinesAndTheTcAssetOverridesTouch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Files.writeString(new File(context.getFilesDir(), "game.cfg").toPath(),
                "code:1234\ntitle:Demo\nvary:a:b\ngamepad:pad:1\ntouch:1\n");
        AppConfig.loadConfig(context, "game.cfg");
        assertEquals("Demo", AppConfig.gameName);
        assertEquals("a:b", AppConfig.packageVary);
        assertFalse(AppConfig.mouseShown);
        // the test assets' ptsdk/tc is "0"
        assertEquals(AppConfig.TOUCH_DISABLED, AppConfig.touchMode);

        File absolute = new File(context.getCacheDir(), "other.cfg");
        Files.writeString(absolute.toPath(), "gamepad:pad:0\n");
        AppConfig.loadConfig(context, absolute.getPath());
        assertTrue(AppConfig.mouseShown);
    }
}
