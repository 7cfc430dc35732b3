/*
 * Assigns depth values to internal elements: distances along child links from the model's absolute
 * roots. First, for each internal element, it splits the descendants into straight routes. A route
 * stops at a branching element, a leaf, an element that already has routes, or where a loop
 * closes. Then, starting at each root, it chains these routes end to end and records a depth on
 * every element it passes. Elements left without a depth get 10. Depths are cached per element
 * after a complete run. If any element is found in the cache, cached depths are restored and the
 * route results are not used. Progress counts roots, and cancel stops the work.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.ProgressReporter;
import com.elsalia.spoiklin.ensemble.SystemLibrary;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.Options;
import com.elsalia.spoiklin.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

class DepthCalculation implements ProgressReporter {

	String debugName = "setBytecodeLength";
	private final Map<Class<?>, Object> typeToInstance;
	/**
	 * Holds a copy of each element's depths from the last complete run. It is emptied only by
	 * clearCache.
	 */
	private final Map<Element, Collection<Integer>> elementToDepthsCache = new HashMap<Element, Collection<Integer>>();
	private final Model model;
	protected final SystemLibrary systemLib;
	private int numElements = 0;
	private int numElementsProcessed = 0;
	boolean isCancelled = false;

	DepthCalculation(Model model, Map<Class<?>, Object> typeToInstance) {
		this.typeToInstance = typeToInstance;
		this.model = model;
		this.systemLib = SystemLibrary.class.cast(typeToInstance.get(SystemLibrary.class));
	}

	void setElementDepths(Options options) {
		// Depths are cleared on all model elements before the option check. With depth analysis
		// off, every element is left with no depths.
		clearElementDepths();
		Map<Element, List<List<Element>>> routesByElement = new HashMap<Element, List<List<Element>>>();
		Map<Element, List<List<Element>>> loopsByRoute = new HashMap<Element, List<List<Element>>>();
		Map<Element, DepthMinMax> elementToDepthMinMax = new HashMap<Element, DepthMinMax>();
		if (!options.isTrue(Options.OptionTag.IS_DEPTH_ANALYSIS_ACTIVE)) return;
		Collection<Element> elements = model.getInternalElements();
		Collection<Element> roots = model.getAbsoluteRoots(elements);
		showProgress(roots.size());
		boolean hasUsedAVersionLoadedFromCache = false;
		for (Element element : elements) {
			hasUsedAVersionLoadedFromCache = 
				processElement(
						routesByElement, 
						loopsByRoute, 
						elementToDepthMinMax, 
						hasUsedAVersionLoadedFromCache, 
						element);
		}
		// A cancelled run leaves roots without routes, so no depths are set and nothing is cached.
		if (isCancelled()) return;
		// Once any element came from the cache, the routes computed for the others are dropped and
		// progress is filled at once. Elements not in the cache end this run without depths.
		if (hasUsedAVersionLoadedFromCache) {
			numElementsProcessed = getTotalWork();
			return;
		}

		setDepths(elements, roots, routesByElement, options);
		cacheElements(elements);
	}

	private void cacheElements(Collection<Element> elements) {
		for (Element element : elements) cacheElement(element);
	}

	private boolean processElement(
			Map<Element, List<List<Element>>> routesByElement, 
			Map<Element, List<List<Element>>> loopsByRoute,
			Map<Element, DepthMinMax> elementToDepthMinMax, 
			boolean hasUsedAVersionLoadedFromCache,
			Element element) {
		if (!elementToDepthsCache.containsKey(element)) 
			processElement(element, routesByElement, loopsByRoute, elementToDepthMinMax);
		else {
			reloadFromCache(element);
			hasUsedAVersionLoadedFromCache = true;
		}
		return hasUsedAVersionLoadedFromCache;
	}

	private void setDepths(
			Collection<Element> elements, 
			Collection<Element> roots,
			Map<Element, List<List<Element>>> routesByElement,
			Options options) {
		setDistancesFromRoot(roots,	routesByElement, options);
		addDepthProperty(elements);
	}

	private void addDepthProperty(Collection<Element> elements) {
		// Any internal element that no root walk reached gets the fixed depth 10.
		for (Element element : elements) 
			if (element.getProperties().getDepths().isEmpty())
				element.getProperties().addDepth(10);
	}

	private void setDistancesFromRoot(Collection<Element> roots, Map<Element, List<List<Element>>> rootRoutes, Options options) {
		for (Element root : roots) {
			setDistancesFromRoot(root, rootRoutes, options);
			numElementsProcessed++;
		}
	}

	private void cacheElement(Element element) {
		// Depths are copied into a new list, so the cache does not share the element's own depth
		// collection.
		elementToDepthsCache.put(element, new ArrayList<Integer>(element.getProperties().getDepths()));
	}

	void processElement(
			Element element, 
			Map<Element, List<List<Element>>> routesByElement,
			Map<Element, List<List<Element>>> loopsByRoute, 
			Map<Element, DepthMinMax> elementToDepthMinMax) {
		if (isCancelled()) return;
		List<Element> route = new ArrayList<Element>();
		List<List<Element>> routes = new ArrayList<List<Element>>();
		ArrayList<List<Element>> spareRoutes = new ArrayList<List<Element>>();

		calculateRoutes(
				element, 
				element, 
				0, 
				new HashSet<Element>(), 
				route, 
				routes, 
				spareRoutes, 
				routesByElement, 
				loopsByRoute);

		// Stored only after the calculation. Route building for later elements then stops at this
		// element and uses it as the end of the route.
		routesByElement.put(element, routes);
	}

	private void setDistancesFromRoot(Element root, Map<Element, List<List<Element>>> rootRoutes, Options options) {
		root.getProperties().addDepth(0);
		setRoutesLengths(root, rootRoutes, options, rootRoutes.get(root));
	}

	private void setRoutesLengths(Element root, Map<Element, List<List<Element>>> rootRoutes, Options options, List<List<Element>> routes) {
		for (List<Element> route : routes) setRouteLengths(root, 0, route, rootRoutes, new HashSet<Element>(), options);
	}

	/**
	 * Records depths along one route, then carries on with the routes stored for its last element,
	 * so lengths add up across chained routes. Example: root R with route [R, A, B] gives A=1 and
	 * B=2, and depth becomes 2. Then B's route [B, C] gives C=3.
	 */
	private void setRouteLengths(
			Element root, 
			int depth, 
			List<Element> branchRoute, 
			Map<Element, List<List<Element>>> routesByElement, 
			Collection<Element> visited,
			Options options
			) {
		if (isCancelled()) return;
		if (branchRoute.isEmpty()) throw new RuntimeException("Empty root in setRouteLengths");
		int numElementsOnBranch = recordDepth(depth, branchRoute, 0);
		depth += numElementsOnBranch - 1;
		if (options.isTrue(Options.OptionTag.IS_DEPTH_LIMITED)) {
			// Stops once the depth passes 5. The branch just recorded keeps its deeper values,
			// e.g. depth 3 plus a five-element branch records up to 7.
			if ( depth > 5 ) return;
		}
		Element endOfBranchElement = branchRoute.get(numElementsOnBranch - 1);
		if (endOfBranchElement.getRelations().getImmediateChildren().isEmpty()) return;
		// Each path carries its own copy of the route ends it has passed. A cycle of routes is
		// followed once per path, and sibling paths do not block each other.
		if (visited.contains(endOfBranchElement)) return;
		visited.add(endOfBranchElement);
		List<List<Element>> branchRoutes = routesByElement.get(endOfBranchElement);
		// A route end with no computed routes, meaning it is not among the processed internal
		// elements, ends the walk.
		if (branchRoutes == null) return;

		for (List<Element> route : branchRoutes) {
			setRouteLengths(
					root, 
					depth, 
					route, 
					routesByElement, 
					new HashSet<Element>(visited),
					options);
		}
	}

	/**
	 * The first element of a route is skipped because it already has its depth, either as the root
	 * or as the end of the previous route. Returns the route's length.
	 */
	private int recordDepth(int depth, List<Element> branchRoute, int numElementsOnBranch) {
		for (Element element : branchRoute) {
			if (numElementsOnBranch <= 0) {
				numElementsOnBranch++;
				continue;
			}
			element.getProperties().addDepth(depth + numElementsOnBranch);
			numElementsOnBranch++;
		}
		return numElementsOnBranch;
	}

	private void reloadFromCache(Element element) {
		Collection<Integer> cachedDepths = elementToDepthsCache.get(element);
		// Adds to the element's own depth collection. clearElementDepths ran first, so this
		// restores the values rather than doubling them.
		element.getProperties().getDepths().addAll(cachedDepths);
	}

	void clearCache() {
		elementToDepthsCache.clear();
	}

	/**
	 * Extends route downward while the chain stays single. If childElement already has routes, it
	 * is appended and the route ends. If it was already visited on this path, the loop is recorded
	 * and the element is not appended. Leaves and branching elements end the route too, except
	 * that the starting element may branch.
	 */
	private void calculateRoutes(
			Element root, 
			Element childElement, 
			int depth, 
			Collection<Element> visited,
			List<Element> route,
			List<List<Element>> routes, 
			List<List<Element>> spareRoutes, 
			Map<Element, List<List<Element>>> rootRoutes,
			Map<Element, List<List<Element>>> rootToLoops) {
		if (rootRoutes.containsKey(childElement)) {
			route.add(childElement);
			routes.add(route);
			return;
		} else if (visited.contains(childElement)) {
			routes.add(route);
			addLoop(childElement, rootToLoops, route);
			return;
		} else {
			visited.add(childElement);
			route.add(childElement);
			Collection<Element> grandChildren = 
				childElement.getRelations().getImmediateChildren();
			// Example: start S with children A and B, where A's only child C is a leaf. This
			// yields route [S, A, C] plus separate routes through B.
			if (grandChildren.isEmpty()) routes.add(route);
			else if (grandChildren.size() > 1 && !root.equals(childElement)) routes.add(route);
			else calculateRoutes(root, 
					depth, 
					visited, 
					route, 
					routes, 
					spareRoutes, 
					rootRoutes, 
					rootToLoops, 
					grandChildren);
		}
	}

	/**
	 * Each child is explored with fresh copies of visited and route, so sibling branches build
	 * separate routes. All of them go into the one shared routes list.
	 */
	private void calculateRoutes(
			Element root, 
			int depth, 
			Collection<Element> visited, 
			List<Element> route, 
			List<List<Element>> routes, 
			List<List<Element>> spareRoutes, 
			Map<Element, List<List<Element>>> rootRoutes, 
			Map<Element, List<List<Element>>> rootToLoops, 
			Collection<Element> elements) {
		int index = depth;
		index++;
		for (Element elementToExplore : elements) {
			calculateRoutes(root, 
					elementToExplore, 
					index, 
					new HashSet<Element>(visited), 
					new ArrayList<Element>(route), 
					routes, 
					spareRoutes, 
					rootRoutes, 
					rootToLoops);
		}
	}

	/**
	 * Loops are keyed by the element that closed them. A loop equal element-by-element to a stored
	 * one is not added twice.
	 */
	private void addLoop(Element root, Map<Element, List<List<Element>>> rootToLoops, List<Element> loop) {
		List<List<Element>> loops = rootToLoops.get(root);
		if (loops == null) loops = new ArrayList<List<Element>>();
		if (!loopsContainsRoute(loops, loop)) loops.add(loop);
		rootToLoops.put(root, loops);
	}

	private boolean loopsContainsRoute(List<List<Element>> loops, List<Element> route) {
		for (List<Element> aLoop : loops) {
			int size = aLoop.size();
			if (size != route.size()) continue;
			boolean areEqual = true;
			for (int index = 0; index < size; index++) {
				areEqual &= aLoop.get(index).equals(route.get(index));
			}
			if (areEqual) return true;
		}
		return false;
	}

	private void clearElementDepths() {
		for (Element element : model.getElements()) 
			element.getProperties().clearDepth();
	}

	/**
	 * Resets the counters and the cancel flag before handing this object to the View, so an
	 * earlier cancel does not carry over.
	 */
	void showProgress(int numElements) {
		this.numElements = numElements;
		this.numElementsProcessed = 0;
		this.isCancelled = false;
		View.class.cast(typeToInstance.get(View.class)).showProgress("Analysing depth ...", this);
	}

	public int getTotalWork() {
		return numElements;
	}

	public int getProgressValue() {
		return numElementsProcessed;
	}

	public boolean isCompleted() {
		// A cancelled run also counts as completed.
		return numElementsProcessed >= numElements || isCancelled();
	}

	public void cancel() {
		isCancelled = true;
	}

	public boolean isCancelled() {
		return isCancelled;
	}

	public String getProgressMessage() {
		return "Calculating paths to root";
	}

	private class DepthMinMax {

	}

}
