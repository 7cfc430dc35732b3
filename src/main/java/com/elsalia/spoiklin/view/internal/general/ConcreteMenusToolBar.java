/*
 * Builds the menu bar and tool bar from the static name tables and turns each click into a
 * Controller command by name, except Options, which goes to the ManagementView. build must run
 * first: the analysis and recent-files menus are refilled only after it has set isBuilt, and later
 * refills are posted to the Swing event thread. The analysis menu is rebuilt from scratch each
 * time, reading the current level and analysis from the registry, so its checked and enabled items
 * track the model.
 */
package com.elsalia.spoiklin.view.internal.general;

import com.elsalia.spoiklin.controller.Controller;
import com.elsalia.spoiklin.model.Analyses;
import com.elsalia.spoiklin.model.Analysis;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.Options;
import com.elsalia.spoiklin.view.ManagementView;
import com.elsalia.spoiklin.view.internal.MenusToolBar;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * The window's menus and tool bar, built with the frame. Every item sends its command's name to
 * the Controller, except Options, which opens the options dialog. The analysis menu holds one item
 * per analysis, enabled at the levels where the analysis means something, above the reports; the
 * recent files menu holds one item per path loaded, in the options' order (latest first), which sends the path.
 */
class ConcreteMenusToolBar implements MenusToolBar {
    private static final String OPTIONS = "Options";
    private static final String RECENT_FILES = "Recent files";
    /**
     * The first name in each row is the menu's title and the rest are its items, in order;
     * RECENT_FILES stands for the shared submenu rather than a plain item.
     */
    private static final String[][] MENUS = {
        {"File", "Load files", RECENT_FILES, "Reload", "Save graphics", "Save sequence", "Snapshot", OPTIONS, "Exit"},
        {"View", "Fit to screen", "Increase mag", "Decrease mag", "Add/Remove names", "Change dependency strength",
            "Level up", "Level down", "Show containers", "Sequence diagram"},
        {"Select", "Find", "Clear highlighed", "Extract highlighted", "Remove highlighted", "Expand all analysis scope",
            "Go back to previous selection", "Go forward to next selection"},
        {"Refactor", "Refactor model", "Load refactorings", "Save all refactorings", "Apply refactorings", "Start again"},
        {"Help", "Usage", "Session log", "About"}};
    private static final String[] REPORTS = {"Overview", "Local overview", "Analysis distribution", "CDF",
        "Transitive dependency length CDF", "Suggest element reallocation based on interface efficiency"};
    /**
     * Each pair is a button's label and the command it sends, which also serves as its tool tip.
     */
    private static final String[][] TOOL_BAR = {{"Load", "Load files"}, {"Reload", "Reload"}, {"Up", "Level up"},
        {"Down", "Level down"}, {"Fit", "Fit to screen"}, {"+", "Increase mag"}, {"-", "Decrease mag"},
        {"Back", "Go back to previous selection"}, {"Forward", "Go forward to next selection"}, {"Find", "Find"},
        {"Save", "Save graphics"}};
    private final Map<Class<?>, Object> typeToInstance;
    private final JMenu analysisMenu = new JMenu("Analysis");
    private final JMenu recentFilesMenu = new JMenu(RECENT_FILES);
    /**
     * Stays false until build has installed the menus, so update calls made before then do
     * nothing.
     */
    private boolean isBuilt = false;

    ConcreteMenusToolBar(Map<Class<?>, Object> typeToInstance) {
        this.typeToInstance = typeToInstance;
    }

    /**
     * Gives the frame its menu bar and returns the tool bar.
     */
    JToolBar build(JFrame frame) {
        JMenuBar menuBar = new JMenuBar();
        for (String[] menu : MENUS) menuBar.add(createMenu(menu));
        // Index 3 puts Analysis after File, View and Select and before Refactor and Help.
        menuBar.add(analysisMenu, 3);
        frame.setJMenuBar(menuBar);
        // Set before the first fills, which run directly rather than through invokeLater.
        isBuilt = true;
        fillAnalysisMenu();
        fillRecentFilesMenu();
        return createToolBar();
    }

    private JMenu createMenu(String[] names) {
        JMenu menu = new JMenu(names[0]);
        for (int index = 1; index < names.length; index++) menu.add(createMenuItem(names[index]));
        return menu;
    }

    private JMenuItem createMenuItem(String name) {
        // The same submenu object is returned each time, so fillRecentFilesMenu fills it in place.
        if (name.equals(RECENT_FILES)) return recentFilesMenu;
        JMenuItem item = new JMenuItem(name);
        if (name.equals(OPTIONS)) {
            item.addActionListener(event -> ManagementView.class.cast(typeToInstance.get(ManagementView.class)).showOptions());
            return item;
        }
        return sending(item, name);
    }

    private <T extends AbstractButton> T sending(T button, String command) {
        button.addActionListener(event -> send(command));
        return button;
    }

    void send(String command) {
        // Each command gets a fresh, empty argument map.
        Controller.class.cast(typeToInstance.get(Controller.class)).processCommand(command, new HashMap<>());
    }

    private JToolBar createToolBar() {
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        for (String[] entry : TOOL_BAR) {
            JButton button = sending(new JButton(entry[0]), entry[1]);
            button.setToolTipText(entry[1]);
            button.setFocusable(false);
            toolBar.add(button);
        }
        return toolBar;
    }

    @Override
    public void updateAnalysisAvailability() {
        // Posted to the Swing event thread, so the menu changes only there, whatever thread calls
        // this; before build nothing happens, and build fills the menu itself.
        if (isBuilt) SwingUtilities.invokeLater(this::fillAnalysisMenu);
    }

    private void fillAnalysisMenu() {
        Analyses analyses = Analyses.class.cast(typeToInstance.get(Analyses.class));
        Model.Level level = Model.class.cast(typeToInstance.get(Model.class)).getLevel();
        // Emptied first so that repeated fills do not pile up items; the new ButtonGroup lets only
        // one analysis be checked at a time.
        analysisMenu.removeAll();
        ButtonGroup group = new ButtonGroup();
        for (Analysis analysis : analyses.getAllAnalyses()) {
            // The radio item starts checked when this is the current analysis; clicking it sends
            // the analysis name as the command.
            JRadioButtonMenuItem item = sending(new JRadioButtonMenuItem(analysis.getName(), analysis == analyses.getCurrentAnalysis()), analysis.getName());
            // An analysis not available at the current level stays listed but cannot be clicked.
            item.setEnabled(analysis.isAvailableAtLevel(level));
            group.add(item);
            analysisMenu.add(item);
        }
        analysisMenu.addSeparator();
        // The report items follow a separator and are rebuilt along with the analyses on each
        // fill.
        for (String report : REPORTS) analysisMenu.add(sending(new JMenuItem(report), report));
    }

    @Override
    public void newRecentFile() {
        if (isBuilt) SwingUtilities.invokeLater(this::fillRecentFilesMenu);
    }

    private void fillRecentFilesMenu() {
        // Reads the alternatives of the RECENT_FILES option and lists them in that order; each
        // path is both the item's label and the command it sends.
        Collection<String> paths = Options.class.cast(typeToInstance.get(Options.class)).getOption(Options.OptionTag.RECENT_FILES).getAlternatives();
        recentFilesMenu.removeAll();
        for (String path : paths) recentFilesMenu.add(sending(new JMenuItem(path), path));
    }
}
