/*
 * Holds the planned refactorings in a copy-on-write list, with each one's state kept as a colour
 * in a concurrent map keyed by id. Ids come from getNextId, which every refactoring's constructor
 * calls, so the five kinds built here and every refactoring built by read each take an id. read
 * turns a line into a refactoring by splitting it, looking up the kind by its name, checking the
 * level, and then asking that kind for a new instance. loadRefactorings replaces the whole list,
 * while the apply and fail calls only change states, which redrawButtons then shows on the Swing
 * thread.
 */
package com.elsalia.spoiklin.view.internal.refactor;

import com.elsalia.spoiklin.ensemble.SystemLibrary;
import com.elsalia.spoiklin.model.LevelLibrary;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.view.Refactoring;
import com.elsalia.spoiklin.view.RefactoringGroup;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

/**
 * The planned refactorings, each with its state: pending, applied or failed, shown as its button's
 * colour in the refactor interface. It reads lines through one refactoring of each kind, by name.
 */
public class ConcreteRefactoringGroup implements RefactoringGroup, LocalRefactoringGroup {
    /**
     * The states are compared by identity in isPending, which works because only these constants
     * are ever stored.
     */
    private static final Color PENDING = Color.YELLOW;
    private static final Color APPLIED = Color.GREEN;
    private static final Color FAILED = Color.RED;
    private final Map<Class<?>, Object> typeToInstance;
    private final LevelLibrary levelLibrary;
    /**
     * Insertion-ordered, so getKinds and the error message list the kinds in the order they are
     * built below.
     */
    private final Map<String, ConcreteRefactoring> nameToKind = new LinkedHashMap<>();
    private final List<ConcreteRefactoring> refactorings = new CopyOnWriteArrayList<>();
    private final Map<Integer, Color> idToState = new ConcurrentHashMap<>();
    /**
     * incrementAndGet makes the first id 1.
     */
    private final AtomicInteger lastId = new AtomicInteger();
    private final RefactorWindow window;

    public ConcreteRefactoringGroup(Map<Class<?>, Object> typeToInstance) {
        this.typeToInstance = typeToInstance;
        // Registered before the kinds and the window are built.
        typeToInstance.put(RefactoringGroup.class, this);
        levelLibrary = LevelLibrary.class.cast(typeToInstance.get(LevelLibrary.class));
        Model.Level level = Model.Level.FUNCTION;
        // Each kind is built at the function level with empty names. Rename takes its four entries
        // as an array.
        for (ConcreteRefactoring kind : List.of(new RenameRefactoring(typeToInstance, this, levelLibrary, new String[] {level.name(), "", "", ""}),
                new MoveRefactoring(typeToInstance, this, levelLibrary, level, "", ""), new ConnectRefactoring(typeToInstance, this, levelLibrary, level, "", ""),
                new CreateRefactoring(typeToInstance, this, levelLibrary, level, "", ""), new ExtractFromRefactoring(typeToInstance, this, levelLibrary, level, "", "")))
            nameToKind.put(kind.getName(), kind);
        window = new RefactorWindow(typeToInstance, this);
    }

    /**
     * The lines' refactorings, all pending, take the place of those planned. A line that is no
     * refactoring fails and is left out.
     */
    @Override
    public void loadRefactorings(Collection<String> lines) {
        // Both the list and the states are cleared, but lastId is not, so new ids continue upward.
        refactorings.clear();
        idToState.clear();
        for (String line : lines) {
            // Blank lines are skipped silently. Other lines that do not read are reported through
            // fail and skipped.
            ConcreteRefactoring refactoring = line.isBlank() ? null : read(line);
            if (refactoring != null) addRefactoring(refactoring);
        }
        redrawButtons();
    }

    @Override
    public Collection<Refactoring> getAllRefactorings() {
        // Copy, so callers cannot change the planned list.
        return new ArrayList<>(refactorings);
    }

    /**
     * The refactoring that a line describes, apart from the planned ones.
     */
    @Override
    public Refactoring getRefactoring(String refactoringName) {
        // The result is neither added to the list nor given a state.
        ConcreteRefactoring refactoring = read(refactoringName);
        if (refactoring == null) throw new IllegalArgumentException("Not a refactoring: " + refactoringName);
        return refactoring;
    }

    private ConcreteRefactoring read(String line) {
        // The limit of -1 keeps trailing empty fields. "CLASS;Create;pkg;" splits into 4 entries,
        // the last one empty, whereas without the limit it would give 3 and be rejected. A name
        // that contains the separator gives more than 4 entries and fails.
        String[] details = line.split(ConcreteRefactoring.SEPARATOR, -1);
        ConcreteRefactoring kind = details.length == 4 ? nameToKind.get(details[1]) : null;
        // The level is checked first, so an unknown level reaches fail instead of throwing from
        // valueOf.
        if (kind != null && Arrays.stream(Model.Level.values()).anyMatch(level -> level.name().equals(details[0])))
            return kind.getNewInstance(typeToInstance, this, levelLibrary, ConcreteRefactoring.getLevelFromName(details[0]), details[2], details[3]);
        SystemLibrary.class.cast(typeToInstance.get(SystemLibrary.class)).fail(typeToInstance, "Unknown refactoring",
                "Not LEVEL;NAME;FIRST;SECOND with a level of " + Arrays.toString(Model.Level.values()) + " and a name of " + nameToKind.keySet() + ": " + line);
        return null;
    }

    @Override
    public boolean isPending(int refactoringId) {
        // An unknown id gives null, which counts as not pending.
        return idToState.get(refactoringId) == PENDING;
    }

    @Override
    public void appliedRefactoring(int refactoringId) {
        // put also adds a state for an id that is not in the list.
        idToState.put(refactoringId, APPLIED);
    }

    @Override
    public void failedRefactoring(int refactoringId) {
        idToState.put(refactoringId, FAILED);
    }

    @Override
    public void markAllPending() {
        // Only ids that already have a state are changed.
        idToState.replaceAll((id, state) -> PENDING);
    }

    /**
     * Shows the states in the refactor interface.
     */
    @Override
    public void redrawButtons() {
        // Queued on the Swing event thread, so it can be called from any thread.
        SwingUtilities.invokeLater(window::redraw);
    }

    @Override
    public int getNextId() {
        return lastId.incrementAndGet();
    }

    void addRefactoring(ConcreteRefactoring refactoring) {
        refactorings.add(refactoring);
        idToState.put(refactoring.getId(), PENDING);
    }

    List<ConcreteRefactoring> getRefactorings() {
        // The live list, not a copy.
        return refactorings;
    }

    Color getState(int refactoringId) {
        // Null for an id that has no state.
        return idToState.get(refactoringId);
    }

    /**
     * One refactoring of each kind, for the refactor interface to make new ones from.
     */
    Collection<ConcreteRefactoring> getKinds() {
        return nameToKind.values();
    }

    RefactorWindow getWindow() {
        return window;
    }
}
