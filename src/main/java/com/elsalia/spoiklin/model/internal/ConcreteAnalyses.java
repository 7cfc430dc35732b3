package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.model.Analyses;
import com.elsalia.spoiklin.model.Analysis;
import com.elsalia.spoiklin.model.Model;

import java.util.Collection;
import java.util.Map;

public class ConcreteAnalyses implements Analyses {

    public ConcreteAnalyses(Map<Class<?>, Object> typeToInstance) {
        typeToInstance.put(Analyses.class, this);
        Model.class.cast(typeToInstance.get(Model.class)).setAnalyses(this);
    }

    @Override
    public Analysis getCurrentAnalysis() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void setCurrentAnalysis(Analysis analysis) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Collection<Analysis> getAllAnalyses() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Analysis getAnalysis(String name) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Collection<Analysis> getActiveAnalyses() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void clearCache() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
