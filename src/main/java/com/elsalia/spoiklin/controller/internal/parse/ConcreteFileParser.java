package com.elsalia.spoiklin.controller.internal.parse;

import com.elsalia.spoiklin.controller.internal.FileParser;
import com.elsalia.spoiklin.controller.internal.ParsableFile;
import com.elsalia.spoiklin.ensemble.Ensemble;
import com.elsalia.spoiklin.ensemble.EnsembleFactory;
import com.elsalia.spoiklin.ensemble.Predicate;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.PrimaryMutableModel;
import com.elsalia.spoiklin.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;

/**
 * Reads class files into function elements, then builds the class and package levels above them.
 */
public class ConcreteFileParser implements FileParser {
    private final Map<Class<?>, Object> typeToInstance;
    private MultiProgressReporter progressReporter;

    public ConcreteFileParser(Map<Class<?>, Object> typeToInstance) {
        this.typeToInstance = typeToInstance;
        // Registers itself, so the parser is found in the shared map.
        typeToInstance.put(FileParser.class, this);
    }

    /**
     * Progress runs over two stages of one unit per file: reading, then moving the calls on
     * inherited functions. A cancelled parse stops at the end of its stage.
     */
    @Override
    public void process(Collection<ParsableFile> files) {
        // Fresh for each parse, so no hierarchy from an earlier load is used.
        ConcreteClassLevelInformation classLevelInformation = new ConcreteClassLevelInformation();
        ReadClassFileFunction readClassFile = new ReadClassFileFunction(typeToInstance, classLevelInformation, files.size());
        MoveSubclassCallsToSuperclassFunction moveSubclassCalls = new MoveSubclassCallsToSuperclassFunction(typeToInstance, files.size());
        startProgress(readClassFile, moveSubclassCalls);
        // Unreadable files map to null and are dropped.
        Collection<String> classNames = readClassFiles(files, readClassFile);
        // A cancelled read leaves no calls moved and no higher levels.
        if (isCancelled()) return;
        new ProcessLambdaDependencies(typeToInstance).execute();
        // Moving calls needs the hierarchy, which is complete only once every file has been read.
        moveSubclassCalls.setClassInformation(classLevelInformation);
        getEnsemble().map(classNames, moveSubclassCalls);
        // Implementations are connected after calls are moved, over the same class names.
        getEnsemble().map(classNames, new ConnectImplementationsFunction(typeToInstance, classLevelInformation));
        // Unreadable files leave the stages short of their totals; closing completes the progress.
        progressReporter.close();
        if (isCancelled()) return;
        // The functions as they stand now are what restoreParsedFunctions goes back to.
        PrimaryMutableModel.class.cast(typeToInstance.get(PrimaryMutableModel.class)).keepParsedFunctions();
        createHigherLevels();
    }

    private void startProgress(ReadClassFileFunction readClassFile, MoveSubclassCallsToSuperclassFunction moveSubclassCalls) {
        progressReporter = new MultiProgressReporter();
        progressReporter.add(readClassFile);
        progressReporter.add(moveSubclassCalls);
        View.class.cast(typeToInstance.get(View.class)).showProgress("Parsing class files ...", progressReporter);
    }

    private Collection<String> readClassFiles(Collection<ParsableFile> files, ReadClassFileFunction readClassFile) {
        // A class met twice, say in two jars, is moved once.
        return new LinkedHashSet<>(getEnsemble().select(getEnsemble().map(files, readClassFile), Objects::nonNull));
    }

    @Override
    public boolean isCancelled() {
        // False before the first parse.
        return progressReporter != null && progressReporter.isCancelled();
    }

    /**
     * Each function, then each class, is put into its owning set one level up. An owning set is
     * internal when it owns an internal element; its dependencies come from the level below.
     */
    @Override
    public void createHigherLevels() {
        Model model = Model.class.cast(typeToInstance.get(Model.class));
        // Functions first: the class elements they produce are then grouped into packages.
        createOwningSets(model, model.getElements(Model.Level.FUNCTION));
        createOwningSets(model, model.getElements(Model.Level.CLASS));
        // Class dependencies before package dependencies, since each level's come from the level
        // below.
        model.getSubLevelDependencyAlgorithm().addDependencies(Model.Level.CLASS);
        model.getSubLevelDependencyAlgorithm().addDependencies(Model.Level.PACKAGE);
    }

    private void createOwningSets(Model model, Collection<Element> elements) {
        // The set checks each owning set once, however many elements it owns.
        Collection<Element> owningSets = new LinkedHashSet<>();
        // The loop walks a copy, so changes to the model's collection during it do not disturb it.
        for (Element element : new ArrayList<>(elements)) {
            owningSets.add(model.getOwningSet(element));
        }
        for (Element owningSet : owningSets) {
            setInternal(owningSet);
        }
    }

    private void setInternal(Element owningSet) {
        Predicate<Element> isInternal = EnsembleFactory.class.cast(typeToInstance.get(EnsembleFactory.class)).createIsInternalPredicate();
        if (!getEnsemble().select(owningSet.getRelations().getOwned(), isInternal).isEmpty()) {
            owningSet.getProperties().setInternal();
        }
    }

    private Ensemble getEnsemble() {
        return Ensemble.class.cast(typeToInstance.get(Ensemble.class));
    }
}
