/*
 * Null and emptiness check for common value types: strings, arrays, collections, maps and the
 * Android sparse containers.
 */
package com.meltezo.commonutil;

import android.os.Build;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.SimpleArrayMap;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class ObjectUtil {
    public ObjectUtil() {
    }

    /**
     * Returns true for null or for a zero-length CharSequence, array, Collection, Map,
     * SimpleArrayMap or sparse container. Any other object, such as Integer 0 or a non-empty list,
     * gives false. The SparseLongArray and framework LongSparseArray checks are gated on API 18
     * and API 16, where those classes first appeared, so they are only touched on platforms that
     * have them.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        } else if (obj instanceof CharSequence && obj.toString().length() == 0) {
            return true;
        } else if (obj.getClass().isArray() && Array.getLength(obj) == 0) {
            return true;
        } else if (obj instanceof Collection && ((Collection)obj).isEmpty()) {
            return true;
        } else if (obj instanceof Map && ((Map)obj).isEmpty()) {
            return true;
        } else if (obj instanceof SimpleArrayMap && ((SimpleArrayMap)obj).isEmpty()) {
            return true;
        } else if (obj instanceof SparseArray && ((SparseArray)obj).size() == 0) {
            return true;
        } else if (obj instanceof SparseBooleanArray && ((SparseBooleanArray)obj).size() == 0) {
            return true;
        } else if (obj instanceof SparseIntArray && ((SparseIntArray)obj).size() == 0) {
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && obj instanceof SparseLongArray && ((SparseLongArray)obj).size() == 0) {
            return true;
        } else if (obj instanceof LongSparseArray && ((LongSparseArray)obj).size() == 0) {
            return true;
        } else {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && obj instanceof android.util.LongSparseArray ? ((android.util.LongSparseArray)obj).size() == 0 : false;
        }
    }

    /**
     * Callers such as getBluetoothAddress use this to treat a null adapter as empty.
     */
    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
