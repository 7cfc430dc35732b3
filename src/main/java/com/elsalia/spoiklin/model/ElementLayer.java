/*
 * Declares access to the function elements held by a layer.
 */
package com.elsalia.spoiklin.model;

import java.util.Collection;

public interface ElementLayer {
    Collection<Element> getFunctionElements();
}
