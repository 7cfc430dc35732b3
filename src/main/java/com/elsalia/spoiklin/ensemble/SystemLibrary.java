/*
 * Application-wide services, most of which take the shared type-to-instance map that the parse
 * classes also read their collaborators from. They cover narrowing elements to internal or
 * in-scope ones, finding an element's immediate internal parents and children, a base-2 logarithm
 * and number formatting, the current analysis, element name ordering, failure reporting, exiting,
 * detecting a command-line run and saving a rendered image.
 */
package com.elsalia.spoiklin.ensemble;

import com.elsalia.spoiklin.model.Analysis;
import com.elsalia.spoiklin.model.Element;

import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.Comparator;
import java.util.Map;

public interface SystemLibrary {
    Collection<Element> getImmediateInternalChildren(Map<Class<?>, Object> typeToInstance, Element element);
    Collection<Element> getImmediateInternalParents(Map<Class<?>, Object> typeToInstance, Element element);
    double getLog2(final int fanout);
    String getPrettifiedNumberText(double fanout);
    Collection<Element> getInternal(Map<Class<?>, Object> typeToInstance, Collection<Element> elements);
    Collection<Element> getInternalInScope(Map<Class<?>, Object> typeToInstance, Collection<Element> elements);
    void exitApplication(Map<Class<?>, Object> typeToInstance);
    Analysis getCurrentAnalysis(Map<Class<?>, Object> typeToInstance);
    Predicate<Element> getInternalPredicate(Map<Class<?>, Object> typeToInstance);
    Comparator<Element> getElementNameComparator();
    void fail(Map<Class<?>, Object> typeToInstance, String msg, String e);
    boolean isSystemRunningFromCommandLine(Map<Class<?>, Object> typeToInstance);
    void saveGraphics(Map<Class<?>, Object> typeToInstance, BufferedImage screen);
}
