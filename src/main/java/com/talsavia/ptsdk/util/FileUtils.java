package com.talsavia.ptsdk.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {

    /**
     * Opens a file in the app's files directory, or an absolute path as it is; null when it cannot
     * be opened.
     */
    public static InputStream openStream(Context context, String path) {
        File file = new File(path);
        // A relative name such as "k.b" resolves under getFilesDir(). An absolute path is used as
        // it is.
        if (!file.isAbsolute()) {
            file = new File(context.getFilesDir(), path);
        }
        try {
            // A missing file throws FileNotFoundException, which is an IOException, so the caller
            // gets null.
            return new FileInputStream(file);
        } catch (IOException e) {
            return null;
        }
    }

    public static BufferedReader openReader(Context context, String path) {
        InputStream is = openStream(context, path);
        // The reader uses the platform's default charset, which on Android is UTF-8. A null stream
        // gives a null reader.
        return is == null ? null : new BufferedReader(new InputStreamReader(is));
    }
}
