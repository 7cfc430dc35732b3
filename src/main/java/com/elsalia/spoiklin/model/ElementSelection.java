/*
 * Declares the user's selection, search results and element scope, which the analyses and the
 * system library here look up through typeToInstance.
 */
package com.elsalia.spoiklin.model;

import java.util.Collection;

/**
 * What the user has selected, searched for and scoped, and where graphics are saved.
 */
public interface ElementSelection {
    Collection<Element> getElementsInClass(String distinguishedClassName);
    void setUserSelectedElement(Element element);
    void addUserSelectedElement(Element element);
    Collection<Element> getUserSelectedElements();
    boolean isEveryElementUserSelected();
    boolean isEverythingInElementScope();
    String[] getElementScopesForPresentation();
    void setElementScope(Collection<Element> elements);
    void setElementScopeOwner(String elementName);
    void clearElementSelectionScopes();
    Collection<Element> getElementsBeginningWith(String elementName);
    Collection<Element> getElementsWithPresentationName(String elementName);
    boolean hasSearchSucceeded();
    /**
     * Set from the chooser in the window and read when a PNG is saved; the name may lack the
     * ".png" suffix.
     */
    void setGraphicsFileName(String graphicsFileName);
    String getGraphicsFileName();
}
