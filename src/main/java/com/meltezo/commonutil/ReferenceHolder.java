/*
 * Holds a single value; clear drops it and then requests a garbage collection.
 */
package com.meltezo.commonutil;

public class ReferenceHolder<T> {
    private T value;

    public ReferenceHolder() {
    }

    public void clear() {
        this.value = null;
        System.gc();
    }

    public void setValue(T value) {
        this.value = value;
    }
}
