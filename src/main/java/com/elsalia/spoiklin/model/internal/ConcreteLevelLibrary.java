/*
 * Maps each level to its neighbour in the FUNCTION, CLASS, PACKAGE order and compares an element's
 * level with a given level using that same order.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.LevelLibrary;
import com.elsalia.spoiklin.model.Model;

class ConcreteLevelLibrary implements LevelLibrary {

    @Override
    public Model.Level getLevelUp(Model.Level currentLevel) {
        Model.Level levelUp = currentLevel;
        if (currentLevel == Model.Level.FUNCTION) {
            levelUp = Model.Level.CLASS;
        } else if (currentLevel == Model.Level.CLASS) {
            levelUp = Model.Level.PACKAGE;
        }
        return levelUp;
    }

    @Override
    public Model.Level getLevelDown(Model.Level currentLevel) {
        Model.Level levelDown = currentLevel;
        if (currentLevel == Model.Level.CLASS) {
            levelDown = Model.Level.FUNCTION;
        } else if (currentLevel == Model.Level.PACKAGE) {
            levelDown = Model.Level.CLASS;
        }
        return levelDown;
    }

    @Override
    public boolean isElementHigherThanLevel(Element element, Model.Level level) {
        if(element.getLevel() == level) return false;
        if(element.getLevel() == Model.Level.PACKAGE) return true;
        if(element.getLevel() == Model.Level.CLASS && level == Model.Level.FUNCTION) return true;
        return false;
    }
}
