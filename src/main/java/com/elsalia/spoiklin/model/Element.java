package com.elsalia.spoiklin.model;

/**
 * A function, class or package of the loaded system. Its facets are reached through the getters.
 */
public interface Element {
    /**
     * BaseAnalysis.calculateValues sets these per-analysis values when the analyses are
     * recalculated.
     */
    double getAnalysisValue(Analysis analysis);
    int getBytecodeLength();
    void setBytecodeLength(int bytecodeLength);
    Model.Level getLevel();
    String getSignature();
    ElementNaming getNaming();
    ElementProperties getProperties();
    ElementRelations getRelations();
    ElementPosition getPositioning();
    void increaseTupleMembershipCount(int depth);
}
