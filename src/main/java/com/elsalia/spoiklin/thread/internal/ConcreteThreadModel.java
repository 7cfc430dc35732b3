package com.elsalia.spoiklin.thread.internal;

import com.elsalia.spoiklin.thread.ThreadModel;

import java.util.Map;

public class ConcreteThreadModel implements ThreadModel {
    private final Map<Class<?>, Object> typeToInstance;

    public ConcreteThreadModel(Map<Class<?>, Object> typeToInstance) {
        this.typeToInstance = typeToInstance;
        typeToInstance.put(ThreadModel.class, this);
    }

    @Override
    public void start(Runnable runnable) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
