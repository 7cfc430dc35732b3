package com.elsalia.spoiklin.controller.internal.delegate;

import com.elsalia.spoiklin.view.Screen;

/**
 * Opens the sequence diagram of the selected functions.
 */
class ShowSequenceDiagram implements Runnable {
    private final Screen screen;

    ShowSequenceDiagram(Screen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        // The screen works out the selected functions itself; nothing is passed to it.
        screen.showSequenceDiagram();
    }
}
