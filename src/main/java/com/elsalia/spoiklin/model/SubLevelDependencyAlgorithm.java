package com.elsalia.spoiklin.model;

/**
 * Works out the dependencies of a level's elements from those of the elements they own.
 */
public interface SubLevelDependencyAlgorithm {
    void addDependencies(Model.Level level);
}
