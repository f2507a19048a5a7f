// Stand-in for the app's backend, its SMS gateway and the video sites that share links point to
// (see the class comment).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend (hosts api.example, service.example, api.service.example,
 * login.service.example and backend.example), the SMS gateway behind it and the video sites that
 * share links point to. One HTTP server on 127.0.0.1 with its state in memory; the config, update,
 * recharge items and sign-in rewards come from backend-data.json beside this class.
 *
 * <p>Calls are POSTs routed by path alone; each answers {code, message, data}: 0 success,
 * 1 session expired, 2 no uses left (data holds the caller's token), 3 request refused (the message
 * says why), 4 not logged in, 5 system error. Any other GET is a video-site page, a video file or a
 * plain web page. The app reaches it when the system property "watermark.baseUrl" holds baseUrl().
 */
public class BackendServer {

    private static final int OK = 0;
    private static final int EXPIRED = 1;
    private static final int NO_USES = 2;
    private static final int REFUSED = 3;
    private static final int NO_LOGIN = 4;
    private static final int SYSTEM = 5;
    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final String HTML_TYPE = "text/html; charset=utf-8";
    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

    /** The sample video every video site serves; made once per JVM with Debian's ffmpeg. */
    private static File sampleVideo;

    private final HttpServer http;
    private final JSONObject data;
    private final File video;
    private final SecureRandom random = new SecureRandom();
    /** phone -> last code "sent" (the SMS gateway's outbox) */
    private final Map<String, String> outbox = new HashMap<>();
    /** phone -> code not yet used for a login */
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    /** access token -> user; a user's older tokens stay here so they can be told apart from unknown ones */
    private final Map<String, User> sessions = new HashMap<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final List<Map<String, String>> installs = new ArrayList<>();
    private LocalDate fixedToday;

    /** A user; none is VIP, since no order is ever paid here. */
    private static class User {
        String id;
        String phone;
        String token;
        LocalDate day;
        int usesLeft;
        int spentToday;
        final Set<LocalDate> signed = new HashSet<>();
        /** "weekStart/rewardType" of the rewards claimed */
        final Set<String> claimed = new HashSet<>();
    }

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/server/backend-data.json")) {
            if (in == null) {
                throw new IOException("server/backend-data.json is not on the class path");
            }
            data = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        video = sampleVideo();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The last SMS code sent to phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return outbox.get(phone);
    }

    /** The uses left today of the user with that phone, or -1 when there is no such user. */
    public synchronized int usesLeft(String phone) {
        User user = users.get(phone);
        return user == null ? -1 : refresh(user).usesLeft;
    }

    /** The access token of the user's latest login, or null. */
    public synchronized String accessToken(String phone) {
        User user = users.get(phone);
        return user == null ? null : user.token;
    }

    /** Copies of the orders recorded (orderId, phone, type, rechargeItemId, amount, status, created). */
    public synchronized List<Map<String, Object>> orders() {
        List<Map<String, Object>> copies = new ArrayList<>();
        for (JSONObject order : orders) {
            copies.add(new LinkedHashMap<>(order));
        }
        return copies;
    }

    /** The installs recorded, each the query parameters the app sent. */
    public synchronized List<Map<String, String>> installs() {
        return new ArrayList<>(installs);
    }

    /** Sets the date the server takes as today (null: the system date), so tests can span days. */
    public synchronized void setToday(LocalDate today) {
        fixedToday = today;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("POST".equals(exchange.getRequestMethod())) {
                JSONObject answer;
                synchronized (this) {
                    answer = call(path, exchange);
                }
                int status = answer == null ? 404 : 200;
                if (answer == null) {
                    answer = result(SYSTEM, "No such call: " + path, null);
                }
                send(exchange, status, JSON_TYPE, JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue));
            } else {
                site(exchange, path);
            }
        } catch (Exception e) {
            send(exchange, 500, JSON_TYPE, JSON.toJSONString(result(SYSTEM, e.toString(), null)));
        } finally {
            exchange.close();
        }
    }

    /** Answers one API call, or null for an unknown path. */
    private JSONObject call(String path, HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        JSONObject in;
        try {
            in = body.trim().isEmpty() ? null : JSON.parseObject(body);
        } catch (JSONException e) {
            return result(REFUSED, "The request body is not a JSON object", null);
        }
        if (in == null) {
            in = new JSONObject();
        }
        switch (path) {
            case "/Sms/send":
                return sendSms(in.getString("phone"));
            case "/user/login":
                return login(in.getString("phone"), in.getString("inputCode"));
            case "/user/oneClickLogin":
                return result(REFUSED, "One-key login needs the carrier's number check, which is not available here; log in with an SMS code", null);
            case "/config/ConfigInfo":
                return result(OK, "", data.getJSONObject("config"));
            case "/config/update":
                return result(OK, "", data.getJSONObject("update"));
            case "/installInfo/addInstallInfo":
                installs.add(query(exchange.getRequestURI().getRawQuery()));
                return result(OK, "Install recorded", null);
            case "/rechargeItem/getRechargeItemList":
                return result(OK, "", data.getJSONArray("rechargeItems"));
            case "/user/info":
            case "/user/consume":
            case "/user/withdraw":
            case "/reward/AdvertReward":
            case "/signIn/getSignInfo":
            case "/signIn/Sign":
            case "/reward/SignReward":
            case "/userOrder/saveOrder":
                return userCall(path, exchange.getRequestHeaders().getFirst("Authorization"), in);
            default:
                return null;
        }
    }

    private JSONObject userCall(String path, String authorization, JSONObject in) {
        String token = null;
        if (authorization != null && authorization.startsWith("Bearer ")) {
            token = authorization.substring("Bearer ".length()).trim();
        }
        User user = token == null ? null : sessions.get(token);
        if (user == null) {
            return result(NO_LOGIN, "Not logged in", null);
        }
        refresh(user);
        boolean current = token.equals(user.token);
        if (path.equals("/user/info")) {
            return result(OK, "", userBean(user, current));
        }
        if (!current) {
            return result(EXPIRED, "Session expired: the account logged in elsewhere", null);
        }
        switch (path) {
            case "/user/consume":
                if (user.usesLeft <= 0) {
                    return result(NO_USES, "No uses left today", tokenOf(user));
                }
                user.usesLeft--;
                user.spentToday++;
                return result(OK, "Uses left today: " + user.usesLeft, uses(user));
            case "/user/withdraw":
                if (user.spentToday <= 0) {
                    return result(REFUSED, "No use spent today to give back", null);
                }
                user.spentToday--;
                user.usesLeft++;
                return result(OK, "Use given back; uses left today: " + user.usesLeft, uses(user));
            case "/reward/AdvertReward":
                user.usesLeft++;
                return result(OK, "One use added; uses left today: " + user.usesLeft, uses(user));
            case "/signIn/getSignInfo":
                return result(OK, "", signInfo(user));
            case "/signIn/Sign":
                if (!user.signed.add(today())) {
                    return result(REFUSED, "Already signed in today", null);
                }
                return result(OK, "Signed in", signInfo(user));
            case "/reward/SignReward":
                return claim(user, in.getString("rewardType"));
            default:
                return saveOrder(user, in.getIntValue("type"), in.getString("rechargeItemId"));
        }
    }

    private JSONObject sendSms(String phone) {
        if (phone == null || !phone.matches("\\d{6,15}")) {
            return result(REFUSED, "Enter a valid phone number", null);
        }
        String code = String.format("%06d", random.nextInt(1000000));
        outbox.put(phone, code);
        pendingCodes.put(phone, code);
        // the delivery: whoever runs the app by hand reads the code here
        System.out.println("SMS to " + phone + ": login code " + code);
        return result(OK, "Code sent", null);
    }

    private JSONObject login(String phone, String code) {
        if (phone == null || phone.isEmpty()) {
            return result(REFUSED, "Enter the phone number", null);
        }
        if (code == null || code.isEmpty()) {
            return result(REFUSED, "Enter the SMS code", null);
        }
        if (!code.equals(pendingCodes.get(phone))) {
            return result(REFUSED, "Wrong SMS code", null);
        }
        pendingCodes.remove(phone);
        User user = users.get(phone);
        if (user == null) {
            user = new User();
            user.id = String.valueOf(100001 + users.size());
            user.phone = phone;
            users.put(phone, user);
            refresh(user);
        }
        user.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(user.token, user);
        return result(OK, "Logged in", tokenOf(user));
    }

    private JSONObject claim(User user, String rewardType) {
        for (Object item : signInfo(user).getJSONArray("rtList")) {
            JSONObject reward = (JSONObject) item;
            if (!reward.getString("rewardType").equals(rewardType)) {
                continue;
            }
            if ("2".equals(reward.getString("status"))) {
                return result(REFUSED, "Reward already claimed this week", null);
            }
            if (!"1".equals(reward.getString("status"))) {
                return result(REFUSED, "Sign in on " + rewardType + " days this week to claim this reward", null);
            }
            user.claimed.add(weekStart() + "/" + rewardType);
            int award = reward.getIntValue("awardNumber");
            user.usesLeft += award;
            return result(OK, award + " uses added", signInfo(user));
        }
        return result(REFUSED, "No such reward", null);
    }

    private JSONObject saveOrder(User user, int type, String itemId) {
        JSONObject item = rechargeItem(itemId);
        if (item == null) {
            return result(REFUSED, "No such recharge item", null);
        }
        if (type != 1 && type != 2) {
            return result(REFUSED, "Unknown pay type", null);
        }
        JSONObject order = new JSONObject(true);
        order.put("orderId", "O" + System.currentTimeMillis() + "-" + (orders.size() + 1));
        order.put("phone", user.phone);
        order.put("type", type);
        order.put("rechargeItemId", itemId);
        order.put("amount", item.getString("cost"));
        order.put("status", "unpaid");
        order.put("created", System.currentTimeMillis());
        orders.add(order);
        JSONObject answer = new JSONObject(true);
        if (type == 2) {
            // unsigned: only the Alipay stand-in reads it, and it answers unpaid
            answer.put("orderString", "out_trade_no=" + order.getString("orderId") + "&total_amount="
                    + item.getString("cost") + "&subject=" + item.getString("name") + "&product_code=QUICK_MSECURITY_PAY");
        } else {
            answer.put("orderId", order.getString("orderId"));
        }
        return result(OK, "Order saved", answer);
    }

    /** The SignInBean of the current week (Monday to Sunday). */
    private JSONObject signInfo(User user) {
        LocalDate start = weekStart();
        Set<Integer> rewardDays = new HashSet<>();
        for (Object reward : data.getJSONArray("signRewards")) {
            rewardDays.add(((JSONObject) reward).getIntValue("rewardType"));
        }
        int num = 0;
        JSONArray days = new JSONArray();
        for (int i = 0; i < 7; i++) {
            LocalDate day = start.plusDays(i);
            boolean signed = user.signed.contains(day);
            num += signed ? 1 : 0;
            JSONObject sr = new JSONObject(true);
            sr.put("dt", day.format(DAY));
            sr.put("ck", signed);
            sr.put("reward", rewardDays.contains(i + 1));
            days.add(sr);
        }
        JSONArray rewards = new JSONArray();
        for (Object item : data.getJSONArray("signRewards")) {
            JSONObject reward = (JSONObject) item;
            String type = reward.getString("rewardType");
            JSONObject rt = new JSONObject(true);
            rt.put("rewardType", type);
            rt.put("awardNumber", reward.getString("awardNumber"));
            rt.put("status", user.claimed.contains(start + "/" + type) ? "2" : num >= Integer.parseInt(type) ? "1" : "0");
            rewards.add(rt);
        }
        JSONObject bean = new JSONObject(true);
        bean.put("num", String.valueOf(num));
        bean.put("sign", user.signed.contains(today()));
        bean.put("no", today().format(DAY));
        bean.put("srList", days);
        bean.put("rtList", rewards);
        return bean;
    }

    private JSONObject userBean(User user, boolean current) {
        JSONObject bean = new JSONObject(true);
        bean.put("userId", user.id);
        bean.put("userName", "User " + user.phone.substring(Math.max(0, user.phone.length() - 4)));
        bean.put("phone", user.phone);
        bean.put("isVip", 0);
        bean.put("cost", user.usesLeft);
        bean.put("expireTime", 0);
        bean.put("isMySelfUse", current ? 1 : 0);
        return bean;
    }

    private JSONObject rechargeItem(String id) {
        for (Object item : data.getJSONArray("rechargeItems")) {
            if (((JSONObject) item).getString("id").equals(id)) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** Starts a new day's count when the user's day has passed. */
    private User refresh(User user) {
        if (!today().equals(user.day)) {
            user.day = today();
            user.usesLeft = data.getIntValue("dailyUses");
            user.spentToday = 0;
        }
        return user;
    }

    private static JSONObject tokenOf(User user) {
        JSONObject token = new JSONObject(true);
        token.put("tokenType", "Bearer");
        token.put("accessToken", user.token);
        return token;
    }

    private static JSONObject uses(User user) {
        JSONObject uses = new JSONObject(true);
        uses.put("cost", user.usesLeft);
        return uses;
    }

    private LocalDate today() {
        return fixedToday != null ? fixedToday : LocalDate.now();
    }

    private LocalDate weekStart() {
        return today().with(DayOfWeek.MONDAY);
    }

    private static JSONObject result(int code, String message, Object data) {
        JSONObject result = new JSONObject(true);
        result.put("code", code);
        result.put("message", message);
        result.put("data", data);
        return result;
    }

    /**
     * The video sites: share pages that carry each platform's marker (douyin: a video src with
     * "playwm"; huoshan: a video src with "video_id="; kuaishou: a "srcNoMark" JSON field), the
     * play address (douyin's src with "play" for "playwm"), which redirects to the sample video,
     * and the video itself. Any other path is a plain web page.
     */
    private void site(HttpExchange exchange, String path) throws IOException {
        String[] parts = path.split("/");
        String id = parts.length > 0 ? parts[parts.length - 1].replaceAll("[^A-Za-z0-9_-]", "") : "";
        if (id.isEmpty()) {
            id = "video";
        }
        String videoUrl = baseUrl() + "/video/" + id + ".mp4";
        if (path.startsWith("/share/douyin/")) {
            sharePage(exchange, "<video src=\"" + baseUrl() + "/video/playwm/" + id + "\" controls></video>");
        } else if (path.startsWith("/share/huoshan/")) {
            sharePage(exchange, "<video src=\"" + baseUrl() + "/video/huoshan/?video_id=" + id + "&amp;line=0\" controls></video>");
        } else if (path.startsWith("/share/kuaishou/")) {
            sharePage(exchange, "<video src=\"" + videoUrl + "?wm=1\" controls></video>\n<script>window.pageData = "
                    + "{\"photo\":{\"srcNoMark\":\"" + videoUrl + "\"},\"id\":\"" + id + "\"};</script>");
        } else if (path.startsWith("/video/play/")) {
            exchange.getResponseHeaders().set("Location", videoUrl);
            exchange.sendResponseHeaders(302, -1);
        } else if (path.startsWith("/video/")) {
            byte[] bytes = Files.readAllBytes(video.toPath());
            exchange.getResponseHeaders().set("Content-Type", "video/mp4");
            write(exchange, 200, bytes);
        } else {
            String title = parts.length == 0 ? "home" : id.replace('-', ' ');
            send(exchange, 200, HTML_TYPE, "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head>\n<body><h1>" + title + "</h1>\n<p>The " + title + " page of the app's web site.</p></body></html>\n");
        }
    }

    private static void sharePage(HttpExchange exchange, String content) throws IOException {
        send(exchange, 200, HTML_TYPE, "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Shared video</title></head>\n<body>\n"
                + content + "\n</body></html>\n");
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        write(exchange, status, bytes);
    }

    private static void write(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery == null) {
            return params;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (IllegalArgumentException e) {
                // the app appends values unencoded; keep such a value as sent
            }
            params.put(key, value);
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static synchronized File sampleVideo() throws IOException {
        if (sampleVideo != null && sampleVideo.isFile()) {
            return sampleVideo;
        }
        File dir = Files.createTempDirectory("backend-server").toFile();
        File out = new File(dir, "sample.mp4");
        File log = new File(dir, "ffmpeg.log");
        dir.deleteOnExit();
        out.deleteOnExit();
        log.deleteOnExit();
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "testsrc=size=160x120:rate=10", "-t", "1", "-pix_fmt", "yuv420p", out.getPath())
                .redirectErrorStream(true).redirectOutput(log).start();
        try {
            if (process.waitFor() != 0 || !out.isFile()) {
                throw new IOException("ffmpeg could not make the sample video: "
                        + new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
            }
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while making the sample video", e);
        }
        sampleVideo = out;
        return out;
    }
}
