package com.elsalia.spoiklin.view.internal.refactor;

/**
 * The refactoring group as its refactorings see it.
 */
interface LocalRefactoringGroup {
    /**
     * A number that no other refactoring of the group has, by which the group keeps its state.
     */
    int getNextId();
}
