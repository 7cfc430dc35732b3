package com.elsalia.spoiklin.controller.internal.delegate;

import com.elsalia.spoiklin.controller.internal.ControllerLibrary;
import com.elsalia.spoiklin.view.View;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

public class ConcreteControllerLibrary implements ControllerLibrary {
    private final Map<Class<?>, Object> typeToInstance;

    public ConcreteControllerLibrary(Map<Class<?>, Object> typeToInstance) {
        this.typeToInstance = typeToInstance;
        typeToInstance.put(ControllerLibrary.class, this);
    }

    @Override
    public void processCommandLine(Collection<Runnable> commands) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Collection<String> readLines(String fileName) throws IOException {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public String getDirectory() {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void storeRefactoringFileDirectory(String directory) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public String getUserFileChoice(View view, String title, String directory) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
