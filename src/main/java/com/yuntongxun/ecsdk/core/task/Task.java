/*
 * Pairs a value with a subclass-defined action; run calls execute only while value is non-null,
 * and since value is public, setting it to null skips later runs.
 */
package com.yuntongxun.ecsdk.core.task;

/**
 *
 * 任务实体
 */
public abstract class Task<T> {
    /**
     * 执行的值
     */
    public Object value;
    /** 初始化 */
    public Task(T value) {
        this.value = value;
    }
    /**
     * 执行任务
     */
    public abstract void execute();
    /**
     * 运行任务，值为空时不执行
     */
    public final void run() {
        if (value != null) {
            execute();
        }
    }
}
