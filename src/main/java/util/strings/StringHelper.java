package util.strings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import common.logging.FileLogger;
import common.resources.ResourceUtils;
import common.view.PlaceholderText;

import com.umeng.commonsdk.debug.UMLogUtils;

import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Small string and StringBuilder helpers.
 */
public class StringHelper {

    // ── Math ──────────────────────────────────────────────────────────────────

    /** Returns {@code (v - from) * scale + to}. */
    public static float lerp(float v, float from, float scale, float to) {
        // Example: lerp(5, 2, 10, 1) = (5 - 2) * 10 + 1 = 31.
        return (v - from) * scale + to;
    }

    // ── Model builders ────────────────────────────────────────────────────────

    /** Adds {@code wrapper} to {@code list}, then creates a new PlaceholderText from the two strings. */
    public static PlaceholderText appendItem(List list,
                                             PlaceholderText wrapper, String placeholder, String text) {
        // Only wrapper is added to list. The returned PlaceholderText is not added to it.
        list.add(wrapper);
        return new PlaceholderText(placeholder, text);
    }

    // ── String transformations ────────────────────────────────────────────────

    /** Returns {@code value + suffix}. */
    public static String concatInt(int value, String suffix) {
        // The int is written in decimal before the suffix: concatInt(3, "px") gives "3px".
        return value + suffix;
    }

    /** Returns {@code value + suffix}. */
    public static String concatLong(long value, String suffix) {
        return value + suffix;
    }

    // ── Formatters ────────────────────────────────────────────────────────────

    /** Appends the view's label to {@code sb} and returns the full string. */
    public static String appendViewState(RecyclerView view, StringBuilder sb) {
        sb.append(" " + view + ", adapter:" + view.getAdapter() + ", layout:" + view.getLayoutManager() + ", context:" + view.getContext());
        return sb.toString();
    }

    /** Appends {@code e} to {@code sb} and formats the result with ResourceUtils. */
    public static String appendErrorAndFormat(Exception e, StringBuilder sb, int value, String text) {
        sb.append(e.toString());
        return ResourceUtils.format(value, text, sb.toString());
    }

    /** Appends the UMeng log URL for {@code text} to {@code sb} and returns the full string. */
    public static String appendLogUrl(String text, StringBuilder sb) {
        sb.append(UMLogUtils.makeUrl(text));
        return sb.toString();
    }

    // ── Resource helpers ──────────────────────────────────────────────────────

    /**
     * Looks up {@code base} through ResourceUtils with an empty default value.
     */
    public static String getStringResource(
            Context context, String base) {
        // The default passed is a new empty string, so a missing lookup never falls back to null
        // here.
        return ResourceUtils.getString(context, base, new String());
    }

    // ── Two-part string concatenation ─────────────────────────────────────────

    /** Returns {@code a + b}. */
    public static String join(String a, String b) {
        // A null argument is written as "null": join(null, "x") gives "nullx".
        return a + b;
    }

    /** Returns {@code a + b + c}. */
    public static String join3(String a, String b, String c) {
        return a + b + c;
    }

    /** Returns {@code value + unit}. */
    public static String concatIntSuffix(String value, int unit) {
        // concatIntSuffix("v", 2) gives "v2". The number goes after the string.
        return value + unit;
    }

    /** Returns {@code value + unit}. */
    public static String concatLongSuffix(String value, long unit) {
        return value + unit;
    }

    /** Returns {@code prefix + value + suffix}. */
    public static String formatIntPair(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    /** Returns {@code prefix + fragment + suffix}. */
    public static String joinFragment(String prefix, Fragment fragment, String suffix) {
        // The fragment goes in through its toString(). A null fragment is written as "null".
        return prefix + fragment + suffix;
    }

    // ── StringBuilder appenders ───────────────────────────────────────────────

    /**
     * Appends {@code value} and {@code suffix} to {@code sb} and returns the full string.
     */
    public static String appendIntAndString(StringBuilder sb, int value, String suffix) {
        // The int is appended as decimal text, not as a character.
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * Appends two parts to {@code sb} and returns the full string.
     */
    public static String appendTwo(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /**
     * Appends {@code prefix}, {@code sep} and {@code suffix} to {@code sb}.
     */
    public static void appendWithChar(StringBuilder sb, String prefix, char sep, String suffix) {
        sb.append(prefix);
        // sep is appended as one character, not as its numeric code.
        sb.append(sep);
        sb.append(suffix);
    }

    /** Appends four parts to {@code sb}. */
    public static void appendFour(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    /**
     * Appends the parser position and {@code suffix} to {@code sb} and returns the full string.
     */
    public static String appendParserPosition(
            XmlPullParser parser, StringBuilder sb, String suffix) {
        // Mutates the caller's sb. The returned string includes whatever sb held before.
        sb.append(parser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    // ── New StringBuilder ─────────────────────────────────────────────────────

    /**
     * Calls {@code e.printStackTrace()} then creates a new StringBuilder with {@code message}.
     */
    public static StringBuilder printAndBuild(Exception e, String message) {
        // The stack trace goes to standard error before the builder is created.
        e.printStackTrace();
        return new StringBuilder().append(message);
    }

    /**
     * Creates a StringBuilder and appends a single string, returning it for further additions.
     */
    public static StringBuilder newBuilder(String a) {
        return new StringBuilder().append(a);
    }

    /**
     * Creates a StringBuilder holding {@code prefix + value + suffix}.
     */
    public static StringBuilder newBuilderWithInt(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    /**
     * Creates a StringBuilder holding {@code a + code + sep + count + unit}.
     */
    public static StringBuilder buildFourParts(String a, int code,
                                               String sep, int count, String unit) {
        // Example: ("E", 404, ":", 3, "x") gives "E404:3x".
        return new StringBuilder().append(a).append(code).append(sep)
                .append(count).append(unit);
    }

    /**
     * Creates a StringBuilder with five strings appended.
     */
    public static StringBuilder buildFiveParts(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }

    // ── Preferences ───────────────────────────────────────────────────────────

    /**
     * Puts a string value into SharedPreferences and applies it.
     */
    public static void putPreference(SharedPreferences prefs, String key, String value) {
        // apply() returns before the value reaches disk. Reads through the same prefs see it at
        // once.
        prefs.edit().putString(key, value).apply();
    }

    // ── Logging ───────────────────────────────────────────────────────────────

    /**
     * Appends {@code e} to {@code sb} and logs the result to FileLogger.
     */
    public static void logError(Exception e, StringBuilder sb, String tag) {
        // Mutates the caller's sb before logging it.
        sb.append(e.toString());
        FileLogger.log(tag, sb.toString());
    }

    /**
     * Logs {@code message + e} as an error under {@code tag}.
     */
    public static void logException(String message, Exception e, String tag) {
        // Only e's toString() is logged, not its stack trace.
        Log.e(tag, message + e);
    }

    /**
     * Logs {@code message + e} as an error under {@code tag}.
     */
    public static void logThrowable(String message, Throwable e, String tag) {
        Log.e(tag, message + e);
    }

    // ── Multi-part StringBuilder ──────────────────────────────────────────────

    /**
     * Creates a StringBuilder with two strings appended.
     */
    public static StringBuilder newBuilderPair(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    /**
     * Creates a StringBuilder with three strings appended.
     */
    public static StringBuilder newBuilderTriple(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }
}
