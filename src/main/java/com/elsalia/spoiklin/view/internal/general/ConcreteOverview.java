package com.elsalia.spoiklin.view.internal.general;

import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.view.internal.Overview;

import java.util.Collection;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Figures about the loaded system, shown over the canvas.
 */
public class ConcreteOverview implements Overview {
    private final Map<Class<?>, Object> typeToInstance;

    public ConcreteOverview(Map<Class<?>, Object> typeToInstance) {
        this.typeToInstance = typeToInstance;
        typeToInstance.put(Overview.class, this);
    }

    @Override
    public void execute(Collection<Element> elements, JPanel canvas) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public void filesProcessed(Collection<Element> elements, JPanel canvas) {
        throw new UnsupportedOperationException("not joined yet");
    }

    @Override
    public Collection<String> getOverviewParagraphs(Collection<Element> elements) {
        throw new UnsupportedOperationException("not joined yet");
    }
}
