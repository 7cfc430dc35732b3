/*
 * Finds every function element whose name marks it as a lambda and works out its host method name
 * from the element's text. It looks up model elements with the lambda's owner prefix plus that
 * host name. If one or more match, the lambda's dependencies move to the first match and the
 * lambda is deleted. If none match, a problem is logged and the lambda stays. Ambiguous host names
 * are logged once per name for the whole execute call. Collaborators come from the shared
 * type-to-instance map.
 */
package com.elsalia.spoiklin.controller.internal.parse;

import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.ElementLayer;
import com.elsalia.spoiklin.model.FunctionElements;
import com.elsalia.spoiklin.model.Logger;
import com.elsalia.spoiklin.model.PrimaryMutableModel;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

/**
 * Moves the dependencies of each lambda expression to the host function that most probably declares it,
 * then removes the lambda from the model.
 */
class ProcessLambdaDependencies {

    private final PrimaryMutableModel mutableModel;
    private final FunctionElements functionElements;
    /**
     * Only function elements whose name starts with this prefix are processed.
     */
    private static final String LAMBDA_IDENTIFIER = "lambda$";
    private static final String DOLLAR = "$";

    private final Map<Class<?>, Object> typeToInstance;
     private final ElementLayer elementLayer;

    ProcessLambdaDependencies(Map<Class<?>, Object> typeToInstance) {
        this.typeToInstance = typeToInstance;
        mutableModel = PrimaryMutableModel.class.cast(typeToInstance.get(PrimaryMutableModel.class));
        functionElements = FunctionElements.class.cast(typeToInstance.get(FunctionElements.class));
        elementLayer = ElementLayer.class.cast(typeToInstance.get(ElementLayer.class));
    }

    void execute() {
        // The lambdas are gathered into a separate set first. The loop therefore iterates its own
        // set rather than the layer's collection while the model is changed.
        final Collection<Element> lambdas = getLambdas(elementLayer.getFunctionElements());
        // Shared across all lambdas, so each ambiguous name is reported only once per execute
        // call.
        Collection<String> reportedNames = new HashSet<String>();
        for (Element lambda : lambdas) {
            processLambda(lambda, reportedNames);
        }
    }

    private Collection<Element> getLambdas(Collection<Element> elements) {
        Collection<Element> lambdas = new HashSet<Element>();
        for (Element element : elements) {
            if (element.getNaming().getName().startsWith(LAMBDA_IDENTIFIER)) {
                lambdas.add(element);
            }
        }
        return lambdas;
    }

    private void processLambda(Element lambda, Collection<String> reportedNames) {
        final String hostMethodName = getHostMethodName(lambda);
        final String lambdaName = getLambdaName(lambda, hostMethodName);

        final Collection<Element> elementsMatchingHostMethod = mutableModel.getAllElementsMatchingName(lambdaName);
        reportAmbiguities(lambdaName, elementsMatchingHostMethod, reportedNames);
        // With no match the lambda is kept, only logged, and its dependencies stay where they
        // were.
        if (elementsMatchingHostMethod.isEmpty()) {
            logProblem(lambda, hostMethodName, lambdaName);
        } else {
            migrateLambdaDependencies(lambda, elementsMatchingHostMethod);
        }
    }

    private void migrateLambdaDependencies(Element lambda, Collection<Element> elementsMatchingHostMethod) {
        // With several candidates, the host is simply the first element the collection's iterator
        // yields; the ambiguity is logged but not otherwise resolved.
        final Element hostMethod = elementsMatchingHostMethod.iterator().next();
        // Dependencies are moved before the lambda is deleted, so they are taken from a live
        // element.
        mutableModel.moveDependenciesFrom(lambda, hostMethod);
        mutableModel.deleteElement(lambda);
    }

    private void logProblem(Element lambda, String hostMethodName, String lambdaName) {
        // The logger is fetched from the map at the time of logging, not in the constructor.
        final Logger logger = Logger.class.cast(typeToInstance.get(Logger.class));
        logger.log("Problem parsing lambda: " + lambda + " Fully distinguished name=" + lambdaName + " HostMethodName=" + hostMethodName);
    }

    /**
     * Keeps everything up to and including the last dot of the presentation name and appends the
     * host name. For example, "a.B.lambda$run$0" with host "run" gives "a.B.run". With no dot,
     * lastIndexOf gives -1 and the result is just the host name.
     */
    private String getLambdaName(Element lambda, String hostMethodName) {
        final String fullName = lambda.getNaming().getPresentationName();
        int lastDot = fullName.lastIndexOf(".");
        return fullName.substring(0,lastDot+1)+hostMethodName;
    }

    private void reportAmbiguities(String lambdaName, Collection<Element> elementsMatchingHostMethod, Collection<String> reportedNames) {
        // A single candidate or none is not ambiguous.
        if (elementsMatchingHostMethod.size() < 2) return;
        if (reportedNames.contains(lambdaName)) return;
        reportedNames.add(lambdaName);
        final Logger logger = Logger.class.cast(typeToInstance.get(Logger.class));
        logger.log("Lambda found with " + elementsMatchingHostMethod.size() + " potential host methods of the same name - " + lambdaName);
    }

    private String getHostMethodName(Element lambda) {
        final String lambdaString = lambda.toString();
        // The host name is the text between the last two "$" signs. For example, "lambda$run$0"
        // gives "run".
        int lastDollar = lambdaString.lastIndexOf(DOLLAR);
        // With only one "$", previousDollar is -1 and the result is everything before that "$".
        int previousDollar = lambdaString.lastIndexOf(DOLLAR,lastDollar-1);
        return lambdaString.substring(previousDollar+1,lastDollar);
    }

}
