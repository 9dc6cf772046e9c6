/*
 * Callback that hands one result of type V to its receiver.
 */
package com.jalrarix.zxh.interfaces;

public interface DealResultListener<V> {
    public void dealResult(V param);
}
