/*
 * Downloads one URL to a local file on a background thread and reports progress to one
 * DownloadListener as numbered states. onPreExecute takes a partial wake lock and reports the
 * start, doInBackground streams the body in 4096-byte chunks while publishing percentages, and
 * onPostExecute or onCancelled releases the lock. Errors come back as the task's String result,
 * which onPostExecute forwards with the finished state.
 */
package app.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;

import app.util.AppUtils;
import com.mivivel.watermark.net.AppNet;
import util.strings.StringHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, Object> {
    public Context context;
    public PowerManager.WakeLock wakeLock;
    public DownloadListener listener;

    /**
     * Receives the download state: 0 failed, 1 started, 2 progress, 3 finished.
     */
    public interface DownloadListener {
        void onStateChanged(int state, String message);
    }

    public DownloadTask(Context context) {
        this.context = context;
    }

    public void setOnDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        //take CPU lock to prevent CPU from going off if the user
        //presses the power button during download
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, DownloadTask.class.getName());
        // Acquired with no timeout. onPostExecute releases it, or onCancelled for a cancelled task.
        wakeLock.acquire();

        if (listener != null) listener.onStateChanged(1, "");
    }

    @Override
    public Object doInBackground(String... sUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(sUrl[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            //expect HTTP 200 OK
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // A non-200 reply ends the task before the file is opened; the listener then gets
                // only state 3 carrying this message, not state 0.
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }

            //might be -1: server did not report the length
            int fileLength = connection.getContentLength();

            //download the file
            input = connection.getInputStream();
            output = new FileOutputStream(sUrl[1]);

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                //allow canceling
                if (isCancelled()) {
                    input.close();
                    return null;
                }
                total += count;
                //publishing the progress....
                if (fileLength > 0) //only if total length is known
                    publishProgress((int) (total * 100 / fileLength));
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            // State 0 is sent from the background thread, unlike the other states, and the same
            // text arrives again with state 3. The count update runs only when a listener is set
            // and the user is not VIP.
            if (listener != null) {
                listener.onStateChanged(0, e.toString());
                if (!AppUtils.isVip()) {
                    AppUtils.resetDailyCount(AppUtils.getDailyCount() + 1);
                    AppNet.saveErrorUndoSubTimes();
                }
            }
            return e.toString();
        } finally {
            // Close failures are swallowed so the connection is still disconnected.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // Runs on the main thread and passes the latest percentage as text.
        if (listener != null) listener.onStateChanged(2, StringHelper.newBuilder("").append(progress[0]).toString());
    }

    @Override
    public void onCancelled(Object result) {
        wakeLock.release();
    }

    @Override
    public void onPostExecute(Object result) {
        wakeLock.release();
        // result is only ever a String or null here, so the cast holds; null means the download
        // succeeded.
        if (listener != null) listener.onStateChanged(3, (String) result);
    }
}
