/*
 * Keeps a list of observers of type T. Register and unregister both lock on that list. Registering
 * rejects null and duplicates; unregistering rejects null and ignores observers not in the list.
 */
package com.valletia.professor.im.observer;

import java.util.ArrayList;

/**
 * 被观察者，主要用于处理观察者加入或者取消注册
 */
public abstract class Observable<T> {
    /**
     * Subclasses reach this list directly; register and unregister lock on this same object.
     */
    protected final ArrayList<T> observers = new ArrayList<>();

    /**
     * 观察者注册
     */
    public void registerObserver(T observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }
        synchronized (observers) {
            // Duplicates are detected with equals, not identity.
            if (observers.contains(observer)) {
                throw new IllegalStateException("ECObservable " + observer + " is already registered.");
            }
            observers.add(observer);
        }
    }

    /**
     * 取消注册
     */
    public void unregisterObserver(T observer) {
        if (observer == null) {
            throw new IllegalArgumentException("The observer is null.");
        }
        synchronized (observers) {
            int index = observers.indexOf(observer);
            // Removing an observer that was never registered is a silent no-op.
            if (index != -1) {
                observers.remove(index);
            }
        }
    }
}
