package com.meltezo.commonutil;

import java.io.Closeable;

public class IoUtils {

    /**
     * Closes the stream if it is not null, ignoring any exception.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
