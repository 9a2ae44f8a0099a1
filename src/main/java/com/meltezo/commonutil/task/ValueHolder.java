/*
 * Observer base that keeps one current value, seeded with the constructor's default; subclasses
 * supply the Observer callbacks.
 */
package com.meltezo.commonutil.task;

import io.reactivex.Observer;

public abstract class ValueHolder<C> implements Observer<C> {
    private C value;

    public ValueHolder(C defaultValue) {
        setValue(defaultValue);
    }

    public C getValue() {
        return value;
    }

    public void setValue(C value) {
        this.value = value;
    }
}
