package com.elsalia.spoiklin.controller.internal.parse;

import com.elsalia.spoiklin.ensemble.Ensemble;
import com.elsalia.spoiklin.ensemble.Function;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.ElementSelection;

import java.util.Map;

/**
 * Gives each abstract function of the classes a class extends the class's function that implements
 * it as an abstract function child: an inherited connection, which sequence diagrams follow when the
 * options say so. It is no dependency, so the levels' dependencies are left as the calls make them.
 */
class ConnectImplementationsFunction implements Function<String, String> {
    private final ElementSelection elementSelection;
    private final Ensemble ensemble;
    private final ClassLevelInformation classLevelInformation;

    ConnectImplementationsFunction(Map<Class<?>, Object> typeToInstance, ClassLevelInformation classLevelInformation) {
        this.elementSelection = ElementSelection.class.cast(typeToInstance.get(ElementSelection.class));
        this.ensemble = Ensemble.class.cast(typeToInstance.get(Ensemble.class));
        this.classLevelInformation = classLevelInformation;
    }

    @Override
    public String map(String className) {
        // Every function of the class is matched against every class it extends, directly or not.
        for (Element implementation : elementSelection.getElementsInClass(className))
            for (String extendedClass : classLevelInformation.getExtendedClasses(className))
                connectAbstractFunctions(implementation, extendedClass);
        // The class name is returned unchanged; the work is in the connections made.
        return className;
    }

    private void connectAbstractFunctions(Element implementation, String extendedClass) {
        for (Element function : ensemble.select(elementSelection.getElementsInClass(extendedClass), new DoesFunctionMatchPredicate(implementation))) {
            // Overridden functions that are not abstract get no connection.
            if (!function.getProperties().isAbstract()) continue;
            function.getRelations().addFunctionChild(implementation);
            function.getRelations().addAbstractChild(implementation);
        }
    }
}
