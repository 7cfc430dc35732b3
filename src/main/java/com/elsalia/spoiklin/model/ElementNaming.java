package com.elsalia.spoiklin.model;

public interface ElementNaming {
    String getName();
    String getPresentationName();
    String getShortPresentationName();
    String getDistinguishedOwningSetName();
    String getDistinguishedPackageName();
}
