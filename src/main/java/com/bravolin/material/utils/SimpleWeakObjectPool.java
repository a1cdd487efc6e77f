/*
 * A fixed-capacity, last-in-first-out pool holding objects through weak references, so pooled
 * objects can still be garbage-collected. put fills the next slot and get returns and frees the
 * most recent one, both under the instance lock.
 */
package com.bravolin.material.utils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;

/**
 *
 * 简单的 弱引用对象池
 */
public final class SimpleWeakObjectPool<T> {
    private WeakReference<T>[] objsPool;
    /**
     * Index of the most recently filled slot; -1 means the pool is empty.
     */
    private int curPointer = -1;
    private int size;

    public SimpleWeakObjectPool(int size) {
        this.size = size;
        objsPool = (WeakReference<T>[]) Array.newInstance(WeakReference.class, size);
    }

    public SimpleWeakObjectPool(){
        this(5);
    }

    public synchronized T get(){
        if (curPointer != -1 && curPointer <= objsPool.length){
            // Yields null if the object was already collected; the slot is freed either way.
            T o = objsPool[curPointer].get();
            objsPool[curPointer] = null;
            curPointer --;
            return o;
        }
        return null;
    }

    public synchronized boolean put(T obj){
        if (curPointer == -1 || curPointer < objsPool.length -1) {
            objsPool[++curPointer] = new WeakReference<T>(obj);
            return true;
        }
        return false;
    }

    public void clearPool(){
        for (int i = 0; i < objsPool.length; i++){
            if (objsPool[i] != null) {
                objsPool[i].clear();
            }
            objsPool[i] = null;
        }
        curPointer = -1;
    }

    /**
     * Reports capacity, not how many objects are currently stored.
     */
    public int size(){
        return objsPool == null ? 0 : objsPool.length;
    }
}
