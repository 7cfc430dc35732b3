/*
 * Declares a saved view: the scopes, the selected elements, the scope name and the level.
 */
package com.elsalia.spoiklin.model;

import java.util.Collection;

public interface InteractionState {
    Collection<Element> getElementScopes();
    Collection<Element> getUserSelectedElements();
    String getScopeElementName();
    Model.Level getLevel();
}
