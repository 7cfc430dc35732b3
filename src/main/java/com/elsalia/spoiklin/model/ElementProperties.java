/*
 * Declares an element's flags: internal, abstract and visibility, access flags, class membership,
 * and the depths recorded for it.
 */
package com.elsalia.spoiklin.model;

import java.util.Collection;

public interface ElementProperties {
    boolean isInternal();
    void setInternal();
    boolean isAbstract();
    void setAbstract();
    boolean isPublic();
    boolean isPrivate();
    boolean isInClass(String classDeclaration);
    int getAccessFlags();
    void setAccessFlags(int accessFlags);
    /**
     * Class access flags are held as a short, beside the int access flags.
     */
    short getClassAccessFlags();
    void setClassAccessFlags(short accessFlags);
    Collection<Integer> getDepths();
    void addDepth(int depth);
    void clearDepth();
}
