/*
 * Implements the extraction model: daily bookkeeping through app preference and counter helpers,
 * platform detection by substring, and three ways of finding a playable video address in fetched
 * page HTML. The HTML lookups run synchronously on the caller's thread and report through the
 * listener. Success uses code 3 with the address and failure uses code -1; the share-link lookup
 * reports success with code 1. fetchWatermarkFreeUrl also makes a blocking HTTP request, so it
 * must not run on the Android main thread.
 */
package app.extract.repository;

import android.text.TextUtils;

import app.extract.contract.ExtractRepository;
import app.mvp.contract.ResultListener;
import app.util.AppUtils;

import app.tools.common.util.DebugLog;
import org.jsoup.Jsoup;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExtractRepositoryImpl implements ExtractRepository {

    /**
     * Until saveExtractTime has stored a value, the default 0 is compared, so the first run counts
     * as a new day unless today's key is itself 0.
     */
    @Override
    public boolean isNewDay() {
        return AppUtils.getPrefInt("", "extract_time", 0) != AppUtils.getTodayKey();
    }

    /**
     * Checks are case-sensitive and run in order, so a URL containing both douyin and kuaishou
     * yields DOUYIN; a null url throws NullPointerException.
     */
    @Override
    public ExtractPlatform detectPlatform(String url) {
        if (url.indexOf("douyin") != -1) {
            return ExtractPlatform.DOUYIN;
        }
        if (url.indexOf("huoshan") != -1) {
            return ExtractPlatform.HUOSHAN;
        }
        if (url.indexOf("kuaishou") != -1) {
            return ExtractPlatform.KUAISHOU;
        }
        return ExtractPlatform.OTHER;
    }

    @Override
    public int getRemainingTimes() {
        return AppUtils.getDailyCount();
    }

    @Override
    public boolean isVip() {
        return AppUtils.isVip();
    }

    @Override
    public void fetchShareLink(String content, ResultListener listener) {
        String shareUrl = "";
        String regular = "";
        Pattern pattern = Pattern.compile(regular, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(content);
        if (matcher.find())
            shareUrl = matcher.group();
        if (!TextUtils.isEmpty(shareUrl)) {
            listener.onSuccess(1, shareUrl);
        } else {
            listener.onFailure(-1, "没有获取到分享链接");
        }
    }

    /**
     * Storing today's key makes isNewDay return false for the rest of the day.
     */
    @Override
    public void saveExtractTime() {
        AppUtils.savePrefInt("", "extract_time", AppUtils.getTodayKey());
    }

    @Override
    public void extractNoWatermarkUrl(String html, ResultListener listener) {
        Document doc = Jsoup.parse(html);
        if (doc == null) {
            listener.onFailure(-1, "");
            DebugLog.log("");
            return;
        }
        int startIndex = html.indexOf("srcNoMark\":\"http");
        // Without the closing marker after the address the page fails like one without the key.
        if (startIndex != -1 && html.indexOf("\"},", startIndex) != -1) {
            String url = html.substring(startIndex + "srcNoMark\":\"".length());
            String videoUrl = url.substring(0, url.indexOf("\"},"));
            listener.onSuccess(3, videoUrl);
        } else {
            listener.onFailure(-1, "");
        }
    }

    /**
     * Takes the src of the first video element that has one, swapping playwm for play; for example
     * .../playwm/?id=7 becomes .../play/?id=7.
     */
    @Override
    public void fetchWatermarkFreeUrl(String htmlContent, ResultListener listener) {
        Document doc = Jsoup.parse(htmlContent);
        if (doc == null) {
            listener.onFailure(-1, "");
            DebugLog.log("");
            return;
        }
        String url = "";
        for (Element video : doc.getElementsByTag("video")) {
            if (video.hasAttr("src")) {
                url = video.attr("src");
                break;
            }
        }
        if (!TextUtils.isEmpty(url)) {
            String videoUrl = url.replace("playwm", "play");
            String redirectUrl = "";
            URL Url;
            try {
                Url = new URL(videoUrl);
                HttpURLConnection conn = (HttpURLConnection) Url.openConnection();

                conn.setRequestProperty("user-agent",
                        "Mozilla/5.0.html (iPhone; U; CPU iPhone OS 4_3_3 like Mac OS X; en-us) AppleWebKit/533.17.9 (KHTML, like Gecko) Version/5.0.html.2 Mobile/8J2 Safari/6533.18.5 ");
                // Redirects are not followed, so a 302 Location header can be read and reported in
                // place of the media itself. Any other status, or a missing header, keeps the
                // rewritten address.
                conn.setInstanceFollowRedirects(false);
                int code = conn.getResponseCode();
                if (HttpURLConnection.HTTP_MOVED_TEMP == code) {
                    redirectUrl = conn.getHeaderField("Location");
                }

                if (redirectUrl != null && !redirectUrl.equals("")) {
                    videoUrl = redirectUrl;
                }

                conn.disconnect();

            } catch (IOException e1) {
                e1.printStackTrace();
            }
            if (!TextUtils.isEmpty(videoUrl)) {
                listener.onSuccess(3, videoUrl);
            } else {
                listener.onFailure(-1, "");
                DebugLog.log("");
            }
        } else {
            listener.onFailure(-1, "");
            DebugLog.log("");
        }
    }

    /**
     * Serializes every video element back to HTML and takes the text between the first video_id=
     * and the next &. For example, src="...?video_id=ab12&line=0" gives ab12, which is then
     * appended to the fixed playback URL.
     */
    @Override
    public void fetchVideoUrlByVideoId(String html, ResultListener listener) {
        Document doc = Jsoup.parse(html);
        if (doc == null) {
            listener.onFailure(-1, "");
            DebugLog.log("");
            return;
        }
        String videoHtml = doc.getElementsByTag("video").toString();
        if (videoHtml.contains("video_id")) {
            String videoId = videoHtml.split("video_id=")[1].split("&")[0];
            DebugLog.log("" + videoId);
            String videoUrl = "http://hotsoon.snssdk.com/hotsoon/item/video/_playback/?video_id=" + videoId;
            listener.onSuccess(3, videoUrl);
        } else {
            listener.onFailure(-1, "");
        }
    }
}
