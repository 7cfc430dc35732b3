package com.elsalia.spoiklin.model;

import java.util.Collection;

public interface Analyses {
    Analysis getCurrentAnalysis();
    Analysis getAnalysis(String name);
    Collection<Analysis> getActiveAnalyses();
    void clearCache();
}
