/*
 * Tests each element against a fixed level through a level library of its own, so that a filter
 * can keep only the elements strictly above that level.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.ensemble.Predicate;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.LevelLibrary;
import com.elsalia.spoiklin.model.Model;

/**
 * Holds for an element strictly above the given level.
 */
class IsHigherLevelPredicate implements Predicate<Element> {
    /**
     * The bound itself: an element at exactly this level fails.
     */
    private final Model.Level level;
    private final LevelLibrary levelLibrary = new ConcreteLevelLibrary();

    IsHigherLevelPredicate(Model.Level level) {
        this.level = level;
    }

    @Override
    public boolean apply(Element element) {
        return levelLibrary.isElementHigherThanLevel(element, level);
    }
}
