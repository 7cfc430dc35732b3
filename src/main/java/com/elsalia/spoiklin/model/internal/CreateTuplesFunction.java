/*
 * Builds chains of internal elements by following each element's immediate children depth-first.
 * Each map call may start a chain from one element. A chain starts only if that element has not
 * already been placed in an earlier chain, so the result depends on the order in which map sees
 * elements. A chain copies itself once for each internal child it can grow by. A copy that reaches
 * an element already in it is stored as circular. A chain with no child left to add is stored as
 * finished. All chains end up in one shared set, read through getTuples. map calls drive the
 * progress values, and cancel stops any further growth.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.ProgressReporter;
import com.elsalia.spoiklin.ensemble.Function;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Tuple;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

class CreateTuplesFunction implements Function<Element, Element>, ProgressReporter {

	/**
	 * Every finished or circular tuple from all map calls, shared across the whole run.
	 */
	private final Collection<Tuple> tuples = new HashSet<Tuple>();
	/**
	 * Every element placed in any tuple so far. Only map consults it, to skip starting points; the
	 * descent itself ignores it.
	 */
	private Collection<Element> encounteredElements = new HashSet<Element>();
	private int numProcessed = 0;
	/**
	 * isCompleted becomes true only when exactly this many map calls have been counted; -1 never
	 * matches.
	 */
	private int totalNumberToProcess = -1;
	private boolean isCancelled = false;

	public CreateTuplesFunction(Map<Class<?>, Object> typeToInstance, int totalNumberToProcess) {
		this.totalNumberToProcess = totalNumberToProcess;
	}

	public Element map(Element element) {
		// Counted before the filters, so skipped and non-internal elements also advance progress.
		numProcessed++;
		if (!element.getProperties().isInternal()) return element;
		if (encounteredElements.contains(element)) return element;
		addElement(new ConcreteTuple(), element);
		return element;
	}

	private void addElement(ConcreteTuple tuple, Element element) {
		if (isCancelled) return;
		if (element.getProperties().isInternal()) {
			processElement(tuple, element);
		} else {
			tuples.add(tuple);
		}
	}

	private void processElement(ConcreteTuple tuple, Element element) {
		tuple.add(element);
		encounteredElements.add(element);
		// The argument is the element's zero-based position in the tuple. A starting element gets
		// 0, and the third element of a chain gets 2.
		element.increaseTupleMembershipCount(tuple.getElements().size() - 1);
		Collection<Element> immediateChildren = 
			element.getRelations().getImmediateChildren();

		if (immediateChildren.isEmpty()) {
			tuples.add(tuple);
		} else {
			processChildren(tuple, immediateChildren);
		}
	}

	/**
	 * Non-internal children are ignored. If no child produced a copy, the tuple itself is stored
	 * as a finished chain.
	 */
	private void processChildren(ConcreteTuple tuple, Collection<Element> children) {
		if (isCancelled) return;
		int numExtended = 0;
		for (Element child : children) {
			if (canBeAdded(tuple, child)) {
				numExtended = extendTuple(tuple, numExtended, child);
			} else if (isAlreadyAdded(tuple, child)) {
				numExtended = extendCircularDependency(tuple, numExtended, child);
			}
		}
		if (numExtended == 0) {
			tuples.add(tuple);
		}								
	}

	private int extendCircularDependency(ConcreteTuple tuple, int numExtended, Element child) {
		processCircularDependency(child, new ConcreteTuple(tuple));
		return ++numExtended;
	}

	private int extendTuple(ConcreteTuple tuple, int numExtended, Element child) {
		processAddition(new ConcreteTuple(tuple), child, numExtended);
		return ++numExtended;
	}

	/**
	 * The first copy keeps the counts already recorded for the shared prefix. Each later copy is a
	 * separate tuple, so it counts every prefix element again at its position. Example: prefix [A,
	 * B] with three children; the second and third copies each add 0 to A and 1 to B.
	 */
	private void processAddition(ConcreteTuple tuple, Element child, int numExtended) {
		if (isCancelled) return;
		if (numExtended == 0) {
			addElement(tuple, child);
		} else {
			int tupleIndex = 0;
			for (Element element : tuple.getElements()) {
				element.increaseTupleMembershipCount(tupleIndex++);
			}
			addElement(tuple, child);
		}
	}

	private void processCircularDependency(Element child, ConcreteTuple tuple) {
		if (isCancelled) return;
		// A repeated child ends the path here instead of recursing, which keeps cycles from
		// looping forever; the prefix is counted again first.
		ConcreteTuple circularTuple = new ConcreteTuple(tuple);
		int tupleIndex = 0;
		for (Element element : circularTuple.getElements()) {
			element.increaseTupleMembershipCount(tupleIndex++);
		}
		circularTuple.setCircular(child);
		tuples.add(circularTuple);
	}

	/**
	 * Both checks need an internal child, so non-internal children neither extend a tuple nor
	 * close a loop.
	 */
	private boolean canBeAdded(Tuple tuple, Element element) {
		return element.getProperties().isInternal() && !tuple.contains(element);
	}
	
	private boolean isAlreadyAdded(Tuple tuple, Element element) {
		return element.getProperties().isInternal() && tuple.contains(element);
	}

	public Collection<Tuple> getTuples() {
		return tuples;
	}

	public int getTotalWork() {
		return totalNumberToProcess;
	}

	public int getProgressValue() {
		return numProcessed;
	}

	public boolean isCompleted() {
		return totalNumberToProcess == numProcessed;
	}

	public void cancel() {
		isCancelled = true;
	}

	public boolean isCancelled() {
		return isCancelled;
	}

	public String getProgressMessage() {
		return "Progressing!";
	}
}
