/*
 * Applies a refactoring by name, or snaps all of them to a file.
 */
package com.elsalia.spoiklin.controller.internal;

public interface ApplyRefactorings {
    void apply(String refactoringName);
    void snapAllRefactorings(String fileName);
}
