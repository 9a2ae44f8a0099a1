package com.meltezo.commonutil;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * Null, empty and whitespace-only text count as blank.
     */
    public static boolean isBlank(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Pretty-prints JSON objects and arrays with a 4-space indent; any other text comes back as
     * given.
     */
    public static String format(String text) {
        try {
            if (text.startsWith("{")) {
                return new JSONObject(text).toString(4);
            } else if (text.startsWith("[")) {
                return new JSONArray(text).toString(4);
            }
        } catch (JSONException ignored) {
        }
        return text;
    }

    /**
     * Logs the top border of a boxed log block when top is true, the bottom border otherwise.
     */
    public static void logBorder(String tag, boolean top) {
        Log.d(tag, (top ? "╔" : "╚") + "════════════════════════");
    }
}
