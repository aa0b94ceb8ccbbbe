/*
 * Checks EventMapper as it loads k.b, scales the points, skips unknown targets and fills in
 * defaults. It also checks switching between the gamepad table and the file table, and between the
 * mouse defaults and the file's records. setUp writes five records of key, target, values.
 */
package com.talsavia.ptsdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.talsavia.ptsdk.Fixtures;
import com.talsavia.ptsdk.config.keymap.AppRuntime;
import com.talsavia.ptsdk.processors.ButtonProcessor;
import com.talsavia.ptsdk.processors.DpadProcessor;
import com.talsavia.ptsdk.processors.MouseProcessor;
import com.talsavia.ptsdk.processors.MouseProcessor2;
import com.talsavia.ptsdk.processors.StickProcessor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EventMapperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private EventMapper mapper;

    @Before
    public void setUp() throws Exception {
        AppConfig.mouseShown = true;
        AppRuntime.screenWidth = 1280;
        AppRuntime.screenHeight = 720;
        // A new mapper for each test, not the singleton, so no test sees another test's tables.
        mapper = new EventMapper();
        Fixtures.writeMappings(context,
                new int[]{243, 3, 960, 540},
                new int[]{0x60, 9},
                new int[]{0x13, 2, 0x13},
                new int[]{242, 4, 960, 540, 100, 50},
                new int[]{103, 2, 0x66});
        // loadMappingFile returns true once the file is read. It returns false when k.b is
        // missing, as checked further down.
        assertTrue(mapper.loadMappingFile(context));
    }

    @Test
    public void loadsTheFileScaledSkipsUnknownTargetsAndAddsTheDefaults() throws Exception {
        ControlMapping stick = mapper.getMapping(243);
        assertSame(StickProcessor.getInstance(), stick.processor);
        // The record gave 960,540 in 1920x1080 units; on the 1280x720 screen that becomes 640,360.
        assertEquals(640, stick.gpCodes[2]);
        assertEquals(360, stick.gpCodes[3]);
        // Target 9 is one the mapper does not know, so key 0x60 gets no mapping.
        assertNull(mapper.getMapping(0x60));
        assertSame(ButtonProcessor.getInstance(), mapper.getMapping(0x13).processor);
        // while the mouse shows, 242 and 103 are kept aside and the defaults hold them
        assertSame(MouseProcessor2.getInstance(), mapper.getMapping(242).processor);
        assertSame(MouseProcessor.getInstance(), mapper.getMapping(103).processor);
        // 0x6c is not in the file, yet it holds MouseProcessor, which shows it comes from the
        // defaults.
        assertSame(MouseProcessor.getInstance(), mapper.getMapping(0x6c).processor);

        new File(context.getFilesDir(), "k.b").delete();
        assertFalse(mapper.loadMappingFile(context));
    }

    @Test
    public void anEmptyFileGivesTheDefaults() throws Exception {
        // An empty k.b still counts as loaded. It yields only the defaults, with no file record
        // such as 243.
        new FileOutputStream(new File(context.getFilesDir(), "k.b")).close();
        assertTrue(mapper.loadMappingFile(context));
        assertNull(mapper.getMapping(243));
        assertSame(MouseProcessor2.getInstance(), mapper.getMapping(242).processor);
    }

    @Test
    public void aFileLoadedInGamepadModeLeavesTheGamepadTableAndComesBackInMode1() throws Exception {
        // The mapper is built in mode 2, and the mode is set back to 1 before loading. The table
        // still in use is the gamepad one (0x60 gives 0x17) until setMappingMode(1) brings the
        // file's 243 in.
        AppRuntime.mappingMode = 2;
        mapper = new EventMapper();
        AppRuntime.mappingMode = 1;
        assertTrue(mapper.loadMappingFile(context));
        assertEquals(0x17, mapper.getMapping(0x60).gpCodes[2]);
        assertNull(mapper.getMapping(243));
        mapper.setMappingMode(1);
        assertSame(StickProcessor.getInstance(), mapper.getMapping(243).processor);
    }

    @Test
    public void switchesBetweenTheGamepadAndFileTablesAndTheMouseMappings() {
        mapper.setMappingMode(2);
        // A second switch to the same mode must leave the gamepad table in place.
        mapper.setMappingMode(2);
        assertEquals(0x17, mapper.getMapping(0x60).gpCodes[2]);
        assertNull(mapper.getMapping(243));
        mapper.setMappingMode(1);
        assertSame(StickProcessor.getInstance(), mapper.getMapping(243).processor);

        // With the mouse off, the file's own 242 (DpadProcessor) and 103 (ButtonProcessor) come
        // back. Turning it on again restores the mouse defaults.
        mapper.setMouseMapping(false);
        assertSame(DpadProcessor.getInstance(), mapper.getMapping(242).processor);
        assertSame(ButtonProcessor.getInstance(), mapper.getMapping(103).processor);
        mapper.setMouseMapping(true);
        assertSame(MouseProcessor2.getInstance(), mapper.getMapping(242).processor);
        assertSame(MouseProcessor.getInstance(), mapper.getMapping(103).processor);
    }
}
