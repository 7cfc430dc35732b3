/*
 * For each element at the given level, links it as parent to the owning set of every immediate
 * child of anything it owns, adding both directions of the link and skipping children that have no
 * owning set.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.SubLevelDependencyAlgorithm;

/**
 * An owning set depends on another when something it owns depends on something the other owns.
 */
class ConcreteSubLevelDependencyAlgorithm implements SubLevelDependencyAlgorithm {
    private final Model model;

    ConcreteSubLevelDependencyAlgorithm(Model model) {
        this.model = model;
    }

    @Override
    public void addDependencies(Model.Level level) {
        for (Element owner : model.getElements(level))
            for (Element owned : owner.getRelations().getOwned())
                for (Element child : owned.getRelations().getImmediateChildren())
                    addDependency(owner, child.getRelations().getOwningSet());
    }

    private void addDependency(Element owner, Element childOwner) {
        // Skips self-links, so a class whose functions only call each other gets no dependency on
        // itself.
        if (childOwner == null || childOwner.equals(owner)) return;
        owner.getRelations().addChild(childOwner);
        childOwner.getRelations().addParent(owner);
    }
}
