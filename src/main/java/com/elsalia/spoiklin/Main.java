package com.elsalia.spoiklin;

import com.elsalia.spoiklin.controller.internal.ConcreteController;
import com.elsalia.spoiklin.controller.internal.delegate.CommandDelegate;
import com.elsalia.spoiklin.controller.internal.delegate.ConcreteControllerLibrary;
import com.elsalia.spoiklin.controller.internal.parse.ConcreteFileParser;
import com.elsalia.spoiklin.ensemble.internal.ConcreteEnsemble;
import com.elsalia.spoiklin.ensemble.internal.ConcreteEnsembleFactory;
import com.elsalia.spoiklin.ensemble.internal.ConcreteSystemLibrary;
import com.elsalia.spoiklin.model.ElementSelection;
import com.elsalia.spoiklin.model.internal.ConcreteAnalyses;
import com.elsalia.spoiklin.model.internal.ConcreteAnalysisGroup2;
import com.elsalia.spoiklin.model.internal.ConcreteModel;
import com.elsalia.spoiklin.model.internal.ConcreteOptions;
import com.elsalia.spoiklin.thread.internal.ConcreteThreadModel;
import com.elsalia.spoiklin.view.internal.general.ConcreteColourer;
import com.elsalia.spoiklin.view.internal.general.ConcreteGuiLibrary;
import com.elsalia.spoiklin.view.internal.general.ConcreteManagementView;
import com.elsalia.spoiklin.view.internal.general.ConcreteOverview;
import com.elsalia.spoiklin.view.internal.general.ConcreteView;
import com.elsalia.spoiklin.view.internal.option.ConcreteOptionFacade;
import com.elsalia.spoiklin.view.internal.refactor.ConcreteRefactoringGroup;
import com.elsalia.spoiklin.view.internal.sequence.ConcreteSequenceFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the program. Every part registers itself in one type-to-instance map, in the order in which
 * the later parts look the earlier ones up.
 */
public class Main {

    public static void main(String[] args) {
        throw new UnsupportedOperationException("not joined yet");
    }

    public static Map<Class<?>, Object> createTypeToInstance() {
        Map<Class<?>, Object> typeToInstance = new HashMap<>();
        createModel(typeToInstance);
        createView(typeToInstance);
        createController(typeToInstance);
        return typeToInstance;
    }

    private static void createModel(Map<Class<?>, Object> typeToInstance) {
        new ConcreteOptions(typeToInstance);
        new ConcreteEnsemble(typeToInstance);
        new ConcreteEnsembleFactory(typeToInstance);
        new ConcreteSystemLibrary(typeToInstance);
        new ConcreteModel(typeToInstance);
        new ConcreteAnalyses(typeToInstance);
        new ConcreteAnalysisGroup2(typeToInstance);
    }

    private static void createView(Map<Class<?>, Object> typeToInstance) {
        new ConcreteGuiLibrary(typeToInstance);
        new ConcreteColourer(typeToInstance);
        new ConcreteView(typeToInstance);
        new ConcreteOverview(typeToInstance);
        new ConcreteManagementView(typeToInstance);
        new ConcreteOptionFacade(typeToInstance);
        new ConcreteSequenceFactory(typeToInstance);
        new ConcreteRefactoringGroup(typeToInstance);
    }

    private static void createController(Map<Class<?>, Object> typeToInstance) {
        new ConcreteThreadModel(typeToInstance);
        new ConcreteFileParser(typeToInstance);
        new ConcreteControllerLibrary(typeToInstance);
        ConcreteController controller = new ConcreteController(typeToInstance);
        ElementSelection elementSelection = ElementSelection.class.cast(typeToInstance.get(ElementSelection.class));
        new CommandDelegate(typeToInstance, controller, controller, elementSelection, controller);
    }
}
