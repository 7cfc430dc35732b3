/*
 * A named refactoring with an id, the level it acts at and two element names.
 */
package com.elsalia.spoiklin.view;

import com.elsalia.spoiklin.model.Model;

public interface Refactoring {
    int getId();
    String getName();
    Model.Level getLevel();
    String getFirstElementName();
    String getSecondElementName();
}
