/*
 * Holds one snapshot of the interaction state: the element scopes, the user-selected elements, the
 * name of the scope element and the level. The constructor copies both collections into new sets.
 * Each getter returns its stored value directly.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.InteractionState;
import com.elsalia.spoiklin.model.Model;

import java.util.Collection;
import java.util.HashSet;

class ConcreteInteractionState implements InteractionState {

    private final Collection<Element> currentElementScopes;
    private final Collection<Element> userSelectedElements;
    private String scopeElementName = "";
    private Model.Level level;

    ConcreteInteractionState(Collection<Element> currentElementScopes, Collection<Element> userSelectedElements, String scopeElementName, Model.Level level) {
        // Copying into new HashSets means later changes to the caller's collections do not show up
        // here, and duplicate elements collapse into one entry.
        this.currentElementScopes = new HashSet<>(currentElementScopes);
        this.userSelectedElements = new HashSet<>(userSelectedElements);
        this.scopeElementName = scopeElementName;
        this.level = level;
    }

    /**
     * Returns the stored set itself rather than a copy, so changes made through it alter this
     * state.
     */
    public Collection<Element> getElementScopes() {
        return currentElementScopes;
    }

    public Collection<Element> getUserSelectedElements() {
        return userSelectedElements;
    }

    public String getScopeElementName() {
        return scopeElementName;
    }

    public Model.Level getLevel() {
        return level;
    }
}
