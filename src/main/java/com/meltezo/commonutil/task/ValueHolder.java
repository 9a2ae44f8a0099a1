package com.meltezo.commonutil.task;

import a.a.f_2;

public abstract class ValueHolder<C> implements f_2<C> {
    private C value;

    public ValueHolder(C defaultValue) {
        // Goes through setValue, so an override of it runs before subclass fields are initialised.
        setValue(defaultValue);
    }

    public C getValue() {
        return value;
    }

    public void setValue(C value) {
        this.value = value;
    }
}
