package com.elsalia.spoiklin.thread.internal;

import com.elsalia.spoiklin.controller.internal.LocalController;
import com.elsalia.spoiklin.ensemble.SystemLibrary;
import com.elsalia.spoiklin.model.Logger;
import com.elsalia.spoiklin.thread.ThreadModel;

import java.util.Map;

/**
 * In the window, work runs on its own thread so that the window stays live; on the command line it
 * runs at once, so that each token finishes before the next.
 */
public class ConcreteThreadModel implements ThreadModel {
    private final Map<Class<?>, Object> typeToInstance;

    public ConcreteThreadModel(Map<Class<?>, Object> typeToInstance) {
        this.typeToInstance = typeToInstance;
        // Registers itself, so a later instance replaces this one in the map.
        typeToInstance.put(ThreadModel.class, this);
    }

    @Override
    public void start(Runnable runnable) {
        // The command-line check is made on every call.
        if (SystemLibrary.class.cast(typeToInstance.get(SystemLibrary.class)).isSystemRunningFromCommandLine(typeToInstance)) {
            // Here a failure reaches the caller unguarded.
            runnable.run();
        } else {
            // A new thread is made for each call, so two starts can run at once.
            new Thread(() -> runGuarded(runnable), "worker").start();
        }
    }

    /**
     * A failure is logged and input accepted again, so that the window is not left waiting.
     */
    private void runGuarded(Runnable runnable) {
        try {
            runnable.run();
        } catch (RuntimeException exception) {
            Logger.class.cast(typeToInstance.get(Logger.class)).log("Failure in " + runnable, exception);
            LocalController.class.cast(typeToInstance.get(LocalController.class)).acceptInput(true);
        }
    }
}
