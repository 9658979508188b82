/*
 * Receives each new value of type T through onChanged.
 */
package com.q1.common.androidx.lifecycle;

public interface Observer<T> {

    void onChanged(T t);
}
