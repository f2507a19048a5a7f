package app.extract.repository;

import android.text.TextUtils;

import app.extract.contract.ExtractUrlResolver;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Model of the extract preview page: works out the address the download starts from.
 */
public class ExtractDownloadRepositoryImpl implements ExtractUrlResolver {

    /**
     * Follows the redirects of the given video address (HttpURLConnection does not follow them
     * across http and https on its own) and returns the final address. On a network error the
     * last address reached is returned.
     */
    @Override
    public String resolveVideoUrl(String url) {
        String current = url;
        for (int hop = 0; hop < 5 && !TextUtils.isEmpty(current); hop++) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(current).openConnection();
                conn.setRequestProperty("user-agent",
                        "Mozilla/5.0 (iPhone; CPU iPhone OS 13_2_3 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.3 Mobile/15E148 Safari/604.1");
                conn.setInstanceFollowRedirects(false);
                int code = conn.getResponseCode();
                String location = conn.getHeaderField("Location");
                if (code < 300 || code >= 400 || TextUtils.isEmpty(location)) {
                    break;
                }
                // Location may be relative to the current address.
                current = new URL(new URL(current), location).toString();
            } catch (IOException e) {
                break;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return current;
    }
}
