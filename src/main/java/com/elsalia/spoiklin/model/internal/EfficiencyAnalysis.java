package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * "Efficiency": the share of a class's public functions that are called from outside the class, 0
 * for a class with none. Only functions carry their access flags, so classes and packages count
 * as never public and the analysis means something at class level only.
 */
class EfficiencyAnalysis extends BaseAnalysis {

    EfficiencyAnalysis(Map<Class<?>, Object> typeToInstance) {
        super(typeToInstance, "Efficiency");
    }

    @Override
    double calculate(Element element) {
        int numPublic = getPublicFunctions(element).size();
        // With 4 public functions, 3 of them called from outside, the value is 3 / 4 = 0.75. The
        // cast keeps the fraction.
        return numPublic == 0 ? 0 : (double) getPublicFunctionsUsedFromOutside(element).size() / numPublic;
    }

    @Override
    public Collection<String> getDescription(Element element) {
        List<String> lines = new ArrayList<>(super.getDescription(element));
        lines.add(getPublicFunctionsUsedFromOutside(element).size() + " of " + getPublicFunctions(element).size() + " public functions called from outside");
        return lines;
    }

    @Override
    public boolean isAvailableAtLevel(Model.Level level) {
        return level == Model.Level.CLASS;
    }

    /**
     * The public functions of a class, or of a package's classes, that a function elsewhere calls.
     */
    static List<Element> getPublicFunctionsUsedFromOutside(Element owningSet) {
        List<Element> used = new ArrayList<>();
        for (Element function : getPublicFunctions(owningSet))
            if (function.getRelations().getImmediateParents().stream().anyMatch(parent -> !isWithin(parent, owningSet))) used.add(function);
        return used;
    }

    private static List<Element> getPublicFunctions(Element owningSet) {
        List<Element> functions = new ArrayList<>();
        for (Element owned : owningSet.getRelations().getOwned()) {
            // Anything that is not a function is searched in turn, so a package counts the
            // functions of its classes.
            if (owned.getLevel() != Model.Level.FUNCTION) functions.addAll(getPublicFunctions(owned));
            else if (owned.getProperties().isPublic()) functions.add(owned);
        }
        return functions;
    }

    /**
     * Packages own nothing themselves, so the walk up the owning sets stops at a package.
     */
    private static boolean isWithin(Element element, Element owningSet) {
        Element owner = element;
        while (owner != null && !owner.equals(owningSet) && owner.getLevel() != Model.Level.PACKAGE) owner = owner.getRelations().getOwningSet();
        return owningSet.equals(owner);
    }
}
