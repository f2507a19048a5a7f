package apk.reader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Reads what a channel-packaging step writes into an APK.
 */
public class ApkReader {

    /** The APK entry that holds the channel JSON when it is not in the zip comment. */
    public static final String CHANNEL_ENTRY = "META-INF/channel.json";

    public static class ChannelReader {

        /**
         * The channel JSON object of {@code apk}: the zip comment when it holds a JSON object,
         * otherwise the {@link #CHANNEL_ENTRY} entry. Null when the file is missing or unreadable
         * or has neither.
         */
        public static String readChannelJson(File apk) {
            if (apk == null || !apk.isFile()) {
                return null;
            }
            try (ZipFile zip = new ZipFile(apk)) {
                String comment = zip.getComment();
                if (comment != null && comment.trim().startsWith("{")) {
                    return comment.trim();
                }
                ZipEntry entry = zip.getEntry(CHANNEL_ENTRY);
                if (entry == null) {
                    return null;
                }
                try (InputStream in = zip.getInputStream(entry)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    String json = new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
                    return json.isEmpty() ? null : json;
                }
            } catch (IOException e) {
                return null;
            }
        }
    }
}
