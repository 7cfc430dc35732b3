/*
 * Named commands: isCommandRecognised is asked first, then execute runs one.
 */
package com.elsalia.spoiklin.controller;

public interface OneArgumentDelegate {
    boolean isCommandRecognised(String command);
    void execute(String command);
}
