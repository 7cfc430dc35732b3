/*
 * Declares the names of an element for display and for distinguishing it, and its description
 * under an analysis.
 */
package com.elsalia.spoiklin.model;

import java.util.Collection;

public interface ElementNaming {
    String getName();
    String getPresentationName();
    String getShortPresentationName();
    String getDistinguishedOwningSetName();
    String getDistinguishedName();
    String getDistinguishedPackageName();
    Collection<String> getDescription(Analysis analysis);
}
