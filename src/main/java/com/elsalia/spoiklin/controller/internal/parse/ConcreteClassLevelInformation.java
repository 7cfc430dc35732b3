package com.elsalia.spoiklin.controller.internal.parse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Records each parsed class's super class and interfaces, and answers with those of its ancestors
 * too, nearest first.
 */
class ConcreteClassLevelInformation implements ClassLevelInformation {
    private final Map<String, Collection<String>> classToDirectlyExtended = new HashMap<>();

    /**
     * The super class is null for java/lang/Object and module descriptors.
     */
    void addClass(String className, String superClassName, String[] interfaceNames) {
        Collection<String> directlyExtended = new ArrayList<>();
        if (superClassName != null) directlyExtended.add(superClassName);
        directlyExtended.addAll(Arrays.asList(interfaceNames));
        // A class added again replaces its earlier entry.
        classToDirectlyExtended.put(className, directlyExtended);
    }

    @Override
    public Collection<String> getExtendedClasses(String className) {
        Collection<String> extendedClasses = new LinkedHashSet<>();
        addExtendedClasses(className, extendedClasses);
        return extendedClasses;
    }

    private void addExtendedClasses(String className, Collection<String> extendedClasses) {
        // Classes not parsed, such as library ones, appear in the result but are not walked
        // further.
        for (String extendedClass : classToDirectlyExtended.getOrDefault(className, Collections.emptyList())) {
            // A class already collected is not walked again.
            if (extendedClasses.add(extendedClass)) addExtendedClasses(extendedClass, extendedClasses);
        }
    }
}
