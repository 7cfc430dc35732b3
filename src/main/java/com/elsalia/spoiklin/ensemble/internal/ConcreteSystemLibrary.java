/*
 * Gathers helpers that other parts reach through the SystemLibrary entry of typeToInstance, which
 * the constructor fills in. Each method that needs another part takes typeToInstance and looks up
 * the Ensemble, EnsembleFactory, Model, Options, Logger, ElementSelection or View there at call
 * time, so those must be registered before the call. Internal filtering goes through the
 * Ensemble's select with the factory's internal predicate, and the scope test runs after it.
 * Failures are logged and then either end the process on the command line or are shown in a
 * dialog, and saving graphics sends its write errors through the same path.
 */
package com.elsalia.spoiklin.ensemble.internal;

import com.elsalia.spoiklin.ensemble.Ensemble;
import com.elsalia.spoiklin.ensemble.EnsembleFactory;
import com.elsalia.spoiklin.ensemble.Predicate;
import com.elsalia.spoiklin.ensemble.SystemLibrary;
import com.elsalia.spoiklin.model.Analysis;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.ElementSelection;
import com.elsalia.spoiklin.model.Logger;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.Options;
import com.elsalia.spoiklin.view.FileChooser;
import com.elsalia.spoiklin.view.View;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.Comparator;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Helpers shared across the program: internal and in-scope elements, number texts, failures and saving images.
 */
public class ConcreteSystemLibrary implements SystemLibrary {
    private static final String PNG = ".png";

    public ConcreteSystemLibrary(Map<Class<?>, Object> typeToInstance) {
        typeToInstance.put(SystemLibrary.class, this);
    }

    @Override
    public Collection<Element> getImmediateInternalChildren(Map<Class<?>, Object> typeToInstance, Element element) {
        // Keeps only the children the internal predicate accepts, in the order the relations give
        // them.
        return getInternal(typeToInstance, element.getRelations().getImmediateChildren());
    }

    @Override
    public Collection<Element> getImmediateInternalParents(Map<Class<?>, Object> typeToInstance, Element element) {
        return getInternal(typeToInstance, element.getRelations().getImmediateParents());
    }

    @Override
    public double getLog2(int fanout) {
        // Change of base: fanout 8 gives 3.0, 0 gives negative infinity, and a negative fanout
        // gives NaN.
        return Math.log(fanout) / Math.log(2);
    }

    /**
     * At most two decimals, and none for a whole number: 3.0 gives "3", 2.456 gives "2.46".
     */
    @Override
    public String getPrettifiedNumberText(double fanout) {
        // NaN and the infinities have no BigDecimal form, so they come back as the texts "NaN",
        // "Infinity" or "-Infinity".
        if (Double.isNaN(fanout) || Double.isInfinite(fanout)) return String.valueOf(fanout);
        // HALF_UP on the decimal text: 2.455 becomes "2.46", 2.5 stays "2.5", and 100.0 gives
        // "100" because toPlainString avoids the "1E+2" that stripTrailingZeros leaves.
        return BigDecimal.valueOf(fanout).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    @Override
    public Collection<Element> getInternal(Map<Class<?>, Object> typeToInstance, Collection<Element> elements) {
        return getEnsemble(typeToInstance).select(elements, getInternalPredicate(typeToInstance));
    }

    @Override
    public Collection<Element> getInternalInScope(Map<Class<?>, Object> typeToInstance, Collection<Element> elements) {
        Model model = Model.class.cast(typeToInstance.get(Model.class));
        // Internal filter first, then the Model's scope test on what remains, so the Model must be
        // registered.
        return getEnsemble(typeToInstance).select(getInternal(typeToInstance, elements), model::isInElementScope);
    }

    /**
     * Saves the options; the caller ends the program.
     */
    @Override
    public void exitApplication(Map<Class<?>, Object> typeToInstance) {
        Options.class.cast(typeToInstance.get(Options.class)).save();
    }

    @Override
    public Analysis getCurrentAnalysis(Map<Class<?>, Object> typeToInstance) {
        return Model.class.cast(typeToInstance.get(Model.class)).getAnalyses().getCurrentAnalysis();
    }

    @Override
    public Predicate<Element> getInternalPredicate(Map<Class<?>, Object> typeToInstance) {
        return EnsembleFactory.class.cast(typeToInstance.get(EnsembleFactory.class)).createIsInternalPredicate();
    }

    /**
     * By presentation name, then by signature, so that overloads stay apart.
     */
    @Override
    public Comparator<Element> getElementNameComparator() {
        return Comparator.comparing((Element element) -> element.getNaming().getPresentationName()).thenComparing(Element::getSignature);
    }

    /**
     * The window shows the failure and goes on; the command line reports it and stops with a non-zero
     * exit.
     */
    @Override
    public void fail(Map<Class<?>, Object> typeToInstance, String msg, String e) {
        Logger.class.cast(typeToInstance.get(Logger.class)).log(msg + ": " + e);
        // On the command line System.exit stops the process here, so the dialog below is reached
        // only in the window.
        if (isSystemRunningFromCommandLine(typeToInstance)) {
            System.err.println(msg + ": " + e);
            System.exit(1);
        }
        // A null parent uses a default frame; e becomes the dialog's message and msg its title.
        JOptionPane.showMessageDialog(null, e, msg, JOptionPane.ERROR_MESSAGE);
    }

    @Override
    public boolean isSystemRunningFromCommandLine(Map<Class<?>, Object> typeToInstance) {
        return Options.class.cast(typeToInstance.get(Options.class)).isTrue(Options.OptionTag.COMMAND_LINE);
    }

    /**
     * Writes a PNG to the graphics file name, adding ".png" where it is missing. In the window the
     * user chooses the name first.
     */
    @Override
    public void saveGraphics(Map<Class<?>, Object> typeToInstance, BufferedImage screen) {
        ElementSelection elementSelection = ElementSelection.class.cast(typeToInstance.get(ElementSelection.class));
        // In the window, a chooser that is not approved ends the save here; on the command line
        // the file name the selection already holds is used.
        if (!isSystemRunningFromCommandLine(typeToInstance) && !chooseGraphicsFile(typeToInstance, elementSelection)) return;
        String fileName = elementSelection.getGraphicsFileName();
        // The suffix test ignores case: "out.PNG" is kept as it is, and "out" becomes "out.png".
        File file = new File(fileName.toLowerCase().endsWith(PNG) ? fileName : fileName + PNG);
        try {
            // The log line is written only once the write has returned; an IOException goes to
            // fail, which on the command line exits.
            ImageIO.write(screen, "png", file);
            Logger.class.cast(typeToInstance.get(Logger.class)).log("Graphics saved in " + file.getAbsolutePath());
        } catch (IOException exception) {
            fail(typeToInstance, "Cannot save graphics", file + " " + exception.getMessage());
        }
    }

    private boolean chooseGraphicsFile(Map<Class<?>, Object> typeToInstance, ElementSelection elementSelection) {
        FileChooser chooser = View.class.cast(typeToInstance.get(View.class)).getFileChooser();
        // Opens in the working directory and offers files only; any answer but approval, such as
        // cancel, stops the save.
        if (chooser.openFile(System.getProperty("user.dir"), "Save graphics", JFileChooser.FILES_ONLY) != JFileChooser.APPROVE_OPTION)
            return false;
        // The chosen path is stored in the selection, and saveGraphics reads it back as the name
        // to write.
        elementSelection.setGraphicsFileName(chooser.getSelectedFile().getAbsolutePath());
        return true;
    }

    private Ensemble getEnsemble(Map<Class<?>, Object> typeToInstance) {
        return Ensemble.class.cast(typeToInstance.get(Ensemble.class));
    }
}
