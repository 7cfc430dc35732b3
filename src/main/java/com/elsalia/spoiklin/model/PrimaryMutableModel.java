/*
 * Declares the changes made to the model: deleting elements and moving their dependencies, getting
 * and setting the interaction state, going a level down, showing names, and keeping or restoring
 * the parsed functions.
 */
package com.elsalia.spoiklin.model;

import java.util.Collection;

public interface PrimaryMutableModel {
    void deleteElement(Element element);
    Collection<Element> getAllElementsMatchingName(String presentationName);
    void moveDependenciesFrom(Element from, Element to);
    InteractionState getInteractionState();
    void setInteractionState(InteractionState state);
    void levelDown();
    void setNamesDisplayed(boolean areNamesDisplayed);
    void setUserSelectedElements(Collection<Element> elements);
    void setSearchSucceeded(boolean hasSearchSucceeded);
    void keepParsedFunctions();
    void restoreParsedFunctions();
    void saveFilesForPostProcessing(String directory);
}
