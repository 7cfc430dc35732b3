/*
 * Loads a small call graph into the shared model and checks what the screen, the overview text and
 * the menus produce from it. loadModel builds functions a to d in one class, adds their edges and
 * an external callee, and marks them and the two sets above each one internal. It calls
 * postProcess before any test reads rows, positions or counts. The screen and management view come
 * from the same type-to-instance map as the model, so they show whatever loadModel put there.
 */
package com.elsalia.spoiklin.view.internal.general;

import com.elsalia.spoiklin.Main;
import com.elsalia.spoiklin.controller.OneArgumentDelegate;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.FunctionElements;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.Options;
import com.elsalia.spoiklin.view.ManagementView;
import com.elsalia.spoiklin.view.Screen;
import com.elsalia.spoiklin.view.View;
import com.elsalia.spoiklin.view.internal.Window;

import org.junit.jupiter.api.Test;

import java.awt.Component;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConcreteScreenTest {
    private final Map<Class<?>, Object> typeToInstance = Main.createTypeToInstance();
    /**
     * Model, screen, options and menus are all looked up in the single map built for this test
     * instance.
     */
    private final Model model = Model.class.cast(typeToInstance.get(Model.class));
    private final Screen screen = View.class.cast(typeToInstance.get(View.class)).getScreen();

    /**
     * a calls b and d, b and c call each other, c calls an external function.
     */
    private Element[] loadModel() {
        Element a = function("a"), b = function("b"), c = function("c"), d = function("d");
        // Fetched through the same factory as the internal functions, but never marked internal,
        // so it counts as the one external element.
        Element external = FunctionElements.class.cast(typeToInstance.get(FunctionElements.class)).getFunctionElement("java/io/PrintStream", "println", "()V", 0);
        depend(a, b);
        depend(a, d);
        depend(b, c);
        depend(c, b);
        depend(c, external);
        for (Element function : new Element[] {a, b, c, d}) {
            // The owning set and the set above it are marked internal too, so the class level
            // reports one internal element, the shared owner p/A.
            Element owningSet = model.getOwningSet(function);
            owningSet.getProperties().setInternal();
            model.getOwningSet(owningSet).getProperties().setInternal();
        }
        // Runs only after every edge and flag is set, because the assertions read rows, positions
        // and counts that exist only after this call.
        model.postProcess();
        return new Element[] {a, b, c, d};
    }

    private Element function(String name) {
        Element function = FunctionElements.class.cast(typeToInstance.get(FunctionElements.class)).getFunctionElement("p/A", name, "()V", 0);
        function.getProperties().setInternal();
        return function;
    }

    private void depend(Element parent, Element child) {
        parent.getRelations().addChild(child);
        child.getRelations().addParent(parent);
    }

    @Test
    void eachElementIsDrawnWhereItsRowAndPositionSayWithTheDependencyLines() {
        Element[] elements = loadModel();
        screen.setWidth(300);
        screen.setHeight(300);
        BufferedImage image = screen.getBufferedImage();

        // Rows of a, b, c and d in that order: a has no caller, b and d are called by a, and c is
        // called from b.
        int[] rows = {0, 1, 2, 1};
        // Masking with 0xffffff drops the alpha byte, so only the red, green and blue values are
        // compared.
        int background = Options.class.cast(typeToInstance.get(Options.class)).getColour(Options.ColourTag.BACKGROUND).getRGB() & 0xffffff;
        for (int index = 0; index < elements.length; index++) {
            assertEquals(rows[index], elements[index].getPositioning().getRowIndex());
            Point position = elements[index].getPositioning().getPosition();
            // On a 300-pixel-high screen with three rows, each row is 100 pixels tall with its
            // element centred, giving y = 50, 150 and 250.
            assertEquals(50 + 100 * rows[index], position.y);
            assertNotEquals(background, image.getRGB(position.x, position.y) & 0xffffff);
        }
        Point a = elements[0].getPositioning().getPosition(), b = elements[1].getPositioning().getPosition();
        // a is alone in row 0, so it sits at the middle of the 300-pixel width.
        assertEquals(150, a.x);
        // The midpoint between a and b lies on the dependency line between them, so it must not be
        // background.
        assertNotEquals(background, image.getRGB((a.x + b.x) / 2, (a.y + b.y) / 2) & 0xffffff);
        // The point straight below a, halfway to row 1, must stay background, so neither line from
        // a to b or d runs vertically.
        assertEquals(background, image.getRGB(150, 100) & 0xffffff);
    }

    @Test
    void magnifyingAndFittingChangeTheScale() {
        Element a = loadModel()[0];
        screen.setWidth(300);
        screen.setHeight(300);

        // One step up scales by 1.5: the width goes from 300 to 450 and a moves from (150, 50) to
        // (225, 75).
        screen.increaseMagnification();
        assertEquals(450, screen.getBufferedImage().getWidth());
        assertEquals(new Point(225, 75), a.getPositioning().getPosition());
        screen.decreaseMagnification();
        screen.decreaseMagnification();
        assertEquals(200, screen.getBufferedImage().getHeight());
        // Fitting returns both the image size and a's position to the unmagnified values.
        screen.fitToScreen();
        assertEquals(300, screen.getBufferedImage().getWidth());
        assertEquals(new Point(150, 50), a.getPositioning().getPosition());
    }

    @Test
    void theOverviewCarriesTheCountsAndTheDisorder() {
        loadModel();
        Collection<String> paragraphs = ManagementView.class.cast(typeToInstance.get(ManagementView.class)).getOverviewParagraphs();

        // The four internal methods are a to d, and the one external element is println.
        assertTrue(paragraphs.contains("This overview covers 4 internal methods."), paragraphs::toString);
        assertTrue(paragraphs.contains("Function level: 4 internal and 1 external elements."), paragraphs::toString);
        assertTrue(paragraphs.contains("Class level: 1 internal and 0 external elements."), paragraphs::toString);
        assertTrue(paragraphs.stream().anyMatch(paragraph -> paragraph.endsWith("disorder 50%.")), paragraphs::toString);
    }

    /**
     * Every command that the menus send is one that CommandDelegate knows.
     */
    @Test
    void everyMenuItemSendsAKnownCommand() {
        OneArgumentDelegate delegate = OneArgumentDelegate.class.cast(typeToInstance.get(OneArgumentDelegate.class));
        int commands = 0;
        for (Component menu : Window.class.cast(typeToInstance.get(Window.class)).getFrame().getJMenuBar().getComponents())
            for (Component item : ((JMenu) menu).getMenuComponents()) {
                // Skips non-items, submenus and radio-button items, so only plain command items
                // are checked and counted.
                if (!(item instanceof JMenuItem) || item instanceof JMenu || item instanceof JRadioButtonMenuItem) continue;
                String command = ((JMenuItem) item).getActionCommand();
                // Options is sent by an item but is not checked against the delegate.
                if (command.equals("Options")) continue;
                assertTrue(delegate.isCommandRecognised(command), command);
                commands++;
            }
        // The count catches any plain item added to or removed from the menus.
        assertEquals(36, commands);
    }
}
