/*
 * Declares moves between levels and a test of an element against a level.
 */
package com.elsalia.spoiklin.model;

public interface LevelLibrary {
    Model.Level getLevelUp(Model.Level currentLevel);
    Model.Level getLevelDown(Model.Level currentLevel);
    boolean isElementHigherThanLevel(Element element, Model.Level level);
}
