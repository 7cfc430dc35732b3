package com.elsalia.spoiklin.view.internal.refactor;

interface RefactoringCreator {
}
