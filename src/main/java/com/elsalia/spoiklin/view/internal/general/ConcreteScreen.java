package com.elsalia.spoiklin.view.internal.general;

import com.elsalia.spoiklin.controller.Controller;
import com.elsalia.spoiklin.ensemble.SystemLibrary;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.Options;
import com.elsalia.spoiklin.view.Screen;
import com.elsalia.spoiklin.view.internal.GuiLibrary;
import com.elsalia.spoiklin.view.internal.Window;
import com.elsalia.spoiklin.view.internal.refactor.RefactorWindow;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Draws the current level's elements in scope in rows, with their dependencies, and is itself the
 * window's canvas. The drawing is kept until the cache is cleared. Its size is the set width and
 * height, which fitting to the screen takes from the visible area in the window, times the
 * magnification. A click on an element selects it through the Controller.
 */
class ConcreteScreen extends JPanel implements Screen {
    private static final double MAGNIFICATION_STEP = 1.5;
    private static final int CLICK_MARGIN = 2;
    /**
     * Snapshot windows grow to fit the image up to this size and scroll beyond it.
     */
    private static final Dimension LARGEST_SNAPSHOT_WINDOW = new Dimension(1200, 900);
    private final Map<Class<?>, Object> typeToInstance;
    private final Model model;
    private final DiagramRows diagramRows;
    private final DiagramPainter painter;
    private final SequenceDiagramWindow sequenceDiagramWindow = new SequenceDiagramWindow();
    /**
     * The drawing size used until it is set or fitted to the screen.
     */
    private int imageWidth = 1200;
    private int imageHeight = 800;
    private double magnification = 1;
    private BufferedImage image;
    private List<List<Element>> rows = new ArrayList<>();
    private int radius;
    private String legend;
    private String title = "";
    private String scopeElementName;

    ConcreteScreen(Map<Class<?>, Object> typeToInstance) {
        super(new BorderLayout());
        this.typeToInstance = typeToInstance;
        this.model = Model.class.cast(typeToInstance.get(Model.class));
        this.diagramRows = new DiagramRows(model);
        this.painter = new DiagramPainter(typeToInstance);
        setFocusable(true);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
                select(event.getPoint());
            }
        });
    }

    @Override
    public synchronized BufferedImage getBufferedImage() {
        // Drawn lazily. Being synchronized lets getElementAt read the same image and rows that a
        // drawing produced.
        if (image == null) image = paintDiagram();
        return image;
    }

    private BufferedImage paintDiagram() {
        BufferedImage newImage = new BufferedImage(getScaled(imageWidth), getScaled(imageHeight), BufferedImage.TYPE_INT_RGB);
        // The rows are kept with each drawing for hit-testing clicks and for the sequence diagram.
        rows = diagramRows.getRows(model.getInternalElementsInScope());
        Graphics2D graphics = newImage.createGraphics();
        // The painter returns the element radius, which clicks are measured against.
        radius = painter.paint(graphics, rows, newImage.getWidth(), newImage.getHeight(), magnification, legend);
        graphics.dispose();
        return newImage;
    }

    private int getScaled(int length) {
        // Never below one pixel, because a BufferedImage needs a positive size. For example, 1200
        // at 1.5 gives 1800, and 1 at 0.44 gives 1 rather than 0.
        return Math.max(1, (int) (length * magnification));
    }

    @Override
    public synchronized void clearCache() {
        image = null;
    }

    /**
     * While something is shown over the canvas, such as the overview or the waiting message, the
     * drawing is not painted.
     */
    @Override
    protected void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        // While any component covers the canvas, the cached drawing is neither painted nor drawn.
        if (getComponentCount() == 0) graphics.drawImage(getBufferedImage(), 0, 0, null);
    }

    @Override
    public Dimension getPreferredSize() {
        // While something is shown over the canvas, the canvas takes the visible area's size
        // instead of the drawing's.
        if (getComponentCount() > 0 && getParent() != null) return getParent().getSize();
        return new Dimension(getScaled(imageWidth), getScaled(imageHeight));
    }

    @Override
    public void setWidth(int width) {
        imageWidth = width;
        // A new size needs a new drawing, so the cached one is dropped.
        clearCache();
    }

    @Override
    public void setHeight(int height) {
        imageHeight = height;
        clearCache();
    }

    /**
     * Sets the magnification back to 1 and, when the canvas is on screen, the size to the visible area.
     */
    @Override
    public void fitToScreen() {
        magnification = 1;
        Component visibleArea = getParent();
        // A parent of zero size, as before the window is shown, leaves the previous size in place.
        if (visibleArea != null && visibleArea.getWidth() > 0 && visibleArea.getHeight() > 0) {
            imageWidth = visibleArea.getWidth();
            imageHeight = visibleArea.getHeight();
        }
        resize();
    }

    /**
     * Follows the window's size while the drawing is not magnified.
     */
    void fitToResizedScreen() {
        // A magnified drawing keeps its size when the window is resized.
        if (magnification == 1) fitToScreen();
    }

    @Override
    public void increaseMagnification() {
        // Each step multiplies by 1.5, so two steps give 2.25.
        magnification *= MAGNIFICATION_STEP;
        resize();
    }

    @Override
    public void decreaseMagnification() {
        magnification /= MAGNIFICATION_STEP;
        resize();
    }

    private void resize() {
        // The cache is cleared before repaint, so the repaint draws at the new size.
        clearCache();
        revalidate();
        repaint();
    }

    /**
     * Opens a copy of the current drawing in its own window, with a button to save it.
     */
    @Override
    public void duplicateGraphics() {
        BufferedImage drawing = getBufferedImage();
        // The copy keeps the snapshot apart from the screen's cached image.
        BufferedImage snapshot = new BufferedImage(drawing.getWidth(), drawing.getHeight(), BufferedImage.TYPE_INT_RGB);
        snapshot.createGraphics().drawImage(drawing, 0, 0, null);
        SwingUtilities.invokeLater(() -> showSnapshot(snapshot));
    }

    private void showSnapshot(BufferedImage snapshot) {
        JFrame frame = new JFrame("Snapshot " + title);
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        GuiLibrary.class.cast(typeToInstance.get(GuiLibrary.class)).createSaveGraphicsToolBarEntry(toolBar, "Save graphics", "save300.gif", "Save image to file", typeToInstance, () -> snapshot);
        frame.getContentPane().add(toolBar, BorderLayout.PAGE_START);
        frame.getContentPane().add(new JScrollPane(new JLabel(new ImageIcon(snapshot))), BorderLayout.CENTER);
        frame.pack();
        // pack sizes the frame to the whole image, and this then caps it at 1200 by 900.
        frame.setSize(Math.min(frame.getWidth(), LARGEST_SNAPSHOT_WINDOW.width), Math.min(frame.getHeight(), LARGEST_SNAPSHOT_WINDOW.height));
        frame.setVisible(true);
    }

    @Override
    public void showWaiting() {
        if (isCommandLine()) return;
        SwingUtilities.invokeLater(() -> showOverCanvas(new JLabel("Loading, please wait ...", SwingConstants.CENTER)));
    }

    /**
     * Puts a component over the canvas in place of the drawing; null takes it away again.
     */
    void showOverCanvas(Component component) {
        removeAll();
        if (component != null) add(component, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    /**
     * The title is the path loaded most recently (the recent files come latest first), and the
     * scope's name when there is one.
     */
    @Override
    public void setTitle() {
        Collection<String> recentFiles = Options.class.cast(typeToInstance.get(Options.class)).getOption(Options.OptionTag.RECENT_FILES).getAlternatives();
        // The first recent file is the one loaded latest. With none, the title is empty.
        title = recentFiles.isEmpty() ? "" : recentFiles.iterator().next();
        showTitle();
    }

    @Override
    public void setScopeElementName(String scopeElementName) {
        this.scopeElementName = scopeElementName;
        showTitle();
    }

    private void showTitle() {
        if (isCommandLine()) return;
        // A null or empty scope name adds no suffix.
        String scope = scopeElementName == null || scopeElementName.isEmpty() ? "" : " - " + scopeElementName;
        JFrame frame = Window.class.cast(typeToInstance.get(Window.class)).getFrame();
        SwingUtilities.invokeLater(() -> frame.setTitle(title + scope));
    }

    void setLegend(String legend) {
        this.legend = legend;
        clearCache();
    }

    private boolean isCommandLine() {
        return SystemLibrary.class.cast(typeToInstance.get(SystemLibrary.class)).isSystemRunningFromCommandLine(typeToInstance);
    }

    private void select(Point point) {
        requestFocusInWindow();
        Element element = getElementAt(point);
        // A click that misses every element leaves the selection unchanged.
        if (element == null) return;
        // A one-element collection, so the click replaces the whole selection.
        Collection<Element> selected = new ArrayList<>();
        selected.add(element);
        Controller.class.cast(typeToInstance.get(Controller.class)).setUserSelectedElements(selected);
    }

    private synchronized Element getElementAt(Point point) {
        // Nothing is hit before a drawing exists or while something covers the canvas.
        if (image == null || getComponentCount() > 0) return null;
        for (List<Element> row : rows)
            for (Element element : row)
                if (element.getPositioning().getPosition().distance(point) <= radius + CLICK_MARGIN) return element;
        return null;
    }

    @Override
    public void showSequenceDiagram() {
        // Draws first if the cache was cleared, so the rows match the current model.
        getBufferedImage();
        sequenceDiagramWindow.show(typeToInstance, rows);
    }

    /**
     * The last sequence diagram's image, drawing one first when none was drawn yet; null where none
     * can be drawn.
     */
    @Override
    public BufferedImage getSequenceImage() {
        // Can still be null after trying, when no diagram can be drawn.
        if (sequenceDiagramWindow.getImage() == null) showSequenceDiagram();
        return sequenceDiagramWindow.getImage();
    }

    @Override
    public void showCdfDiagram() {
        new AnalysisReports(typeToInstance).showAnalysisCdf();
    }

    @Override
    public void showTransitiveDependencyCDF() {
        new AnalysisReports(typeToInstance).showTupleLengthCdf();
    }

    @Override
    public void showReallocationSuggestion() {
        new AnalysisReports(typeToInstance).showReallocationSuggestion();
    }

    @Override
    public void showRefactorInterface() {
        RefactorWindow.open(typeToInstance);
    }
}
