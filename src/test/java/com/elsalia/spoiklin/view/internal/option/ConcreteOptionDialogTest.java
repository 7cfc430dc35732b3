/*
 * Opens the option dialog on a throwaway frame and checks its tab titles, one tooltip and the
 * check boxes on the Analysis tab. checkBoxes walks the component tree depth-first and records
 * each box's text and selection in the order found.
 */
package com.elsalia.spoiklin.view.internal.option;

import com.elsalia.spoiklin.Main;

import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ConcreteOptionDialogTest {

    @Test
    void theDialogHasATabPerOptionGroupWithItsCheckBoxesAndAColourTab() {
        JFrame frame = new JFrame();
        new ConcreteOptionFacade(Main.createTypeToInstance()).createOptionDialog(frame);
        // The dialog is the frame's first owned window.
        JDialog dialog = (JDialog) frame.getOwnedWindows()[0];
        // The tabbed pane must be the first component of the content pane.
        JTabbedPane tabs = (JTabbedPane) dialog.getContentPane().getComponent(0);

        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++)
            titles.add(tabs.getTitleAt(i));
        assertEquals(List.of("Diagram", "Analysis", "General", "Colour"), titles);
        assertEquals("How the loaded system is analysed; a change reloads it", tabs.getToolTipTextAt(1));
        // The expected list depends on the walk order and on the default selection of each box.
        assertEquals(List.of("Calculate depths=true", "Limit depth=false"), checkBoxes(tabs.getComponentAt(1), new ArrayList<>()));
        // The frame is disposed, so the dialog owned by it does not outlive the test.
        frame.dispose();
    }

    private List<String> checkBoxes(Component component, List<String> found) {
        // A check box is recorded and not searched further; any other container is searched child
        // by child in order.
        if (component instanceof JCheckBox box)
            found.add(box.getText() + "=" + box.isSelected());
        else if (component instanceof Container container)
            for (Component child : container.getComponents())
                checkBoxes(child, found);
        return found;
    }
}
