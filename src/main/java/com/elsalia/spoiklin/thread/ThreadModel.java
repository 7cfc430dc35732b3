/*
 * Starts a piece of work; the implementation chooses the thread it runs on.
 */
package com.elsalia.spoiklin.thread;

public interface ThreadModel {
    void start(Runnable runnable);
}
