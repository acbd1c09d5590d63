/* Stand-in for the JiYan one-click login SDK: the result of an SDK call (exception is null on success). */
package com.xuanwu.jiyansdk.utils;

public interface CompletionCallback {

    <T> void handler(T result, JiYanException exception);
}
