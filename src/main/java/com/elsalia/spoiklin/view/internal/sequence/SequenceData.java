/*
 * The diagram state that SequenceAdornment reads: the image and its width, the owning sets in lane
 * order, each set's box position and function count, and the total count of which each lane width
 * is a share.
 */
package com.elsalia.spoiklin.view.internal.sequence;

import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.view.internal.ImageSupply;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Map;

/**
 * What the adornment reads of the diagram it decorates.
 */
interface SequenceData {
    Map<Element, Point> getOwningSetToBoxPosition();
    Graphics2D getGraphics();
    BufferedImage getImage();
    ImageSupply getImageSupply();
    List<Element> getOrderedOwningSets();
    Map<Element, Integer> getOwningSetToNumContained();
    Dimension getInitialDimension();
    int getTotalNumFunctions();
}
