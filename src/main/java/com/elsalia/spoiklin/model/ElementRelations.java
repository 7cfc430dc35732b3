/*
 * Declares the links between elements: immediate parents and children with adding and removing,
 * all children, an ordered list of function children, abstract children, the owning set, and the
 * elements owned. The code shown here reads the immediate children, the immediate parents and the
 * owning set.
 */
package com.elsalia.spoiklin.model;

import java.util.Collection;
import java.util.List;

public interface ElementRelations {
    void addChild(Element child);
    void removeChild(Element child);
    void addParent(Element parent);
    void removeParent(Element parent);
    Collection<Element> getImmediateChildren();
    Collection<Element> getImmediateParents();
    Collection<Element> getChildren();
    void addFunctionChild(Element child);
    List<Element> getFunctionChildren();
    void swapFunctionChild(Element original, Element replacement);
    Collection<Element> getImmediateAbstractChildren();
    void addAbstractChild(Element child);
    void removeAbstractChild(Element child);
    Element getOwningSet();
    void setOwningSet(Element owningSet);
    void addOwned(Element element);
    Collection<Element> getOwned();
}
