/*
 * Flips the dependency-strength option between "true" and "false", then clears the view cache,
 * redraws the view and reactivates search.
 */
package com.elsalia.spoiklin.controller.internal.delegate;

import com.elsalia.spoiklin.controller.internal.ControllerSupport;
import com.elsalia.spoiklin.model.Option;
import com.elsalia.spoiklin.model.Options;
import com.elsalia.spoiklin.view.View;

import java.util.Map;

class ChangeDependencyStrength implements Runnable {

    private final ControllerSupport controllerSupport;
    private final Options options;
    private final View view;

    ChangeDependencyStrength(Map<Class<?>, Object> typeToInstance, ControllerSupport controllerSupport) {
        this.controllerSupport = controllerSupport;
        this.options = Options.class.cast(typeToInstance.get(Options.class));
        this.view = (View) typeToInstance.get(View.class);
    }

    @Override
    public void run() {
        setDependencyStrength();
        // The option is changed before the cache is cleared and the view redrawn, so the redraw
        // uses the new setting and not cached output.
        controllerSupport.clearViewCache();
        view.draw();
        view.activateSearch();
    }

    private void setDependencyStrength() {

        Option option = options.getOption(Options.OptionTag.IS_DEPENDENCY_STRENGTH);
        // The new alternative is the string form of the negated check: a selected "true" becomes
        // "false", and any other selection becomes "true".
        option.setSelectedAlternative(Boolean.toString(!option.isSelected(Boolean.toString(true))));

    }

}
