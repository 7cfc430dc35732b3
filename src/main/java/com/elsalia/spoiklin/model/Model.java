/*
 * Declares the model that the rest of the program queries: elements per level, internal or in
 * scope, tuples, roots, analyses, dependency strength, and suggestion texts. The ensemble helpers
 * and the analyses shown here reach it through the Model entry of typeToInstance.
 */
package com.elsalia.spoiklin.model;

import java.util.Collection;

/**
 * The loaded system at its current level: elements, tuples, scope and analyses.
 */
public interface Model {

    enum Level {
        FUNCTION, CLASS, PACKAGE
    }

    Level getLevel();
    Collection<Element> getElements();
    Collection<Element> getElements(Level level);
    Collection<Element> getInternalElements();
    Collection<Element> getInternalElements(Collection<Element> elements);
    Collection<Element> getInternalElementsInScope();
    Element getOwningSet(Element element);
    Collection<Tuple> getTuples();
    Collection<Tuple> getSFTs();
    /**
     * BaseAnalysis highlights every element of each tuple returned here for a selected element.
     */
    Collection<Tuple> getSFTsContaining(Element element);
    double getAverageSRTArity();
    Tuple getLongestSRT();
    void postProcess();
    void levelUp();
    void clearAllButFunctions();
    boolean isHighlighted(Element element);
    /**
     * The scope predicate of the factory and the in-scope filter of the system library both defer
     * to this test.
     */
    boolean isInElementScope(Element element);
    boolean canDependencyBeDrawn(Element from, Element to);
    boolean areNamesDisplayed();
    void setAnalyses(Analyses analyses);
    /**
     * ConcreteAnalyses registers itself here through setAnalyses when it is built.
     */
    Analyses getAnalyses();
    Collection<Element> getScopedRoots(Collection<Element> scopedElements);
    Collection<Element> getAbsoluteRoots(Collection<Element> scopedElements);
    Collection<String> getExtractInterfaceText(Element element);
    Collection<String> getReallocationSuggestionText();
    String getLevelElementName();
    DependencyStrength getDependencyStrength();
    SubLevelDependencyAlgorithm getSubLevelDependencyAlgorithm();
    Collection<String> getJvmVersions();
    void addJvmVersion(String jvmVersion);
}
