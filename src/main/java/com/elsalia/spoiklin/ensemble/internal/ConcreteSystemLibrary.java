package com.elsalia.spoiklin.ensemble.internal;

import com.elsalia.spoiklin.ensemble.Predicate;
import com.elsalia.spoiklin.ensemble.SystemLibrary;
import com.elsalia.spoiklin.model.Analysis;
import com.elsalia.spoiklin.model.Element;

import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.Comparator;
import java.util.Map;

public class ConcreteSystemLibrary implements SystemLibrary {

    public ConcreteSystemLibrary(Map<Class<?>, Object> typeToInstance) {
        typeToInstance.put(SystemLibrary.class, this);
    }

    @Override
    public Collection<Element> getImmediateInternalChildren(Map<Class<?>, Object> typeToInstance, Element element) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Collection<Element> getImmediateInternalParents(Map<Class<?>, Object> typeToInstance, Element element) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public double getLog2(int fanout) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public String getPrettifiedNumberText(double fanout) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Collection<Element> getInternal(Map<Class<?>, Object> typeToInstance, Collection<Element> elements) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Collection<Element> getInternalInScope(Map<Class<?>, Object> typeToInstance, Collection<Element> elements) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void exitApplication(Map<Class<?>, Object> typeToInstance) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Analysis getCurrentAnalysis(Map<Class<?>, Object> typeToInstance) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Predicate<Element> getInternalPredicate(Map<Class<?>, Object> typeToInstance) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Comparator<Element> getElementNameComparator() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void fail(Map<Class<?>, Object> typeToInstance, String msg, String e) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public boolean isSystemRunningFromComandLine(Map<Class<?>, Object> typeToInstance) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void saveGraphics(Map<Class<?>, Object> typeToInstance, BufferedImage screen) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
