/*
 * Calls are synchronized on the class, so lines written here by concurrent callers do not
 * interleave. The file step is skipped, not failed, when the application instance is unset or the
 * directory cannot be made.
 */
package common.logging;

import android.content.Context;
import android.util.Log;

import com.mivivel.watermark.MainApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Logs an error to logcat and appends it to files/logs/error.log of the application.
 */
public class FileLogger {

    public static synchronized void log(String tag, String msg) {
        Log.e(tag, msg);
        Context context = MainApplication.instance;
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "logs");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        // The true flag opens the file in append mode, so earlier entries are kept. A write
        // failure is only reported to logcat and never thrown to the caller.
        try (Writer writer = new FileWriter(new File(dir, "error.log"), true)) {
            writer.write(System.currentTimeMillis() + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.w("FileLogger", e);
        }
    }
}
