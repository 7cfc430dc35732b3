package com.elsalia.spoiklin;

/**
 * A long task as the progress dialog follows it: work done against total work, and a way to stop it.
 */
public interface ProgressReporter {
    /**
     * The total against which getProgressValue is measured.
     */
    int getTotalWork();
    int getProgressValue();
    boolean isCompleted();
    void cancel();
    boolean isCancelled();
    String getProgressMessage();
}
