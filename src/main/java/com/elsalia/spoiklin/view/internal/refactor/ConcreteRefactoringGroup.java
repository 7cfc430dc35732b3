package com.elsalia.spoiklin.view.internal.refactor;

import com.elsalia.spoiklin.view.Refactoring;
import com.elsalia.spoiklin.view.RefactoringGroup;

import java.util.Collection;
import java.util.Map;

/**
 * The planned refactorings, each with its state: pending, applied or failed.
 */
public class ConcreteRefactoringGroup implements RefactoringGroup, LocalRefactoringGroup {
    private final Map<Class<?>, Object> typeToInstance;

    public ConcreteRefactoringGroup(Map<Class<?>, Object> typeToInstance) {
        this.typeToInstance = typeToInstance;
        typeToInstance.put(RefactoringGroup.class, this);
    }

    @Override
    public void loadRefactorings(Collection<String> lines) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Collection<Refactoring> getAllRefactorings() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Refactoring getRefactoring(String refactoringName) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public boolean isPending(int refactoringId) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void appliedRefactoring(int refactoringId) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void failedRefactoring(int refactoringId) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void redrawButtons() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
