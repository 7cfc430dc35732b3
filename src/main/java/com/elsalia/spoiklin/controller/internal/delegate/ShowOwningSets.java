/*
 * Moves the user selection one level up. Each selected element is mapped to its owning set with
 * the ensemble factory's function, and duplicates and nulls are dropped. The controller support
 * then raises the level, and the owning sets become the controller's selection. Every collaborator
 * except the controller support is looked up in typeToInstance on each run.
 */
package com.elsalia.spoiklin.controller.internal.delegate;

import com.elsalia.spoiklin.controller.Controller;
import com.elsalia.spoiklin.controller.internal.ControllerSupport;
import com.elsalia.spoiklin.ensemble.Ensemble;
import com.elsalia.spoiklin.ensemble.EnsembleFactory;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.ElementSelection;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.PrimaryMutableModel;
import com.elsalia.spoiklin.view.View;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * "Show containers": one level up, the owning sets of the selected elements become the selection.
 */
class ShowOwningSets implements Runnable {
    private final Map<Class<?>, Object> typeToInstance;
    private final ControllerSupport controllerSupport;

    ShowOwningSets(Map<Class<?>, Object> typeToInstance, View view, Model model, PrimaryMutableModel primaryMutableModel, ControllerSupport controllerSupport) {
        this.typeToInstance = typeToInstance;
        this.controllerSupport = controllerSupport;
    }

    @Override
    public void run() {
        Collection<Element> selected = ElementSelection.class.cast(typeToInstance.get(ElementSelection.class)).getUserSelectedElements();
        // The LinkedHashSet keeps each owning set once, in selection order. For example, two
        // selected functions of one class give that class a single time.
        Collection<Element> owningSets = new LinkedHashSet<>(Ensemble.class.cast(typeToInstance.get(Ensemble.class))
                .map(selected, EnsembleFactory.class.cast(typeToInstance.get(EnsembleFactory.class)).createGetOwningSetFunction()));
        // A null owning set would otherwise end up in the new selection.
        owningSets.remove(null);
        // The level is raised before the selection is set, so the owning sets are selected at
        // their own level.
        controllerSupport.levelUp();
        Controller.class.cast(typeToInstance.get(Controller.class)).setUserSelectedElements(owningSets);
    }
}
