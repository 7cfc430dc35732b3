/*
 * Presents several progress reporters as one sequence. The first reporter added is watched, the
 * rest wait in a queue, and the total is the sum of each reporter's total work at the time it was
 * added. add must run at least once before any query or cancel, because those read the current
 * reporter.
 */
package com.elsalia.spoiklin.controller.internal.parse;

import com.elsalia.spoiklin.ProgressReporter;

import java.util.ArrayList;
import java.util.List;

class MultiProgressReporter implements ProgressReporter {

    private final List<ProgressReporter> reporters = new ArrayList<ProgressReporter>();
    private ProgressReporter currentReporter;
    private int numberUnitsToProcess = 0;
    private int previousUnitsProgressed = 0;

    public void add(ProgressReporter reporter) {
        if (currentReporter==null) {
            currentReporter = reporter;
        } else {
            reporters.add(reporter);
        }
        numberUnitsToProcess += reporter.getTotalWork();
    }

    @Override
    public int getTotalWork() {
        return numberUnitsToProcess;
    }

    @Override
    public int getProgressValue() {
        updateReporter();
        return previousUnitsProgressed + currentReporter.getProgressValue();
    }

    /**
     * Advances at most one reporter per call, and only when the current one is completed, not
     * cancelled, and another is queued. Example: with totals 3 and 5 and the first at 3, the
     * offset becomes 3 and progress continues as 3 plus the second's value.
     */
    private void updateReporter() {
        if (currentReporter.isCancelled()) return;
        if (!currentReporter.isCompleted()) return;
        if (reporters.isEmpty()) return;
        previousUnitsProgressed += currentReporter.getTotalWork();
        currentReporter = reporters.remove(0);
    }

    @Override
    public boolean isCompleted() {
        // getProgressValue may switch to the next reporter as a side effect.
        return currentReporter.isCancelled() || getProgressValue() >= numberUnitsToProcess;
    }

    @Override
    public void cancel() {
        // Only the current reporter is cancelled. Its cancelled state then stops any further
        // advance.
        currentReporter.cancel();
    }

    @Override
    public boolean isCancelled() {
        return currentReporter.isCancelled();
    }

    @Override
    public String getProgressMessage() {
        return "Progressing!";
    }

    public void close() {
        // With the total at zero, isCompleted turns true for any non-negative progress.
        numberUnitsToProcess = 0;
    }
}
