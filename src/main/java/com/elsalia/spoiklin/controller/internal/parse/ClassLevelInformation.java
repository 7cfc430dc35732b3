package com.elsalia.spoiklin.controller.internal.parse;

import java.util.Collection;

/**
 * The classes and interfaces that each parsed class extends or implements, directly or through the
 * parsed classes it extends.
 */
interface ClassLevelInformation {
    /**
     * An unparsed class gives an empty collection, never null.
     */
    Collection<String> getExtendedClasses(String className);
}
