package com.elsalia.spoiklin.view.internal.refactor;

/**
 * The refactor interface's row for planning a new refactoring, into which each kind of refactoring
 * puts the input for its second element.
 */
interface RefactoringCreator {
}
