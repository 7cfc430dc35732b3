package com.elsalia.spoiklin.controller.internal.parse;

import com.elsalia.spoiklin.controller.internal.FileParser;
import com.elsalia.spoiklin.controller.internal.ParsableFile;

import java.util.Collection;
import java.util.Map;

/**
 * Reads class files into function elements, then builds the class and package levels above them.
 */
public class ConcreteFileParser implements FileParser {
    private final Map<Class<?>, Object> typeToInstance;

    public ConcreteFileParser(Map<Class<?>, Object> typeToInstance) {
        this.typeToInstance = typeToInstance;
        typeToInstance.put(FileParser.class, this);
    }

    @Override
    public void process(Collection<ParsableFile> files) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public boolean isCancelled() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void createHigherLevels() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
