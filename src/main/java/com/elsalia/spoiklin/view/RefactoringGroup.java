/*
 * Holds refactorings loaded from lines of text and tracks, by id, which are still pending, applied
 * or failed.
 */
package com.elsalia.spoiklin.view;

import java.util.Collection;

public interface RefactoringGroup {
    void loadRefactorings(Collection<String> lines);
    Collection<Refactoring> getAllRefactorings();
    Refactoring getRefactoring(String refactoringName);
    boolean isPending(int refactoringId);
    void appliedRefactoring(int refactoringId);
    void failedRefactoring(int refactoringId);
    void redrawButtons();
    void markAllPending();
}
