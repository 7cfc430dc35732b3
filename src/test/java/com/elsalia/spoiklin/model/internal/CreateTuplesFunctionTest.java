/*
 * Builds a small call graph by hand and feeds every element to CreateTuplesFunction. It checks the
 * tuples produced: one per path from a, with the path through d marked circular at b. It also
 * checks each element's tuple membership count and that the function reports itself completed.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.Main;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Tuple;

import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;

class CreateTuplesFunctionTest {
    private final Map<Class<?>, Object> typeToInstance = Main.createTypeToInstance();

    /**
     * a calls b; b calls c and d; d calls b back; c calls the external x.
     */
    @Test
    void chainBranchAndCycleGiveOneTupleEachAndCountMemberships() {
        ConcreteElement a = internal("a"), b = internal("b"), c = internal("c"), d = internal("d");
        // Left external: it ends up in no tuple and its membership count stays 0.
        ConcreteElement x = new ConcreteElement("x", "()V", "lib/X", typeToInstance);
        depend(a, b);
        depend(b, c);
        depend(b, d);
        depend(d, b);
        depend(c, x);
        CreateTuplesFunction createTuples = new CreateTuplesFunction(typeToInstance, 5);
        // map is called for every element, the external x included.
        for (Element element : Arrays.asList(a, b, c, d, x)) createTuples.map(element);

        Set<List<Element>> chains = new HashSet<>();
        for (Tuple tuple : createTuples.getTuples()) {
            chains.add(tuple.getElements());
            // The only circular tuple is the one that runs through d, whose call leads back to b.
            assertEquals(tuple.getElements().contains(d), ((ConcreteTuple) tuple).isCircular());
        }
        // A set of lists, so tuple order doesn't matter but element order within each tuple does.
        assertEquals(Set.of(List.of(a, b, c), List.of(a, b, d)), chains);
        assertEquals(b, circularTupleOf(createTuples).getCircularElement());
        // Expected counts in the order a, b, c, d, x; d counts 2 even though it sits in one tuple.
        assertEquals(List.of(3, 3, 1, 2, 0), Arrays.asList(a.getTupleMembershipCount(), b.getTupleMembershipCount(),
                c.getTupleMembershipCount(), d.getTupleMembershipCount(), x.getTupleMembershipCount()));
        assertEquals(true, createTuples.isCompleted());
    }

    private ConcreteTuple circularTupleOf(CreateTuplesFunction createTuples) {
        for (Tuple tuple : createTuples.getTuples())
            if (((ConcreteTuple) tuple).isCircular()) return (ConcreteTuple) tuple;
        return null;
    }

    private ConcreteElement internal(String name) {
        // Every internal element shares class p/A and signature ()V and differs only by name.
        ConcreteElement element = new ConcreteElement(name, "()V", "p/A", typeToInstance);
        element.setInternal();
        return element;
    }

    /**
     * Records the call in both directions, the way parsing does.
     */
    private void depend(Element parent, Element child) {
        parent.getRelations().addChild(child);
        child.getRelations().addParent(parent);
    }
}
