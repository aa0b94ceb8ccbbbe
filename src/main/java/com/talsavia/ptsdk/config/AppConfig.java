/*
 * Reads app settings into static fields that other classes read directly. It takes the version
 * from the package manager, then key:value lines from the given config file, then a one-line asset
 * that can override the touch mode. A later line for the same key overwrites an earlier one, and
 * any setting not found keeps its previous or default value. EventMapper reads mouseShown when it
 * builds its tables, so a value loaded afterwards does not change tables already built.
 */
package com.talsavia.ptsdk.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;

import com.talsavia.ptsdk.util.FileUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * APP Configuration Loader.
 */

public class AppConfig {


    /**
     * These are the only two values loadConfig ever assigns to touchMode.
     */
    public static int TOUCH_DISABLED = 0;
    public static int TOUCH_ENABLED = 1;
    public static String gameName;
    public static String packageName;
    public static String versionName;
    public static String packageVary;
    public static int touchMode = TOUCH_DISABLED;
    /**
     * Stays true unless a gamepad line ends with ':1'; EventMapper checks it when building its
     * default and file mappings.
     */
    public static boolean mouseShown = true;
    public static int versionCode;

    public static void loadConfig(Context context, String filePath) {

        packageName = context.getPackageName();

        try {
            // If the package is not found, versionCode stays 0 and versionName stays null.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.i("PTSDK_VERSION", "" + versionCode);

        BufferedReader br = FileUtils.openReader(context, filePath);
        String line;
        // An IOException from readLine ends the loop, as the end of the file does.
        while (true) {
            try {
                line = br.readLine();
                if (line == null)
                    break;

                // Trimming lets indented lines match the prefixes, but the text after the colon is
                // not trimmed again, so 'title: Foo' gives gameName ' Foo' with a leading space.
                line = line.trim();
                if (line.startsWith("code:")) {
                    // code lines are ignored
                } else if (line.startsWith("vary:")) {
                    // Keeps everything after the first colon, so 'vary:a:b' yields 'a:b'.
                    packageVary = line.substring(line.indexOf(":") + 1);
                } else if (line.startsWith("title:")) {
                    gameName = line.substring(line.indexOf(":") + 1);
                } else if (line.startsWith("gamepad:")) {
                    // Only a trailing ':1' hides the mouse; 'gamepad:0' or 'gamepad:2' shows it.
                    if (line.endsWith(":1")) {
                        mouseShown = false;
                    } else {
                        mouseShown = true;
                    }
                } else if (line.startsWith("touch")) {
                    // The prefix is 'touch' without a colon, so any line starting with that word
                    // counts: 'touch:0' disables, while 'touch:1' or even 'touchpad' enables.
                    if (line.endsWith(":0")) {
                        touchMode = TOUCH_DISABLED;
                    } else {
                        touchMode = TOUCH_ENABLED;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
        }
        try {
            // The reader is closed after the loop, whether the loop ended at end of file or on a
            // read error.
            br.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {
            is = assetManager.open("ptsdk/tc");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If opening the asset throws, is stays null and the touch value from the config file
        // stands.
        if (is != null) {
            BufferedReader bufReader = new BufferedReader(new InputStreamReader(is));
            try {
                line = bufReader.readLine();
                if (line != null)
                    line = line.trim();
                // The asset's first line overrides the touch setting from the config file: "0"
                // disables, any other text enables; an empty asset leaves it.
                if ("0".equals(line)) {
                    touchMode = TOUCH_DISABLED;
                } else if (line != null) {
                    touchMode = TOUCH_ENABLED;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Log.i("AppConfig", "PTSDK_GAME_NAME: " + gameName);
        Log.i("AppConfig", "PTSDK_PACKAGE_VARY: " + packageVary);
        Log.i("AppConfig", "PTSDK_MOUSE_SHOW: " + mouseShown);
        Log.i("AppConfig", "PTSDK_TOUCH: " + touchMode);
    }

}
