package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.model.Option;
import com.elsalia.spoiklin.model.Options;

import java.awt.Color;
import java.io.File;
import java.util.Collection;
import java.util.Map;

public class ConcreteOptions implements Options {

    public ConcreteOptions(Map<Class<?>, Object> typeToInstance) {
        typeToInstance.put(Options.class, this);
    }

    @Override
    public Option getOption(OptionTag tag) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public boolean isTrue(OptionTag tag) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void load(File file) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void save() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Collection<Option> getGenericOptions() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Color getColour(ColourTag tag) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public String getColourName(ColourTag tag) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void setColour(ColourTag tag, String colourName) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public String[] getColourNames() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Collection<ColourTag> getColourables() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
