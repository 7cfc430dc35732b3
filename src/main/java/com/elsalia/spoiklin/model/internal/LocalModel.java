/*
 * Gives the model.internal classes the model's level-wide state: its elements at all levels,
 * orphans, the tuples per level and the status flags that post-processing sets and clears.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.Tuple;

import java.util.Collection;
import java.util.Map;
import java.util.stream.Stream;

/**
 * The model's members that only the model.internal classes call.
 */
interface LocalModel {
    Collection<Element> getElementsAllLevels();
    Stream<Element> getInternalElementsStream();
    Collection<Element> getOrphans();
    void clearTuples();
    void setPreparingStatus();
    Model.Level getLevelDown();
    void setIsCancelled(boolean isCancelled);
    Map<Model.Level, Collection<Tuple>> getLevelToTuples();
    void setTuplesProcessed(boolean tuplesProcessed);
}
