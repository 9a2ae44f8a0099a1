/*
 * Two-step job: compute stores a result through setValue, and deliver later reads it back through
 * getValue.
 */
package com.meltezo.commonutil.task;

public abstract class Task<T> {

    private T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public abstract void compute();
    public abstract void deliver();
}
