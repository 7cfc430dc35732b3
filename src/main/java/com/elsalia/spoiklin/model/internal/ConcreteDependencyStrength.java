/*
 * Counts, per model level, how many links run from each internal element into sets owned by
 * others, and serves those counts as dependency strengths. calculateStrengths must run before the
 * getters give anything but 1. It walks the model's elements, stores per-element counts in
 * levelToStrengthMap and the largest count in levelToMax, both keyed by the level read from the
 * Model in the shared typeToInstance registry. clear empties both maps, so the next calculation
 * starts over. At the function level every strength is 1.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.ensemble.SystemLibrary;
import com.elsalia.spoiklin.model.DependencyStrength;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Model;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

class ConcreteDependencyStrength implements DependencyStrength {
    /**
     * Shared registry keyed by class; the Model and SystemLibrary come from here, and the Model is
     * fetched again on each call so its current level is used.
     */
    private final Map<Class<?>, Object> typeToInstance;
    private final SystemLibrary sysLib;
    private final Map<Model.Level, Map<Element, ElementDependencyStrength>> levelToStrengthMap = new HashMap<Model.Level, Map<Element, ElementDependencyStrength>>();
    private final Map<Model.Level, Integer> levelToMax = new HashMap<Model.Level, Integer>();

    public ConcreteDependencyStrength(Map<Class<?>, Object> typeToInstance) {
        this.typeToInstance = typeToInstance;
        this.sysLib = SystemLibrary.class.cast(typeToInstance.get(SystemLibrary.class));
    }

    void calculateStrengths() {
        Model model = Model.class.cast(typeToInstance.get(Model.class));
        Model.Level level = model.getLevel();
        // Results are cached per level, so a level is computed once until clear is called; a model
        // with no elements leaves no map and is recomputed on each call.
        if (levelToStrengthMap.get(level) == null) {
            calculateStrengths(model, level);
        }
    }

    private void calculateStrengths(Model model, Model.Level level) {
        // A max of 0 is stored when no element has any count, and getMaxLevelStrength then returns
        // 0 rather than 1.
        int max = getMaxStrength(model.getElements());
        levelToMax.put(level, max);
    }

    private int getMaxStrength(Collection<Element> elements) {
        int max = 0;
        for (Element element : elements) {
            max = recordMaxStrength(max, element);
        }
        return max;
    }

    private int recordMaxStrength(int max, Element element) {
        // Counts must be filled in before the max is read; getStrength also creates an empty
        // entry, so every visited element ends up in the level's map.
        calculateStrengths(element);
        int maxStrength = getMaxStrength(element);
        if (maxStrength > max)
            max = maxStrength;
        return max;
    }

    private int getMaxStrength(Element element) {
        return getStrength(element).getMaxStrength();
    }

    private void calculateStrengths(Element element) {
        // External elements get no counts and so add a max of 0.
        if (element.getProperties().isInternal()) {
            calculateStrengthBetweenElementAndChildren(element);
        }
    }

    private void calculateStrengthBetweenElementAndChildren(Element element) {
        for (Element child : element.getRelations().getOwned()) {
            calculateStrengths(element, child);
        }
    }

    private void calculateStrengths(Element element, Element child) {
        // Example: element A owns a1, whose immediate internal children per SystemLibrary are b1
        // and b2 owned by B and a2 owned by A; A's strength to B becomes 2, and a2 is skipped
        // because its owner is A itself.
        for (Element internal : sysLib.getImmediateInternalChildren(typeToInstance, child)) {
            calculateChildStrength(element, internal);
        }
    }

    private void calculateChildStrength(Element element, Element internal) {
        Element owner = internal.getRelations().getOwningSet();
        // Links back into the element's own set are not counted.
        if (!element.equals(owner)) {
            increaseStrength(element, owner);
        }
    }

    private void increaseStrength(Element element, Element owner) {
        getStrength(element).increaseStrength(owner);
    }

    private ElementDependencyStrength getStrength(Element element) {
        // The level is read from the model on each call, so the map used follows whatever level
        // the model is at now.
        Model.Level level = getLevel();
        initializeLevel(level);
        Map<Element, ElementDependencyStrength> elemMap = levelToStrengthMap.get(level);
        initializeElement(element, elemMap);
        return elemMap.get(element);
    }

    private void initializeElement(Element element, Map<Element, ElementDependencyStrength> elemMap) {
        if (!elemMap.keySet().contains(element)) {
            elemMap.put(element, new ElementDependencyStrength());
        }
    }

    private void initializeLevel(Model.Level level) {
        if (levelToStrengthMap.get(level) == null) {
            levelToStrengthMap.put(level, new HashMap<Element, ElementDependencyStrength>());
        }
    }

    private Model.Level getLevel() {
        return Model.class.cast(typeToInstance.get(Model.class)).getLevel();
    }

    void clear() {
        levelToStrengthMap.clear();
        levelToMax.clear();
    }

    @Override
    public int getMaxLevelStrength() {
        Model model = Model.class.cast(typeToInstance.get(Model.class));
        Model.Level level = model.getLevel();
        if (level == Model.Level.FUNCTION)
            return 1;
        // Levels never calculated, or cleared since, fall back to 1.
        if (levelToMax.get(level) == null)
            return 1;
        return levelToMax.get(level);
    }

    /**
     * Returns 1 at the function level, or when nothing was calculated for this level, for 'from'
     * or for 'from' to 'to'.
     */
    @Override
    public int getDependencyStrength(Element from, Element to) {
        Model model = Model.class.cast(typeToInstance.get(Model.class));
        Model.Level level = model.getLevel();
        if (level == Model.Level.FUNCTION)
            return 1;
        Map<Element, ElementDependencyStrength> elemMap = levelToStrengthMap.get(level);
        if (elemMap == null)
            return 1;
        ElementDependencyStrength elementDependencyStrength = elemMap.get(from);
        if (elementDependencyStrength == null)
            return 1;
        return elementDependencyStrength.getStrength(to);
    }

    private class ElementDependencyStrength {
        /**
         * Maps each owning set to its number of counted links; an owner is absent until its first
         * link.
         */
        private final Map<Element, Integer> childToStrength = new HashMap<Element, Integer>();

        void increaseStrength(Element child) {
            // The first link starts from 0 and is incremented to 1, so a single link and an
            // uncounted owner both read as 1.
            if (!childToStrength.keySet().contains(child)) {
                childToStrength.put(child, 0);
            }
            int currentStrength = childToStrength.get(child);
            childToStrength.put(child, ++currentStrength);
        }

        int getStrength(Element element) {
            return childToStrength.getOrDefault(element, 1);
        }

        int getMaxStrength() {
            // An element with no counted links has max 0, which never raises the level max.
            if (childToStrength.isEmpty())
                return 0;
            return Collections.max(childToStrength.values());
        }
    }
}
