/*
 * Abstract base for a typed unit of work whose subclasses define execute.
 */
package com.meltezo.commonutil.task;

public abstract class Action<T> {

    public abstract void execute();
}
