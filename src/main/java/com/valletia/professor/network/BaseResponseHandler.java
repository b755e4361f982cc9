/*
 * Abstract base for response handlers that carry an enabled flag, fixed at construction and true
 * by default, plus empty onReject and onReceive hooks for subclasses to override.
 */
package com.valletia.professor.network;

public abstract class BaseResponseHandler<T> implements Task {

    private boolean enabled = true;

    public BaseResponseHandler() {
    }

    public BaseResponseHandler(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    protected void onReject(T response) {
        // 不接受就不做任何处理
    }

    protected void onReceive(T response) {
    }
}
