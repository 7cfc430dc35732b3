/*
 * Draws an overview of the given elements onto a panel and gives the same overview as paragraphs
 * of text.
 */
package com.elsalia.spoiklin.view.internal;

import com.elsalia.spoiklin.model.Element;

import java.util.Collection;

import javax.swing.JPanel;

public interface Overview {
    void execute(Collection<Element> elements, JPanel canvas);
    void filesProcessed(Collection<Element> elements, JPanel canvas);
    Collection<String> getOverviewParagraphs(Collection<Element> elements);
}
