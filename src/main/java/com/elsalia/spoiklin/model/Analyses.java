/*
 * Declares the analyses a model offers, which one is current, and a reset of their cached results.
 */
package com.elsalia.spoiklin.model;

import java.util.Collection;

public interface Analyses {
    Analysis getCurrentAnalysis();
    void setCurrentAnalysis(Analysis analysis);
    Collection<Analysis> getAllAnalyses();
    Analysis getAnalysis(String name);
    Collection<Analysis> getActiveAnalyses();
    void clearCache();
}
