/*
 * Static helpers for an Android app that build the one-key login page configuration, keep login,
 * VIP and daily free-count state in SharedPreferences, serialize objects into preferences, clean
 * cache and download files, and sign and send download logs. Most preference helpers open their
 * file through MainApplication.instance, so the application object must exist before they run.
 * saveObject and loadObject instead share the lazily set static prefs field. logout chains several
 * of those writers to clear the session and reset the daily count to DAILY_FREE_COUNT. The cleanup
 * paths rely on overwriteAndDeleteFile and the recursive deletePath.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.net.listener.DecrementingLoadListener;
import app.net.listener.NoOpLoadListener;
import app.login.listener.OneKeyLoginBinder;
import app.login.marker.OneKeyListener;
import thread.pool.LazyThreadPool;

import common.util.FileUtils;
import app.tools.common.util.DebugLog;
import c.f.b.a.b.a.e$h;
import c.g.a.i.j;
import c.o.a.c.g$m;
import c.o.a.c.g$n;
import c.o.a.c.g$y;
import c.o.a.c.o;
import c.o.a.d.a.g_2;
import c.o.a.d.b.e.i;
import c.o.a.d.b.e.p;
import c.o.a.d.b.k.q;

import com.mivivel.watermark.MainApplication;
import com.mivivel.watermark.R;
import com.mivivel.watermark.busness.mine.login.activity.OneKeyLoginActivity;
import com.mivivel.watermark.net.AppConfig;
import com.mivivel.watermark.net.AppNet;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * 功能描述：没有分类的乱七八糟工具类
 */
public class AppUtils {

    public static boolean initialized;
    public static g$m downloadHandler;
    public static g$n downloadNotifier;

    /**
     * Loads drawables and string resources, inflates two custom views, assigns fields on a
     * c.g.a.g.c_2.a_2 builder, and returns builder.a() once every field is set. The assignments do
     * not depend on each other, except that E1 must exist before the custom view entry is added.
     * listener may be null; when it is not, it must be a OneKeyLoginBinder, because the click
     * handler casts it.
     */
    public static c.g.a.g.c_2 buildOneKeyLoginConfig(Context context, OneKeyListener listener) {

        Drawable logoDrawable = context.getResources().getDrawable(R.mipmap.ic_launcher);
        Drawable shanYanLoginBtn = context.getResources().getDrawable(R.drawable.shanyan_auth_bt);
        Drawable shanYanBackgroundImg = context.getResources().getDrawable(R.drawable.shanyan_auth_white_bg);
        Drawable titleBackIcon = context.getResources().getDrawable(R.drawable.ic_titlebar_back_dark_icon);
        Drawable agreeIcon = context.getResources().getDrawable(R.mipmap.ic_one_key_login_agree_icon);
        Drawable notAgreeIcon = context.getResources().getDrawable(R.mipmap.ic_code_login_not_agree_icon);

        //自定义授权页的loading view
        RelativeLayout shanyanLoadingView = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_shanyan_loading_layout, null);
        // The loading view fills its parent and starts as GONE, so it stays hidden until something
        // else makes it visible.
        shanyanLoadingView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        //默认不显示loading样式
        shanyanLoadingView.setVisibility(View.GONE);

        //自定义授权页控件
        RelativeLayout otherLoginView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_other_login_item, null);

        // The alternative login row wraps its content, has no margins and is centred horizontally
        // inside its RelativeLayout parent.
        RelativeLayout.LayoutParams otherLoginParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        otherLoginParams.setMargins(0, 0, 0, 0);
        otherLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherLoginView.setLayoutParams(otherLoginParams);
        // A click does nothing when listener is null. Otherwise the cast to OneKeyLoginBinder
        // supplies the activity to switch, and any other OneKeyListener type throws
        // ClassCastException here.
        otherLoginView.findViewById(R.id.tv_to_code_login).setOnClickListener(v -> {
            if (listener != null) {
                // 切换到验证码登录
                OneKeyLoginActivity.switchToUseCodeLogin(((OneKeyLoginBinder)listener).activity);
                c.g.a.a_2.b().a();
            }
        });

        c.g.a.g.c_2.a_2 builder = new c.g.a.g.c_2.a_2();
        //自定义返回箭头
        builder.w = titleBackIcon;
        builder.f = false;
        builder.m1 = shanyanLoadingView;
        // E1 is created only when absent, so an existing list is kept and the entry below is
        // appended to it.
        if (builder.E1 == null) {
            builder.E1 = new ArrayList<>();
        }
        // otherLoginView reaches the builder only through this entry's c field, so dropping the
        // add below also drops the row and its click handler.
        j config = new j();
        config.a = true;
        config.b = false;
        config.c = otherLoginView;
        config.d = null;
        builder.E1.add(config);
        //弹出动画
        builder.o1 = "anim_fade_in";
        //退出动画
        builder.p1 = "anim_fade_out";
        //状态栏颜色
        builder.o = Color.parseColor("");
        //标题栏内容、文字颜色
        builder.p = context.getResources().getString(R.string.login_title);
        builder.q = Color.parseColor("");
        builder.r = Gravity.CENTER;

        builder.v = 9;
        builder.A = Gravity.CENTER;
        builder.B = true;
        builder.C = 4;

        //自定义授权页背景
        builder.a = shanYanBackgroundImg;

        //图标
        builder.H = false;
        builder.I = logoDrawable;
        builder.F = 131;
        builder.G = 131;
        builder.l1 = 0;

        builder.L = Color.parseColor("");
        builder.N = 149;
        builder.Q = Gravity.CENTER;

        builder.Y = false;
        builder.X = 12;
        builder.V = Color.parseColor("");
        builder.S = 173;

        // 登录按钮
        builder.f0 = true;
        builder.h0 = context.getResources().getString(R.string.one_key_login_button_text);
        builder.m0 = 0xFFFFFFFF;
        builder.n0 = shanYanLoginBtn;
        builder.g0 = Gravity.CENTER;
        builder.p0 = 42;
        builder.j0 = 250;
        builder.o0 = 311;

        builder.U0 = 10;
        builder.V0 = 10;

        // check 图标
        builder.t0 = agreeIcon;
        builder.s0 = notAgreeIcon;

        // 协议
        // 用户协议地址url
        String userProtocol = context.getResources().getString(R.string.mine_user_protocol);
        String userProtocolUrl = context.getResources().getString(R.string.url_user_protocol);
        // The title and URL are taken only as a pair: when e$h.f accepts both they are copied,
        // otherwise both builder fields are cleared together, so a title is never set without its
        // URL.
        if (e$h.f(userProtocol) && e$h.f(userProtocolUrl)) {
            builder.K0 = userProtocol;
            builder.L0 = userProtocolUrl;
        } else {
            builder.K0 = "";
            builder.L0 = "";
        }
        // 隐私协议地址url
        String privacyProtocol = context.getResources().getString(R.string.mine_privacy_protocol);
        String privacyProtocolUrl = context.getResources().getString(R.string.url_privacy_protocol);
        // Same pairing rule, applied to the privacy protocol title and URL.
        if (e$h.f(privacyProtocol) && e$h.f(privacyProtocolUrl)) {
            builder.M0 = privacyProtocol;
            builder.N0 = privacyProtocolUrl;
        } else {
            builder.M0 = "";
            builder.N0 = "";
        }
        // 协议颜色
        builder.Q0 = Color.parseColor("");
        builder.R0 = Color.parseColor("");
        String protocolPrefixTV = context.getResources().getString(R.string.one_key_login_bottom_agree_text1);
        String protocolConnector = context.getResources().getString(R.string.one_key_login_bottom_agree_text2);
        String protocolPrefixTVOperator = context.getResources().getString(R.string.one_key_login_bottom_agree_text3);
        // The third agreement string is used as a format template and filled with the app name
        // resource; a template with no format specifier comes back unchanged.
        protocolPrefixTVOperator = String.format(protocolPrefixTVOperator, context.getResources().getString(com.umeng.umzid.R.string.app_name));
        // 协议文字内容
        builder.E0 = protocolPrefixTV;
        builder.F0 = protocolConnector;
        builder.G0 = "";
        builder.H0 = "";
        builder.I0 = protocolPrefixTVOperator;
        builder.z0 = 16;
        builder.u0 = true;
        builder.J0 = 10;
        builder.B0 = 26;

        return builder.a();
    }

    /**
     * Serializes object with Java serialization, Base64-encodes the bytes with DEFAULT flags and
     * stores the text under key in the shared "config" preferences. It returns false when
     * serialization throws, for example NotSerializableException for a type that is not
     * Serializable. apply() writes to disk later, so true means the in-memory value was updated.
     */
    public static <T> boolean saveObject(Context context, String key, T object) {
        // prefs is created from the first caller's context and reused afterwards, so later context
        // arguments are ignored once it is set.
        if(prefs==null){
            prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            String temp = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            prefs.edit().putString(key, temp).apply();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shared by saveObject and loadObject and assigned by whichever of them runs first; the other
     * preference helpers open their files separately.
     */
    public static SharedPreferences prefs;

    /**
     * Reverses saveObject by reading the Base64 text, decoding it and deserializing the object. A
     * missing key returns null before any decoding, and a stream or class failure is printed and
     * also yields null. The cast to T is unchecked, so a wrong expected type fails with
     * ClassCastException at the caller's assignment, not here.
     */
    public static <T> T loadObject(Context context, String key) {

        if(prefs==null){
            prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        }
        Object object = null;
        String temp = prefs.getString(key, null);

        if(temp == null) return null;

        byte[] decodedBytes = Base64.decode(temp.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(decodedBytes);

        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            object = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (T) object;
    }

    /**
     * Clears the session by marking the user logged out, clearing the vip flag and the stored
     * phone string, zeroing the saved timestamp, restoring the daily count to DAILY_FREE_COUNT and
     * clearing the saved token, in that order.
     */
    public static void logout() {
        saveLoginState(false);
        savePrefBoolean("", "vip", false);
        savePrefString("", "", "");
        savePrefString("", "phone", "");
        saveTimestamp((long) 0);
        savePrefString("", "", "");

        resetDailyCount(DAILY_FREE_COUNT);
        AppConfig.saveToken(null);

        c.g.a.a_2.b().a(new NoOpLoadListener());
    }

    /**
     * The caller's callback is not passed to AppNet.subSaveTimes directly; it is reached only
     * through the DecrementingLoadListener wrapper.
     */
    public static void reportSaveTimes(AppNet.OnLoadFinish onGetInfoFinish) {
        AppNet.subSaveTimes(new DecrementingLoadListener(onGetInfoFinish));
    }

    /**
     * Writes the event text to the debug log, then passes the same text as the event id to
     * MobclickAgent.onEvent, with the application instance as context.
     */
    public static void trackEvent(String content) {
        DebugLog.log(content);
        MobclickAgent.onEvent(MainApplication.instance, content);
    }

    /**
     * Sums the internal and external cache directory sizes and picks a unit with 1024-based
     * thresholds. For 1536 bytes the first test fails and the second passes, so 1536 / 1024.0 =
     * 1.5 goes to String.format. For 3145728 bytes the third branch gives 3145728 / 1048576.0 =
     * 3.0. A negative total raises IllegalArgumentException.
     */
    public static String formatCacheSize(Context context) {
        long cacheSize = FileUtils.dirSize(context.getCacheDir());
        cacheSize += FileUtils.dirSize(context.getExternalCacheDir());
        String result = "";
        if (cacheSize < 0) {
            throw new IllegalArgumentException("byteSize shouldn't be less than zero!");
        } else if (cacheSize < 1024) {
            result = String.format("", cacheSize + 0.0);
        } else if (cacheSize < 1024 * 1024) {
            result = String.format("", cacheSize / 1024.0);
        } else if (cacheSize < 1024 * 1024 * 1024) {
            result = String.format("", cacheSize / 1048576.0);
        } else {
            result = String.format("", cacheSize / 1073741824.0);
        }
        return result;
    }

    /** 覆盖文件内容后删除文件 */
    public static void overwriteAndDeleteFile(File f) {
        // Truncates the file and writes the single byte "1" before deleting it, so the old
        // contents are replaced on disk first. A write failure is printed and does not stop the
        // delete, whose boolean result is discarded.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            fos.write("1".getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        f.delete();
    }

    /** 递归删除文件或目录 */
    public static void deletePath(String path) {
        // Deletes a single file, or a directory depth first: children go before the directory
        // itself, because File.delete fails on a non-empty directory. A missing path returns at
        // once, and a null list() result returns without deleting anything.
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        String[] names = file.list();
        if (names == null) {
            return;
        }
        for (String name : names) {
            if (name != null) {
                String filePath;
                // Avoids a doubled separator: "/a/" plus "b" and "/a" plus "b" both become "/a/b".
                if (path.endsWith(File.separator)) {
                    filePath = path + name;
                } else {
                    filePath = path + File.separator + name;
                }
                File child = new File(filePath);
                if (child.isFile()) {
                    child.delete();
                }
                // Recursion goes through the path string, so each nested directory repeats the
                // same existence and listing checks.
                if (child.isDirectory()) {
                    deletePath(filePath);
                }
            }
        }
        file.delete();
    }

    /**
     * Both guards run before the settings lookup, so a null adSettings is never dereferenced, and
     * any mime type other than "application/ttpatch" returns false without reading
     * apk_update_handler_enable.
     */
    public static boolean isPatchMimeEnabled(c.o.a.d.b.m.a_2 adSettings, String mimeType) {
        if (adSettings == null) {
            return false;
        }
        if (!TextUtils.equals("application/ttpatch", mimeType)) {
            return false;
        }
        int enabled = adSettings.a("apk_update_handler_enable", 1);

        return enabled == 1;
    }

    /**
     * The && chain short-circuits, so the instanceof test and B() are evaluated only after t()
     * returns true; downloadInfo itself must be non-null.
     */
    public static boolean isResumableDownload(c.o.a.a.a.c.d_2 downloadInfo) {
        return downloadInfo.t() && downloadInfo instanceof c.o.a.b.a.a.c_2 && downloadInfo
                .B() == 1;
    }

    /**
     * Sends a signed log only when downloadInfo is present, g$y.e is set and the config holds a
     * non-empty upload_secret_key; otherwise it returns silently. The from and timestamp values
     * that hmacSha1 signs are the same ones placed in the map. Any exception while building or
     * sending is swallowed.
     */
    public static void reportDownloadLog(c.o.a.d.b.h.c_2 downloadInfo, long totalSize, String logExtra, String uuid) {
        if(downloadInfo == null)
            return;

        if (g$y.e == null) return;

        JSONObject config = g$y.f();
        String secretKey = config.optString("upload_secret_key");
        if(TextUtils.isEmpty(secretKey))
            return;

        try {
            Map<String, String> data = new HashMap<>();
            // g$y.h is created the first time a log gets this far, then reused for its a field on
            // later calls.
            if(g$y.h == null)
                g$y.h = new c.o.a.a.a.e.a_2(new c.o.a.a.a.e.a_2.a_3());
            String from = g$y.h.a;
            data.put("from", from);

            String timestamp = String.valueOf(System.currentTimeMillis());
            data.put("timestamp", timestamp);

            String signature = hmacSha1(from, timestamp, secretKey);
            data.put("signature", signature);

            JSONObject info = new JSONObject();
            info.put("", totalSize);
            info.put("log_extra", logExtra);
            info.put("download_url", downloadInfo.d);

            JSONObject requestInfo = new JSONObject();
            requestInfo.put("app_name", downloadInfo.Q());
            requestInfo.put("package_name", uuid);
            requestInfo.put("package_size", downloadInfo.U);

            // Only the first header named exactly User-Agent is copied; the match is
            // case-sensitive, and the loop stops there.
            List<c.o.a.d.b.h.f_2> headers = downloadInfo.i;
            if(headers != null && !headers.isEmpty()) {
                for(c.o.a.d.b.h.f_2 header : headers) {
                    if(TextUtils.equals(header.a, "User-Agent")) {
                        requestInfo.put("User-Agent", header.b);
                        break;
                    }
                }
            }

            // request_info and then info are stored as JSON text rather than nested objects, so
            // each level is a string inside its parent.
            info.put("request_info", requestInfo.toString());

            data.put("info", info.toString());
            o.a_2.a.a(new c.o.a.c.g$o.a_2(data));
        } catch (Exception e) {

        }
    }

    /**
     * Each preference helper opens the named file from MainApplication.instance in MODE_PRIVATE.
     * Writers use apply(), so getters see the new value at once while the disk write happens
     * later.
     */
    public static void savePrefString(String name, String key, String value) {
        MainApplication mainApplication = MainApplication.instance;
        SharedPreferences settings = mainApplication.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns the caller's value when the key is absent; a key that holds another type makes
     * getString throw ClassCastException.
     */
    public static String getPrefString(String name, String key, String value) {
        MainApplication mainApplication = MainApplication.instance;
        SharedPreferences settings = mainApplication.getSharedPreferences(name, Context.MODE_PRIVATE);
        return settings.getString(key, value);
    }

    /**
     * Pairs with isLoggedIn, which reads the same login key with false as its default.
     */
    public static void saveLoginState(boolean isLogin) {
        savePrefBoolean("", "login", isLogin);
    }

    public static void savePrefInt(String name, String key, int value) {
        MainApplication mainApplication = MainApplication.instance;
        SharedPreferences settings = mainApplication.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getPrefInt(String name, String key, int value) {
        MainApplication mainApplication = MainApplication.instance;
        SharedPreferences settings = mainApplication.getSharedPreferences(name, Context.MODE_PRIVATE);
        return settings.getInt(key, value);
    }

    public static void savePrefBoolean(String name, String key, boolean value) {
        MainApplication mainApplication = MainApplication.instance;
        SharedPreferences settings = mainApplication.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getPrefBoolean(String name, String key, boolean value) {
        MainApplication mainApplication = MainApplication.instance;
        SharedPreferences settings = mainApplication.getSharedPreferences(name, Context.MODE_PRIVATE);
        return settings.getBoolean(key, value);
    }

    /**
     * Stores value as a long; logout passes 0 to reset it.
     */
    public static void saveTimestamp(long value) {
        MainApplication mainApplication = MainApplication.instance;
        SharedPreferences settings = mainApplication.getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("", value);
        editor.apply();
    }

    /**
     * Reads the key as text and parses it. It returns 0 for a null object, a missing key or text
     * that does not parse. "12" gives 12, while a stored 12.5 reads as "12.5" and also gives 0.
     */
    public static long getLongFromJson(JSONObject object, String key) {
        long value = 0L;
        if (object == null) {
            return 0L;
        }
        String str = object.optString(key);
        try {
            value = Long.parseLong(str);
        } catch (NumberFormatException e) {
        }
        return value;
    }

    /**
     * Defaults to false, so a fresh install counts as logged out.
     */
    public static boolean isLoggedIn() {
        return getPrefBoolean("", "login", false);
    }

    /**
     * Defaults to false, and logout writes false.
     */
    public static boolean isVip() {
        return getPrefBoolean("", "vip", false);
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean isNotNull(Object obj) {
        return !isNull(obj);
    }

    /**
     * Treats null and type-specific sentinel values as empty: an empty String, a Date at epoch 0,
     * Long.MIN_VALUE, Integer.MIN_VALUE, an empty Collection or Map, a JSONObject with no keys,
     * and, for any other type, an empty toString. So isNotEmpty(0) is true and isNotEmpty(new
     * ArrayList<>()) is false.
     */
    public static boolean isNotEmpty(Object obj) {
        boolean isEmpty = true;

        if (!isNull(obj)) {

            if (obj instanceof String) {
                String objStr = (String) obj;
                isEmpty = objStr.equals("");

            } else if (obj instanceof Date) {
                Date objDate = (Date) obj;
                isEmpty = objDate.getTime() == 0;

            } else if (obj instanceof Long) {
                Long objLong = (Long) obj;
                isEmpty = objLong == Long.MIN_VALUE;

            } else if (obj instanceof Integer) {
                Integer objInt = (Integer) obj;
                isEmpty = objInt == Integer.MIN_VALUE;

            } else if (obj instanceof Collection) {
                Collection<?> c = (Collection<?>) obj;
                isEmpty = c.size() == 0;

            } else if (obj instanceof Map) {
                Map<?, ?> m = (Map<?, ?>) obj;
                isEmpty = m.size() == 0;

            } else if (obj instanceof JSONObject) {
                JSONObject json = (JSONObject) obj;
                isEmpty = !json.keys().hasNext();

            } else {
                String objStr = obj.toString();
                isEmpty = objStr.equals("");
            }
        }

        return !isEmpty;
    }

    /**
     * Orders ScanResult objects by the magnitude of their level. Levels are negative dBm, so -40
     * (magnitude 40) sorts before -70 (magnitude 70), which puts stronger signals first. Any other
     * element type throws ClassCastException.
     */
    public static class WifiSignalComparator implements Comparator<Object> {

        @Override
        public final int compare(Object o1, Object o2) {

            int ap1 = Math.abs(((ScanResult) o1).level);
            int ap2 = Math.abs(((ScanResult) o2).level);

            // Returns -1, 0 or 1 rather than a difference, which keeps the sign contract of
            // compare.
            return (ap1 > ap2) ? 1 : ((ap1 == ap2) ? 0 : -1);

        }
    }

    /**
     * Resolves the string through the application instance, so no Activity context is needed.
     */
    public static String getStringById(int id) {
        return MainApplication.instance.getString(id);
    }

    /**
     * Writes the count and then the day stamp from getTodayKey through savePrefInt, as two
     * separate apply() writes.
     */
    public static void savePrefDailyCount(int value) {
        savePrefInt("", "", value);
        savePrefInt("", "", getTodayKey());
    }

    /**
     * Encodes the local calendar day as a decimal number. Month 3 and day 7 add 3 * 100 + 7 = 307
     * to year * 10000, so later days compare greater. Calendar.MONTH starts at 0, hence the + 1.
     */
    public static int getTodayKey() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1; // 记得+1
        int day = cal.get(Calendar.DATE);

        return year * 10000 + month * 100 + day;
    }

    public static void resetDailyCount(int value) {
        savePrefDailyCount(value);
    }

    /**
     * Returns DAILY_FREE_COUNT when nothing has been stored yet.
     */
    public static int getDailyCount() {
        return getPrefInt("", "", DAILY_FREE_COUNT);
    }

    /**
     * Compares the stored int with today's key. On a match the stored int is read again and
     * returned; otherwise the count is reset to DAILY_FREE_COUNT and 3 is returned without a
     * further read.
     */
    public static int getDailyCountOrReset() {
        if (getPrefInt("", "", 0) == getTodayKey()) {
            return getPrefInt("", "", 0);
        } else {
            resetDailyCount(DAILY_FREE_COUNT);
            return DAILY_FREE_COUNT;
        }
    }

    /**
     * volatile, so a thread that skips the lock still sees a fully built pool once another thread
     * has published it.
     */
    public static volatile LazyThreadPool threadPool;

    /**
     * Double-checked locking: the unlocked check avoids synchronizing once the pool exists, and
     * the second check inside the lock stops two racing threads from each creating one. The pool
     * is built once, with arguments 4, 4 and 3000L.
     */
    public static LazyThreadPool getThreadPool() {
        if(AppUtils.threadPool == null) {
            synchronized (LazyThreadPool.class) {
                if(AppUtils.threadPool == null) {
                    AppUtils.threadPool = new LazyThreadPool(4, 4, 3000L);
                }
            }
        }
        return AppUtils.threadPool;
    }

    /**
     * Returns the DATA column of the first matching row, or null when the query gives no cursor or
     * no rows. getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks that
     * column, and the finally block closes the cursor on every path.
     */
    public static String queryFilePath(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String path = null;
        String column = MediaStore.Files.FileColumns.DATA;
        String[] projection = { column };
        try {
            // 内容提供者
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                path = cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Signs the from and timestamp text with HMAC-SHA1 under secretKey, with both converted using
     * the platform default charset. The 20-byte digest is Base64-encoded without line breaks,
     * giving 28 characters. Any failure is printed and an empty string is returned.
     */
    public static String hmacSha1(String from, String timestamp, String secretKey) {
        String signStr = from + "" + timestamp;
        byte[] data, key;
        try {
            data = signStr.getBytes();
            key = secretKey.getBytes();
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secretKeySpec);
            byte[] dest = mac.doFinal(data);
            return Base64.encodeToString(dest, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 清除掉可能存在的遗留文件
     */
    public static void clearStaleApkFiles() {

        // Scans the download records returned for the APK mime type and removes a saved file when
        // it is older than the expiry, or when a package with the same name is already installed
        // at the same or a higher versionCode. Null records and missing files are skipped.
        List<c.o.a.d.b.h.c_2> completeList = i.a(g$y.a()).a("application/vnd.android.package-archive");
        if (completeList != null && !completeList.isEmpty()) {
            for(int i = 0; i < completeList.size(); i++) {
                c.o.a.d.b.h.c_2 downloadInfo = completeList.get(i);
                if (downloadInfo != null) {
                    String savePath = downloadInfo.e + File.separator + downloadInfo.b;
                    File file = new File(savePath);
                    if (file.exists()) {
                        long now = System.currentTimeMillis();
                        // 已经下载完成的APK文件，默认保留7天
                        long create = file.lastModified();

                        // The hour setting is widened to long before multiplying, so 24 hours
                        // gives 24 * 3600000 = 86400000 ms. A value of 0 or less falls back to 7
                        // days, which is 604800000 ms.
                        long expiredTime = c.o.a.d.b.m.a_2.a(downloadInfo.P()).a("download_complete_file_expire_hours", 0) * 60L * 60 * 1000;
                        if(expiredTime <= 0) {
                            expiredTime = 7 * 24 * 60 * 60L * 1000L;
                        }

                        boolean shouldOperate = false;
                        // Age is measured from the file's last-modified time.
                        if (now - create >= expiredTime) {
                            shouldOperate = true;
                        } else {
                            // 如果文件存在，但是已经安装完成了，也干掉
                            boolean installed = false;
                            Context context = g$y.a();
                            if (context != null && !TextUtils.isEmpty(savePath)) {
                                try {
                                    File apkFile = new File(savePath);
                                    if (apkFile.exists()) {
                                        PackageInfo archiveInfo = context.getPackageManager()
                                                .getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);
                                        if (archiveInfo != null) {
                                            PackageInfo installedInfo = null;
                                            try {
                                                // NameNotFoundException leaves installedInfo null,
                                                // so the package counts as not installed and the
                                                // file is kept until it expires.
                                                installedInfo = context.getPackageManager().getPackageInfo(archiveInfo.packageName, 0);
                                            } catch (PackageManager.NameNotFoundException e) {
                                            }
                                            // Comparing versionCode keeps an APK that is newer
                                            // than the installed version.
                                            installed = installedInfo != null && archiveInfo.versionCode <= installedInfo.versionCode;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (installed) {
                                shouldOperate = true;
                            }
                        }
                        if (shouldOperate) {
                            // 清除文件
                            overwriteAndDeleteFile(file);
                        }
                    }
                }
            }
        }
    }

    /**
     * 清除超过过期时间的下载文件
     */
    public static void clearExpiredDownloads() {
        // Removes downloaded files whose age reaches the download_file_expire_hours setting, with
        // the same 7-day fallback. For each removed file it then calls g on i.a(g$y.a()) with that
        // record's P() value.
        g_2.b();
        i.a(g$y.a());
        c.o.a.d.b.e.d_2 downloadComponentManager = c.o.a.d.b.e.d_2.b();
        SparseArray<c.o.a.d.b.h.c_2> downloadInfoArray =
                new SparseArray<>();

        p localCache = q.a(false);
        // When q.a returns null, null is passed for that side instead of a mime list.
        List localDownloadingMimeTypes =
                localCache != null ? localCache.c("application/vnd.android.package-archive") : null;
        p remoteCache = q.a(true);
        List remoteDownloadingMimeTypes =
                remoteCache != null ? remoteCache.c("application/vnd.android.package-archive") : null;
        List<c.o.a.d.b.h.c_2> downloadInfoList =
                downloadComponentManager.a(localDownloadingMimeTypes, remoteDownloadingMimeTypes, downloadInfoArray);
        // An empty result returns before any file is checked; downloadInfoList must not be null
        // here.
        if (downloadInfoList.size() <= 0) {
            return;
        }
        for (int index = 0; index < downloadInfoList.size(); index++) {
            c.o.a.d.b.h.c_2 downloadInfo = downloadInfoList.get(index);
            File file = new File(downloadInfo.e, downloadInfo.S());
            long now = System.currentTimeMillis();

            long create = file.lastModified();

            long expiredTime = c.o.a.d.b.m.a_2.a(downloadInfo.P()).a("download_file_expire_hours", 0) * 60L * 60 * 1000;
            if(expiredTime <= 0) {
                expiredTime = 7 * 24 * 60 * 60L * 1000L;
            }

            // isFile() is tested first. A missing file, whose lastModified() is 0 and would look
            // expired, is never passed to the delete.
            if (file.isFile() && file.exists() && (now - create >= expiredTime)) {
                // 清除文件
                overwriteAndDeleteFile(file);

                i.a(g$y.a()).g(downloadInfo.P());
            }
        }

    }

    /**
     * Does nothing for a null context or when no external cache directory is available, and prints
     * any exception from the recursive delete.
     */
    public static void clearExternalCache(Context context) {
        if (context == null) {
            return;
        }
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            return;
        }
        try {
            deletePath(cacheDir.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearMediaCache(Context context) {
        // Both paths are built from the internal cache directory's path text with a trailing
        // separator, then deleted through FileUtils.
        String cachePath = context.getCacheDir() + "/thumb/";
        String ffmpegPath = context.getCacheDir() + "/ffmpeg/";
        FileUtils.deleteDir(FileUtils.getFile(cachePath));
        FileUtils.deleteDir(FileUtils.getFile(ffmpegPath));
    }

    /**
     * Free uses per day. It is the default for getDailyCount and the value that logout and daily
     * resets restore.
     */
    static final int DAILY_FREE_COUNT = 3;

}
