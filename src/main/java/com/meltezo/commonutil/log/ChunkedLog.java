/*
 * Writes a message to the Android log in pieces of at most 4000 characters, mapping a numeric
 * priority to the matching Log method.
 */
package com.meltezo.commonutil.log;

import android.util.Log;

public class ChunkedLog {
    private final static int CHUNK_SIZE = 4000;

    public static void logChunked(int priority, String tag, String message) {
        // E.g. 9500 characters give two full chunks, 0 to 4000 and 4000 to 8000, then the
        // 1500-character tail; a length of exactly 8000 leaves an empty tail that is still logged.
        int chunkCount = message.length() / CHUNK_SIZE;     // integer division
        if (chunkCount > 0) {
            int i, index = 0;
            for (i = 0; i < chunkCount; i++) {
                int max = index + CHUNK_SIZE;
                printLog(priority, tag, message.substring(index, max));
                index = max;
            }
            message = message.substring(index, message.length());
        }
        printLog(priority, tag, message);
    }

    // 自定义级别：2 debug，3 info，4 warn，5 error，6 wtf，其余 verbose
    private static void printLog(int priority, String tag, String partMessage) {
        switch (priority) {
            case 2:
                Log.d(tag, partMessage);
                break;
            case 3:
                Log.i(tag, partMessage);
                break;
            case 4:
                Log.w(tag, partMessage);
                break;
            case 5:
                Log.e(tag, partMessage);
                break;
            case 6:
                Log.wtf(tag, partMessage);
                break;
            // Priority 1, and any value outside 2 to 6, lands here and logs as verbose.
            default:
                Log.v(tag, partMessage);
                break;
        }
    }

}
