/*
 * Declares lookups of a function element by class, name and signature, with or without a line
 * number.
 */
package com.elsalia.spoiklin.model;

public interface FunctionElements {
    Element getFunctionElement(String distinguishedClassName, String distinguishedName, String signature, int lineNbr);
    Element getFunctionElement(String qualifiedClassName, String distinguishedName, String signature);
}
