/*
 * Builds a six-element call graph, runs RootExtraction over it with IsOrphan as the root test and
 * each element's children as its successors, and checks the roots it returns. The graph has a
 * caller o of p and a ring q, r, s that nothing outside calls into. The test expects two roots, o
 * first, and expects the roots plus their direct children to cover all six elements.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.Main;
import com.elsalia.spoiklin.model.Element;

import org.junit.jupiter.api.Test;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RootExtractionTest {
    /**
     * Each test instance builds its own map, so elements from one test never share state with
     * another.
     */
    private final Map<Class<?>, Object> typeToInstance = Main.createTypeToInstance();

    /**
     * o calls p; q, r and s call each other in a ring, nothing calls into the ring, and s calls t.
     */
    @Test
    void aCycleWithoutOrphanGetsOneStandInRoot() {
        Element o = element("o"), p = element("p"), q = element("q"), r = element("r"), s = element("s"), t = element("t");
        depend(o, p);
        depend(r, s);
        depend(s, t);
        depend(q, r);
        depend(s, q);
        // The list is shuffled so that o is not first in it, although the test expects it first
        // among the roots.
        List<Element> elements = List.of(t, s, p, r, o, q);

        Collection<Element> roots = new RootExtraction(typeToInstance, new IsOrphan(), e -> e.getRelations().getChildren()).getRoots(elements);

        assertEquals(2, roots.size());
        assertEquals(o, roots.iterator().next());
        Collection<Element> reached = new HashSet<>(roots);
        // Only one level of children is added from each root, so the check relies on which ring
        // member RootExtraction picks.
        for (Element root : roots) reached.addAll(root.getRelations().getChildren());
        assertTrue(reached.containsAll(elements));
    }

    private Element element(String name) {
        // All six elements share one descriptor and owner, so only the name tells them apart.
        return new ConcreteElement(name, "()V", "p/A", typeToInstance);
    }

    /**
     * Records the edge on both sides, because the parent's children and the child's parents are
     * separate collections.
     */
    private void depend(Element parent, Element child) {
        parent.getRelations().addChild(child);
        child.getRelations().addParent(parent);
    }
}
