package com.elsalia.spoiklin.view.internal.general;

import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Puts the elements drawn into rows: the scoped roots in the first row, and each other element in
 * the row below the lowest element that depends on it. A dependency that closes a cycle is left
 * out of the placing, so every cycle has an element that stays above the others.
 */
class DiagramRows {
    private final Model model;

    DiagramRows(Model model) {
        this.model = model;
    }

    /**
     * Records each element's row and index in that row on the element.
     */
    List<List<Element>> getRows(Collection<Element> elements) {
        // Rows are worked out over the depth-first order, and elements join their rows in that
        // order.
        List<Element> order = getOrder(elements);
        Map<Element, Integer> elementToRow = getElementToRow(order);
        List<List<Element>> rows = new ArrayList<>();
        for (Element element : order) addToRow(rows, element, elementToRow.get(element));
        return rows;
    }

    private void addToRow(List<List<Element>> rows, Element element, int rowIndex) {
        while (rows.size() <= rowIndex) rows.add(new ArrayList<>());
        List<Element> row = rows.get(rowIndex);
        row.add(element);
        // The element gets the row list itself, which keeps growing as later elements join it.
        element.getPositioning().setRow(row, rowIndex);
    }

    /**
     * Depth first from the roots, in reverse finishing order: each element comes after every
     * element that depends on it, except along a dependency that closes a cycle.
     */
    private List<Element> getOrder(Collection<Element> elements) {
        Collection<Element> drawn = new HashSet<>(elements);
        List<Element> finished = new ArrayList<>();
        Collection<Element> visited = new HashSet<>();
        // The roots are visited first, so they finish last and lead the order. The second pass
        // picks up drawn elements that no root reaches.
        for (Element root : model.getScopedRoots(elements)) visit(root, drawn, visited, finished);
        for (Element element : elements) visit(element, drawn, visited, finished);
        Collections.reverse(finished);
        return finished;
    }

    private void visit(Element element, Collection<Element> drawn, Collection<Element> visited, List<Element> finished) {
        // Elements not being drawn are skipped without following their children. A second visit
        // also returns, which ends cycles.
        if (!drawn.contains(element) || !visited.add(element)) return;
        for (Element child : element.getRelations().getImmediateChildren()) visit(child, drawn, visited, finished);
        finished.add(element);
    }

    private Map<Element, Integer> getElementToRow(List<Element> order) {
        Map<Element, Integer> elementToPlace = new HashMap<>();
        // The place is the position in the order: 0, 1, 2 and so on.
        for (Element element : order) elementToPlace.put(element, elementToPlace.size());
        Map<Element, Integer> elementToRow = new HashMap<>();
        for (Element element : order) elementToRow.put(element, 0);
        // This goes in order, so an element's row can only be raised by earlier elements. Its row
        // is final by the time its own children are pushed down.
        for (Element element : order) placeChildrenBelow(element, elementToPlace, elementToRow);
        return elementToRow;
    }

    private void placeChildrenBelow(Element element, Map<Element, Integer> elementToPlace, Map<Element, Integer> elementToRow) {
        int place = elementToPlace.get(element);
        int rowBelow = elementToRow.get(element) + 1;
        for (Element child : element.getRelations().getImmediateChildren()) {
            Integer childPlace = elementToPlace.get(child);
            // Only dependencies forward in the order count; one pointing back closes a cycle. Rows
            // only rise, so the child ends below its lowest parent. For example, A→B and B→C put C
            // in row 2.
            if (childPlace != null && childPlace > place && elementToRow.get(child) < rowBelow) elementToRow.put(child, rowBelow);
        }
    }
}
