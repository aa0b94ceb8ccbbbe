/*
 * Checks AppConfig.loadConfig: the settings it reads from the config lines, how an absolute path
 * is read, how a failed read is handled, and how the ptsdk/tc asset decides touchMode over the
 * config's touch line.
 */
package com.talsavia.ptsdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void readsTheConfigLinesAndTheTcAssetOverridesTouch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The value "a:b" shows that only the first colon after the key splits the line, and
        // "gamepad:pad:1" turns mouseShown off.
        Files.writeString(new File(context.getFilesDir(), "game.cfg").toPath(),
                "code:1234\ntitle:Demo\nvary:a:b\ngamepad:pad:1\ntouch:1\n");
        AppConfig.loadConfig(context, "game.cfg");
        assertEquals("Demo", AppConfig.gameName);
        assertEquals("a:b", AppConfig.packageVary);
        assertFalse(AppConfig.mouseShown);
        // the test assets' ptsdk/tc is "0"
        assertEquals(AppConfig.TOUCH_DISABLED, AppConfig.touchMode);

        // This file sits outside the files directory. mouseShown returning to true proves the
        // absolute path was read.
        File absolute = new File(context.getCacheDir(), "other.cfg");
        Files.writeString(absolute.toPath(), "gamepad:pad:0\n");
        AppConfig.loadConfig(context, absolute.getPath());
        assertTrue(AppConfig.mouseShown);
    }

    @Test
    public void aFailingConfigReadEndsTheLoopAndAnEmptyTcKeepsTheConfigTouch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // touchMode is preset to ENABLED, so the assertion below shows that loadConfig set
        // DISABLED even though the read failed.
        AppConfig.touchMode = AppConfig.TOUCH_ENABLED;
        // reads of /proc/self/mem at offset 0 fail with an I/O error
        AppConfig.loadConfig(context, "/proc/self/mem");
        assertEquals(AppConfig.TOUCH_DISABLED, AppConfig.touchMode);

        // This builds an asset path whose ptsdk/tc entry exists but is empty. The wrapper swaps
        // only getAssets, so game.cfg is still read from the files directory.
        File zip = new File(context.getCacheDir(), "empty-tc.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("assets/ptsdk/tc"));
        }
        AssetManager assets = new AssetManager();
        assets.addAssetPath(zip.getPath());
        Files.writeString(new File(context.getFilesDir(), "game.cfg").toPath(), "touch:1\n");
        AppConfig.loadConfig(new ContextWrapper(context) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        }, "game.cfg");
        // Because the tc asset is empty, the touch:1 line from game.cfg decides the result.
        assertEquals(AppConfig.TOUCH_ENABLED, AppConfig.touchMode);
    }
}
