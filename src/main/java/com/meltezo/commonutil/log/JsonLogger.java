/*
 * Logs a message at debug level between two border lines, pretty-printing it with four-space
 * indentation when it parses as a JSON object or array.
 */
package com.meltezo.commonutil.log;

import android.util.Log;

import com.meltezo.commonutil.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可以自定义 tag
 */
public class JsonLogger {

    public static void logJson(String tag, String msg, String headString) {
        try {
            if (msg.startsWith("{")) {
                msg = new JSONObject(msg).toString(4);//返回格式化的json字符串，其中的数字4是缩进字符数
            } else if (msg.startsWith("[")) {
                msg = new JSONArray(msg).toString(4);
            }
        } catch (JSONException ignored) {
        }
        StringUtils.logBorder(tag, true);
        msg = headString + DebugLog.LINE_SEPARATOR + msg;
        // The header becomes the first line, and each line is logged on its own with a box-drawing
        // bar in front.
        String[] lines = msg.split(DebugLog.LINE_SEPARATOR);
        for (String line : lines) {
            Log.d(tag, "\u2551 " + line);
        }
        StringUtils.logBorder(tag, false);
    }
}
