package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.model.Analysis;
import com.elsalia.spoiklin.model.Element;

import java.util.Collection;
import java.util.Map;

public class ConcreteAnalysisGroup2 implements AnalysisGroup2 {

    public ConcreteAnalysisGroup2(Map<Class<?>, Object> typeToInstance) {
        typeToInstance.put(AnalysisGroup2.class, this);
    }

    @Override
    public Analysis getNewDuplicationAnalysis() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Analysis getNewEncapsulatableAnalysis() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Analysis getNewComplectationAnalysis() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Analysis getNewPublicAnalysis() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Analysis getNewDepthAnalysis() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Analysis getNewEfficiencyAnalysis() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Collection<String> getExtractInterfaceText(Element element) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Analysis getNewSubelementAnalysis() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Analysis getNewMiddleManAnalysis() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Collection<String> getReallocationSuggestionText() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
