/*
 * Declares an element's place in the diagram: its row, its index in that row, and its point.
 */
package com.elsalia.spoiklin.model;

import java.awt.Point;
import java.util.List;

public interface ElementPosition {
    void setRow(List<Element> row, int rowIndex);
    int getRowIndex();
    void setPosition(int x, int y);
    Point getPosition();
}
