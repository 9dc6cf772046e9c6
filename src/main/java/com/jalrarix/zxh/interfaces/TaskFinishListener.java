/*
 * Callback that delivers a task's result of type T when the task finishes.
 */
package com.jalrarix.zxh.interfaces;

public interface TaskFinishListener<T> {
    public void onFinish(T list);
}
