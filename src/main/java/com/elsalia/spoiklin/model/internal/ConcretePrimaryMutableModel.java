package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.InteractionState;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.PrimaryMutableModel;

import java.util.Collection;
import java.util.Map;

/**
 * The model's changing state: the function elements, the level, the selection and the scope.
 */
class ConcretePrimaryMutableModel implements PrimaryMutableModel {
    private final Map<Class<?>, Object> typeToInstance;
    private final Model model;
    private final LocalModel localModel;

    ConcretePrimaryMutableModel(Map<Class<?>, Object> typeToInstance, Model model, LocalModel localModel) {
        this.typeToInstance = typeToInstance;
        this.model = model;
        this.localModel = localModel;
    }

    Element getFunctionElement(String distinguishedClassName, String distinguishedName, String signature, int lineNbr) {
        throw new UnsupportedOperationException("not joined yet");
    }

    Element getFunctionElement(String distinguishedClassName, String distinguishedName, String signature) {
        throw new UnsupportedOperationException("not joined yet");
    }

    Element getMatchingElement(Element probe, Collection<Element> elements, Model.Level level) {
        throw new UnsupportedOperationException("not joined yet");
    }

    String getOwningDirectoryName(String distinguishedName) {
        throw new UnsupportedOperationException("not joined yet");
    }

    Collection<Element> getFunctionElements() {
        throw new UnsupportedOperationException("not joined yet");
    }

    void setLevel(Model.Level level) {
        throw new UnsupportedOperationException("not joined yet");
    }

    Model.Level getLevel() {
        throw new UnsupportedOperationException("not joined yet");
    }

    void levelUp() {
        throw new UnsupportedOperationException("not joined yet");
    }

    void clearCurrentElementScope() {
        throw new UnsupportedOperationException("not joined yet");
    }

    boolean isCurrentElementScopeEmpty() {
        throw new UnsupportedOperationException("not joined yet");
    }

    Collection<Element> getCurrentElementScope() {
        throw new UnsupportedOperationException("not joined yet");
    }

    void setScopeToElements(Collection<Element> scopedCriteria) {
        throw new UnsupportedOperationException("not joined yet");
    }

    void setElementScopeOwner(String elementName) {
        throw new UnsupportedOperationException("not joined yet");
    }

    void clearElementSelectionScopes() {
        throw new UnsupportedOperationException("not joined yet");
    }

    void setUserSelectedElement(Element element) {
        throw new UnsupportedOperationException("not joined yet");
    }

    void addUserSelectedElement(Element element) {
        throw new UnsupportedOperationException("not joined yet");
    }

    Collection<Element> getUserSelectedElements() {
        throw new UnsupportedOperationException("not joined yet");
    }

    boolean isEveryElementUserSelected() {
        throw new UnsupportedOperationException("not joined yet");
    }

    Collection<Element> getInternalElementsInScope() {
        throw new UnsupportedOperationException("not joined yet");
    }

    Collection<Element> getAllInternalElementsOnAllLevels() {
        throw new UnsupportedOperationException("not joined yet");
    }

    boolean areNamesDisplayed() {
        throw new UnsupportedOperationException("not joined yet");
    }

    boolean hasSearchSucceeded() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void deleteElement(Element element) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Collection<Element> getAllElementsMatchingName(String presentationName) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void moveDependenciesFrom(Element from, Element to) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public InteractionState getInteractionState() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void setInteractionState(InteractionState state) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void levelDown() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void setNamesDisplayed(boolean areNamesDisplayed) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
