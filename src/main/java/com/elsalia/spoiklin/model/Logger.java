package com.elsalia.spoiklin.model;

import java.util.Collection;

public interface Logger {
    void log(String name);
    void log(String name, Throwable t);
    Collection<String> getLog();
}
