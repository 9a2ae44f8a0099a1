/*
 * Abstract base for a typed event source whose subclasses define fire.
 */
package com.meltezo.commonutil.task;

public abstract class Trigger<T> {

    public abstract void fire();
}
