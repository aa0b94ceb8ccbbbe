/*
 * Builds and serves the tables that route input key codes to processors. There are three tables:
 * built-in defaults, a fixed gamepad table, and a file table that loadMappingFile fills from 'k.b'
 * and then tops up with the defaults. activeMappings points at either the file table or the
 * gamepad table, as chosen by setMappingMode. getMapping reads only the active table, and
 * setMouseMapping writes keys 242 and 103 into it. Each table reads AppConfig.mouseShown and
 * AppRuntime values at the moment it is built.
 */
package com.talsavia.ptsdk.config;

import android.content.Context;
import android.util.Log;

import com.talsavia.ptsdk.config.keymap.AppRuntime;
import com.talsavia.ptsdk.processors.ButtonProcessor;
import com.talsavia.ptsdk.processors.DpadProcessor;
import com.talsavia.ptsdk.processors.MouseProcessor;
import com.talsavia.ptsdk.processors.MouseProcessor2;
import com.talsavia.ptsdk.processors.ScrollProcessor;
import com.talsavia.ptsdk.processors.StickProcessor;
import com.talsavia.ptsdk.processors.TriggerProcessor;
import com.talsavia.ptsdk.util.ByteUtils;
import com.talsavia.ptsdk.util.DebugLog;
import com.talsavia.ptsdk.util.FileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * EventMapper maps key codes to control mappings, loaded from the
 * mapping configuration file and from built-in defaults.
 */

public class EventMapper {

    /**
     * Created lazily by getInstance; the constructor is public, so other instances can also exist.
     */
    private static EventMapper instance;
    private HashMap<Integer, ControlMapping> defaultMappings; //默认映射
    private HashMap<Integer, ControlMapping> activeMappings; //活动映射
    private HashMap<Integer, ControlMapping> gamepadMappings; //游戏key映射

    /**
     * Holds the file table. Mode 1 makes it active, and loadMappingFile always fills this map
     * rather than activeMappings.
     */
    private HashMap<Integer, ControlMapping> savedMappings = null;
    /**
     * Keep the file's records for keys 242 and 103 while the mouse is shown. This lets
     * setMouseMapping(false) put them back after setMouseMapping(true) replaced them with
     * defaults.
     */
    private ControlMapping mapping242 = null;
    private ControlMapping mapping103 = null;
    private boolean enabled = true;

    /**
     * Set once a file record for key 241 is read; nothing here clears it.
     */
    public boolean hasExtraMapping = false;
    /**
     * Starts at 1, so the first setMappingMode call to another mode stores the current table as
     * the saved one.
     */
    private int mappingMode = 1;

    public EventMapper() {
        defaultMappings = new HashMap<>();
        activeMappings = new HashMap<>();
        gamepadMappings = new HashMap<>();
        // savedMappings starts as the same map object as activeMappings, so later changes to
        // activeMappings show through it until setMappingMode reassigns them. It is set before
        // init(), whose setMappingMode(1) copies it into activeMappings.
        savedMappings = activeMappings;
        init();
    }

    public static EventMapper getInstance() {
        if (instance == null) {
            instance = new EventMapper();
        }
        return instance;
    }

    /**
     * Rescales count x/y pairs, starting at offset, from a 1920x1080 layout to the current screen.
     * For example, on a 1280x720 screen the pair (960, 540) becomes (640, 360). The array is
     * rewritten in place, so each record must be scaled only once.
     */
    private void scaleCoordinates(short[] arg, int offset, int count) {
        for (int i = 0; i < count; i++) {
            arg[offset + i * 2] = (short) (AppRuntime.screenWidth * arg[offset + i * 2] / 1920);
            arg[offset + i * 2 + 1] = (short) (AppRuntime.screenHeight * arg[offset + i * 2 + 1] / 1080);
        }
    }

    private ControlMapping getDefaultMapping(int key) {
        if (defaultMappings == null)
            return null;
        else
            return defaultMappings.get(key);
    }

    /**
     * Clears the map before filling it, so repeated calls rebuild the same fixed entries. The
     * first short of each entry repeats its key.
     */
    private void initGamepadMappings() throws IOException {
        gamepadMappings.clear();
        gamepadMappings.put(0x60, new ControlMapping(new short[]{0x60, 0x2, 0x17}, ButtonProcessor.getInstance()));
        gamepadMappings.put(0x61, new ControlMapping(new short[]{0x61, 0x2, 0x17}, ButtonProcessor.getInstance()));
        gamepadMappings.put(0x63, new ControlMapping(new short[]{0x63, 0x2, 0x17}, ButtonProcessor.getInstance()));
        gamepadMappings.put(0x64, new ControlMapping(new short[]{0x64, 0x2, 0x17}, ButtonProcessor.getInstance()));
        gamepadMappings.put(0x4, new ControlMapping(new short[]{0x4, 0x2, 0x4}, ButtonProcessor.getInstance()));
        gamepadMappings.put(0x13, new ControlMapping(new short[]{0x13, 0x2, 0x13}, ButtonProcessor.getInstance()));
        gamepadMappings.put(0x14, new ControlMapping(new short[]{0x14, 0x2, 0x14}, ButtonProcessor.getInstance()));
        gamepadMappings.put(0x15, new ControlMapping(new short[]{0x15, 0x2, 0x15}, ButtonProcessor.getInstance()));
        gamepadMappings.put(0x16, new ControlMapping(new short[]{0x16, 0x2, 0x16}, ButtonProcessor.getInstance()));
        gamepadMappings.put(0x6c, new ControlMapping(new short[]{0x6c, 0x14, 0x3}, MouseProcessor.getInstance()));
    }


    /**
     * Mode 1 restores the saved table; any other value makes the fixed gamepad table active,
     * storing the current table first when it leaves mode 1.
     */
    public void setMappingMode(int mappingMode) {

        if (mappingMode == 1) {
            // use default mapping
            activeMappings = savedMappings;
        } else {
            // Only a switch away from mode 1 stores the table, so the file mappings stay saved
            // when a non-1 mode is set again.
            if (this.mappingMode == 1)
                savedMappings = activeMappings;
            activeMappings = gamepadMappings;
        }
        this.mappingMode = mappingMode;
        DebugLog.debug("EventMapper", "Set Mapping Mode: " + this.mappingMode);
    }

    /**
     * true puts the built-in 242 and 103 mappings into the active table. false restores the ones
     * kept from the file; these may be null, which leaves the key present and getMapping returning
     * null. It edits whichever table is active, so in a non-1 mode it changes the gamepad table.
     */
    public void setMouseMapping(boolean bMouse) {
        if (bMouse) {
            activeMappings.put(242, getDefaultMapping(242));
            activeMappings.put(103, getDefaultMapping(103));
        } else {
            activeMappings.put(242, mapping242);
            activeMappings.put(103, mapping103);
        }
    }

    public boolean loadMappingFile(Context context) throws IOException {
        short record[];
        byte buffer[];
        boolean loaded;
        InputStream is;
        int i;
        // Fills the file table, savedMappings, which is the active one in mode 1. It is cleared
        // before the stream is checked, so a missing file also leaves it empty.
        savedMappings.clear();

        is = FileUtils.openStream(context, "k.b");

        if (is != null) {
            // In the header, the first byte is a configuration count that is only logged; the
            // second byte is the number of records.
            DebugLog.debug("EventMapper", "Get Configuration count: " + is.read());
            // The count comes from a single read(), so it ranges 0..255, or -1 at end of stream,
            // which reads as no mappings.
            i = is.read();
            DebugLog.debug("EventMapper", "Get Mapping count: " + i);

            int j = i;
            // Each record is a 2-byte key, a 2-byte target code, then a number of 2-byte values
            // set by the target code. This buffer is reused for every record.
            buffer = new byte[ControlMapping.DATA_LENGTH * 2];

            while (j > 0) {
                record = new short[ControlMapping.DATA_LENGTH];
                is.read(buffer, 0, 2);
                record[0] = ByteUtils.toShort(buffer);
                is.read(buffer, 0, 2);
                record[1] = ByteUtils.toShort(buffer);
                // -1 marks an unknown target code
                i = -1;

                // Picks how many values follow the target code: 1 and 21 take none, 2 and 20 take
                // one, 3 takes two, 4, 6 and 8 take four, 5 takes six and 7 takes eight. For
                // example, target 3 reads 4 bytes and fills record[2] and record[3].
                switch (record[1]) {

                    case 21:
                        i = 0;
                        break;

                    case 1:
                        i = 0;
                        break;

                    case 2:
                        i = 1;
                        break;

                    case 3:
                        i = 2;
                        break;

                    case 4:
                        i = 4;
                        break;

                    case 5:
                        i = 6;
                        break;

                    case 8:
                    case 6:
                        i = 4;
                        break;

                    case 7:
                        i = 8;
                        break;

                    case 20:
                        i = 1;
                        break;

                    default:
                        break;

                }

                // An unknown target code skips the record without reading its values, so the bytes
                // that follow are read as the next record's key and target code.
                if (i == -1) {
                    Log.e("EventMapper", "Unknown Target Code:" + buffer[1]);
                } else {
                    // The return value of read is not checked; a short read leaves stale bytes
                    // from the previous record in buffer.
                    is.read(buffer, 0, i * 2);
                    for (int k = 0; k < i; k++) {
                        byte valueBytes[] = {
                                buffer[k * 2], buffer[k * 2 + 1]
                        };
                        record[k + 2] = ByteUtils.toShort(valueBytes);
                    }

                    ControlMapping mapping = new ControlMapping();

                    // Chooses the processor from the target code. Codes 3 and 4 also convert one
                    // leading screen coordinate pair, and code 5 converts two. Codes 6, 7 and 8
                    // read values but get no processor here.
                    switch (record[1]) {
                        case 1:
                            mapping.processor = MouseProcessor2.getInstance();
                            break;
                        case 2:
                            mapping.processor = ButtonProcessor.getInstance();
                            break;
                        case 3:
                            mapping.processor = StickProcessor.getInstance();
                            scaleCoordinates(record, 2, 1);
                            break;
                        case 4:
                            mapping.processor = DpadProcessor.getInstance();
                            scaleCoordinates(record, 2, 1);
                            break;
                        case 5:
                            mapping.processor = TriggerProcessor.getInstance();
                            scaleCoordinates(record, 2, 2);
                            break;
                        case 20:
                            mapping.processor = MouseProcessor.getInstance();
                            break;
                        case 21:
                            mapping.processor = ScrollProcessor.getInstance();
                            break;
                        default:
                            DebugLog.warn("EventMapper", "Not implement processor: " + record[1]);
                            break;
                    }

                    // Processors read the record as gpCodes
                    mapping.data = mapping.gpCodes = record;
                    // With the mouse hidden, every record goes into the file table. With it shown,
                    // key 242's record is also kept in mapping242, and key 103's record goes only
                    // into mapping103.
                    if (!AppConfig.mouseShown) {
                        savedMappings.put((int) mapping.data[0], mapping);
                    } else {
                        if (record[0] == 242) {
                            mapping242 = mapping;
                        }
                        if (record[0] == 103) {
                            mapping103 = mapping;
                        } else {
                            savedMappings.put((int) mapping.data[0], mapping);
                        }

                    }
                    if (record[0] == 241) {
                        hasExtraMapping = true;
                    }
                }
                j--;
            }

            loaded = true;
            is.close();
            // Defaults are added last and replace file records that share a key: a file record for
            // key 4 ends up as the built-in ButtonProcessor mapping {4, 2, 4}.
            savedMappings.putAll(defaultMappings);
            DebugLog.debug("EventMapper",
                    "Finished to analyze mapping configuration file, mapping table item count:" + savedMappings.size());
        } else {
            loaded = false;
        }
        return loaded;
    }

    /**
     * Looks only in the active table, so in a non-1 mode the file mappings are not seen. Unknown
     * keys and keys stored with null both give null.
     */
    public ControlMapping getMapping(int key) {
        if (activeMappings == null)
            return null;
        else
            return activeMappings.get(key);
    }

    /**
     * Both tables must be built before setMappingMode selects one; an IOException from the gamepad
     * setup skips the remaining steps.
     */
    public void init() {
        try {
            initGamepadMappings();
            initDefaultMappings();
            setMappingMode(AppRuntime.mappingMode);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keys 0x67 (103) and 0x6b (107) are added only when the mouse is shown, so with it hidden
     * setMouseMapping(true) stores null for 103.
     */
    public void initDefaultMappings() {
        defaultMappings.clear();
        defaultMappings.put(0xf2, new ControlMapping(new short[]{0xf2, 0x1}, MouseProcessor2.getInstance()));
        if (AppConfig.mouseShown) {
            defaultMappings.put(0x67, new ControlMapping(new short[]{0x67, 0x14, 0x2}, MouseProcessor.getInstance()));
            defaultMappings.put(0x6b, new ControlMapping(new short[]{0x6b, 0x14, 0x1}, MouseProcessor.getInstance()));
        }
        defaultMappings.put(0x6a, new ControlMapping(new short[]{0x6a, 0x14, 0x4}, MouseProcessor.getInstance()));
        defaultMappings.put(0x6c, new ControlMapping(new short[]{0x6c, 0x14, 0x3}, MouseProcessor.getInstance()));

        defaultMappings.put(0x4, new ControlMapping(new short[]{0x4, 0x2, 0x4}, ButtonProcessor.getInstance()));
    }

    /**
     * Reports 2 when key 242 in the active table is the same object held in mapping242, as after
     * setMouseMapping(false), and 1 otherwise. It does not read the mappingMode field.
     */
    public int getMappingMode() {
        if (activeMappings.get(242) == mapping242) {
            return 2;
        }
        return 1;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
