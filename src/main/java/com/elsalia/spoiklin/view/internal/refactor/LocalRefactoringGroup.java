package com.elsalia.spoiklin.view.internal.refactor;

/**
 * The refactoring group as its refactorings see it.
 */
interface LocalRefactoringGroup {
}
