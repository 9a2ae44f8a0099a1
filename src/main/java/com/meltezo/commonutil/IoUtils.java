/*
 * Forwards closeQuietly to CompressionUtil's method of the same name, adding nothing.
 */
package com.meltezo.commonutil;

import java.io.Closeable;

public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        CompressionUtil.closeQuietly(closeable);
    }
}
