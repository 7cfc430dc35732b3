package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.model.DependencyStrength;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.SubLevelDependencyAlgorithm;
import com.elsalia.spoiklin.model.Tuple;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Derives the current level's tuples, depths and dependency strengths once its elements are in place.
 */
class PostProcess {
    private final Map<Class<?>, Object> typeToInstance;
    private final Model model;
    private final LocalModel localModel;
    private final Map<Element, Collection<Tuple>> elementToTuples = new HashMap<>();
    private final DepthCalculation depthCalculation;
    private final ConcreteDependencyStrength dependencyStrength;

    PostProcess(Map<Class<?>, Object> typeToInstance, Model model, LocalModel localModel) {
        this.typeToInstance = typeToInstance;
        this.model = model;
        this.localModel = localModel;
        this.depthCalculation = new DepthCalculation(model, typeToInstance);
        this.dependencyStrength = new ConcreteDependencyStrength(typeToInstance);
    }

    void postProcess() {
        throw new UnsupportedOperationException("not joined yet");
    }

    void clear() {
        throw new UnsupportedOperationException("not joined yet");
    }

    void clearElementToTuples() {
        elementToTuples.clear();
    }

    void resetDepthCache() {
        depthCalculation.clearCache();
    }

    Collection<Tuple> getSFTsContaining(Element element) {
        throw new UnsupportedOperationException("not joined yet");
    }

    DependencyStrength getDependencyStrength() {
        throw new UnsupportedOperationException("not joined yet");
    }

    SubLevelDependencyAlgorithm getSubLevelDependencyAlgorithm() {
        throw new UnsupportedOperationException("not joined yet");
    }
}
