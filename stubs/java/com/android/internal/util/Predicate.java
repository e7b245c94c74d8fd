// Stand-in for the platform's hidden Predicate, gone from SDK 35; Fresco 0.8.1 loads it.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
