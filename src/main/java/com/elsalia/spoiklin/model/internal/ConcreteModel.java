/*
 * Holds the analysed program's elements for each level, with functions kept by the mutable model
 * and classes and packages in sets of its own, along with the found tuples, and answers queries
 * from views and analyses. The constructor registers this object and its collaborators in the
 * shared type-to-instance map. Later calls look up the level library, view, options and analysis
 * group in that map when they run. Selection, scope and level state is delegated to
 * ConcretePrimaryMutableModel, while tuple-derived caches live in PostProcess and levelToTuples.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.ProgressReporter;
import com.elsalia.spoiklin.ensemble.Ensemble;
import com.elsalia.spoiklin.ensemble.EnsembleFactory;
import com.elsalia.spoiklin.ensemble.Predicate;
import com.elsalia.spoiklin.model.Analyses;
import com.elsalia.spoiklin.model.Analysis;
import com.elsalia.spoiklin.model.DependencyStrength;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.ElementLayer;
import com.elsalia.spoiklin.model.ElementSelection;
import com.elsalia.spoiklin.model.FunctionElements;
import com.elsalia.spoiklin.model.InteractionHistory;
import com.elsalia.spoiklin.model.LevelLibrary;
import com.elsalia.spoiklin.model.Logger;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.Options;
import com.elsalia.spoiklin.model.PrimaryMutableModel;
import com.elsalia.spoiklin.model.SubLevelDependencyAlgorithm;
import com.elsalia.spoiklin.model.Tuple;
import com.elsalia.spoiklin.view.View;

import java.awt.Color;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Stream;

public class ConcreteModel implements Model,
        ElementLayer,
        ProgressReporter,
        FunctionElements,
        ElementSelection,
        Logger,
        LocalModel {

    /**
     * Used as the signature of every owning-set element built by createOwningSetElement, because
     * packages and classes have no method signature.
     */
    private static final String VOID_SIGNATURE = "Not_applicable";
    private Analyses analyses;
    private final Collection<Element> classElements = new HashSet<>();
    private final Collection<Element> packageElements = new HashSet<>();
    private final Collection<Tuple> tuples = new HashSet<>();
    private Map<Class<?>, Object> typeToInstance;
    private Ensemble ensemble;
    private EnsembleFactory ensembleFactory;
    /**
     * Holds tuples per level. After resetCache, each of the three levels maps to an empty list
     * rather than being missing.
     */
    private final Map<Level, Collection<Tuple>> levelToTuples = new HashMap<>();
    /**
     * The only input to the progress reporting below: false means 0 of 1 units of work are done,
     * true means all of it is done.
     */
    private boolean tuplesProcessed = false;
    /**
     * Log lines are kept in arrival order, each prefixed with an HH:mm:ss time stamp.
     */
    private final Collection<String> logs = new ArrayList<>();
    private String graphicsFileName;
    private boolean isCancelled = false;
    private PostProcess postProcess;
    private ConcretePrimaryMutableModel mutableModel;
    private final Collection<String> jvmVersions = new HashSet<>();

    /**
     * The map passed in is modified in place and kept, so callers and collaborators share every
     * instance registered here. Ensemble and EnsembleFactory must already be in it, because
     * initialize4 reads them.
     */
    public ConcreteModel(Map<Class<?>, Object> typeToInstance) {
        // Registration runs in steps 1 to 3 first and then steps 4 and 5. The mutable model is
        // created before PostProcess, and PostProcess must exist before resetCache can clear its
        // caches.
        initialize6(typeToInstance);
        initialize7(typeToInstance);
    }

    private void initialize7(Map<Class<?>, Object> typeToInstance) {
        initialize4(typeToInstance);
        initialize5(typeToInstance);
    }

    private void initialize6(Map<Class<?>, Object> typeToInstance) {
        initialize1(typeToInstance);
        initialize2(typeToInstance);
        initialize3(typeToInstance);
    }

    private void initialize5(Map<Class<?>, Object> typeToInstance) {
        // PostProcess gets this object in two roles, and resetCache calls into it, so it is built
        // before the cache is reset.
        this.postProcess = new PostProcess(typeToInstance, this, this);
        resetCache();
    }


    private void initialize4(Map<Class<?>, Object> typeToInstance) {
        // Registered here so that getLevelUp and getLevelDown can find it later. Any earlier
        // LevelLibrary entry in the map is replaced.
        typeToInstance.put(LevelLibrary.class, new ConcreteLevelLibrary());
        // If either entry is absent, Class.cast returns null, and the later select and map calls
        // would then fail.
        ensemble = Ensemble.class.cast(typeToInstance.get(Ensemble.class));
        ensembleFactory = EnsembleFactory.class.cast(typeToInstance.get(EnsembleFactory.class));
    }

    private void initialize3(Map<Class<?>, Object> typeToInstance) {
        // The interaction history and the mutable model are created after initialize1 and
        // initialize2 have put this model's roles into the map they receive.
        typeToInstance.put(InteractionHistory.class, new ConcreteInteractionHistory(typeToInstance));
        mutableModel = new ConcretePrimaryMutableModel(typeToInstance, this, this);
        typeToInstance.put(PrimaryMutableModel.class, mutableModel);
    }

    private void initialize2(Map<Class<?>, Object> typeToInstance) {
        typeToInstance.put(ElementSelection.class, this);
        typeToInstance.put(ElementLayer.class, this);
        typeToInstance.put(Logger.class, this);
    }

    private void initialize1(Map<Class<?>, Object> typeToInstance) {
        this.typeToInstance = typeToInstance;
        typeToInstance.put(Model.class, this);
        typeToInstance.put(FunctionElements.class, this);
    }

    /**
     * Clears and then refills levelToTuples with an empty list per level, so levelToTuples.get
     * never returns null for FUNCTION, CLASS or PACKAGE. It also drops PostProcess's
     * element-to-tuple map and depth cache, which depend on the tuples.
     */
    private void resetCache() {
        levelToTuples.clear();
        clearLevelToTuplesMappings();
        this.postProcess.clearElementToTuples();
        this.postProcess.resetDepthCache();
    }

    private void clearLevelToTuplesMappings() {
        levelToTuples.put(Level.FUNCTION, Collections.emptyList());
        levelToTuples.put(Level.CLASS, Collections.emptyList());
        levelToTuples.put(Level.PACKAGE, Collections.emptyList());
    }

    /**
     * Returns the model to the function level with no tuples, no class or package elements, an
     * empty scope and no recorded JVM versions. setAnalyses must have been called first, because
     * getAnalyses() is dereferenced here.
     */
    public void clearAllButFunctions() {
        clearGeneralState();
        clearClassPackageElements();
        mutableModel.setLevel(Level.FUNCTION);
        resetTuples();
        getAnalyses().clearCache();
        jvmVersions.clear();
    }

    private void clearGeneralState() {
        postProcess.clear();
        mutableModel.clearCurrentElementScope();
    }

    /**
     * Unlike clearTuples, this also empties the per-level tuples and sets the progress back to 0.
     */
    private void resetTuples() {
        tuples.clear();
        resetCache();
        tuplesProcessed = false;
    }

    public void setTuplesProcessed(boolean tuplesProcessed) {
        this.tuplesProcessed = tuplesProcessed;
    }


    private void clearClassPackageElements() {
        classElements.clear();
        packageElements.clear();
    }

    /**
     * Both overloads forward to the mutable model, which owns the function elements.
     */
    @Override
    public Element getFunctionElement(
            String distinguishedClassName, String distinguishedName, String signature, int lineNbr) {
        return mutableModel.getFunctionElement(distinguishedClassName, distinguishedName, signature, lineNbr);
    }

    @Override
    public Element getFunctionElement(String qualifiedClassName, String distinguishedName, String signature) {
        return mutableModel.getFunctionElement(qualifiedClassName, distinguishedName, signature);
    }

    /**
     * Builds a template element from the element's owning-set name, then takes the matching
     * element among those one level up from the mutable model. It links owner and owned in both
     * directions and returns the matched element, not the template.
     */
    @Override
    public Element getOwningSet(Element element) {
        Element exampleOwningSetElement = createOwningSetElement(element);
        Element existingOwningSetElement = getMatchingOwningSetElement(element, exampleOwningSetElement);
        associateElementWithOwningSet(element, existingOwningSetElement);
        return existingOwningSetElement;
    }

    private void associateElementWithOwningSet(Element element, Element owningSetElement) {
        element.getRelations().setOwningSet(owningSetElement);
        owningSetElement.getRelations().addOwned(element);
    }

    private Element getMatchingOwningSetElement(Element element, Element owningSetElement) {
        Level levelUp = getLevelUp(element);
        // This uses the live set for that level, so matches are found only among elements already
        // held there.
        Collection<Element> highers = getElements(levelUp);
        return mutableModel.getMatchingElement(owningSetElement, highers, levelUp);
    }


    /**
     * The level library is looked up in the map on each call. At PACKAGE level the level up is
     * PACKAGE itself.
     */
    private Level getLevelUp(Element element) {
        LevelLibrary levelLibrary = LevelLibrary.class.cast(typeToInstance.get(LevelLibrary.class));
        return levelLibrary.getLevelUp(element.getLevel());
    }

    private Element createOwningSetElement(Element element) {
        String naming = element.getNaming().getDistinguishedOwningSetName();
        String owningDirectoryName = generateDistinguishedSetName(naming);
        String name = generateNameFromDistinguishedName(naming);
        return new ConcreteElement(name, VOID_SIGNATURE, owningDirectoryName, typeToInstance);
    }

    private String generateNameFromDistinguishedName(String distinguishedName) {
        // Keeps the text after the last slash. For example, "a/b/C" gives "C", and a name with no
        // slash is returned whole.
        int slashIndex = distinguishedName.lastIndexOf("/");
        return (slashIndex != -1) ? distinguishedName.substring(slashIndex + 1) : distinguishedName;
    }

    private String generateDistinguishedSetName(String distinguishedName) {
        return mutableModel.getOwningDirectoryName(distinguishedName);
    }


    /**
     * @return an unmodifiable collection of elements on the current level
     */
    @Override
    public Collection<Element> getElements() {
        Level level = mutableModel.getLevel();
        // Copies the set before wrapping it, so the caller holds a snapshot that later additions
        // to the model do not change.
        return Collections.unmodifiableCollection(new HashSet<>(getElements(level)));
    }

    @Override
    public Collection<Element> getElementsAllLevels() {
        Collection<Element> functionElements = mutableModel.getFunctionElements();
        // Gathering into one HashSet drops any element that appears on more than one level.
        Collection<Element> all = new HashSet<>(functionElements);
        all.addAll(classElements);
        all.addAll(packageElements);
        return Collections.unmodifiableCollection(all);
    }

    /**
     * Returns the live collections themselves, so callers see later changes and can alter them.
     * The level argument chooses the collection, not the model's current level.
     */
    @Override
    public synchronized Collection<Element> getElements(Level level) {
        switch (level) {
            case FUNCTION:
                return mutableModel.getFunctionElements();
            case CLASS:
                return classElements;
            case PACKAGE:
                return packageElements;
            default:
                throw new RuntimeException("There is no model with elements for " + mutableModel.getLevel());
        }
    }

    @Override
    public Collection<Element> getElementsInClass(String distinguishedClassName) {
        Collection<Element> functionElements = mutableModel.getFunctionElements();
        // Keeps only function elements whose properties place them in the named class.
        return ensemble.select(functionElements, new Predicate<Element>() {
            @Override
            public boolean apply(Element element) {
                return element.getProperties().isInClass(distinguishedClassName);
            }
        });
    }


    @Override
    public Collection<Element> getInternalElements() {
        // The factory's predicate decides what counts as internal here. The stream variant below
        // instead asks each element's properties.
        Predicate<Element> isInternal = ensembleFactory.createIsInternalPredicate();
        return ensemble.select(getElements(), isInternal);
    }

    @Override
    public Stream<Element> getInternalElementsStream() {
        return getElements()
                .stream()
                .filter(e -> e.getProperties().isInternal());

    }

    @Override
    public Collection<Element> getOrphans() {
        // Works on the current level's snapshot only.
        return ensemble.select(getElements(), new IsOrphan());
    }

    /**
     * Returns the live tuple set. getSFTs returns the same set.
     */
    @Override
    public Collection<Tuple> getTuples() {
        return tuples;
    }

    /**
     * Keeps levelToTuples and the processed flag as they are. resetTuples resets those too.
     */
    @Override
    public void clearTuples() {
        tuples.clear();
        this.postProcess.clearElementToTuples();
    }


    @Override
    public void postProcess() {
        this.postProcess.postProcess();
    }

    private Collection<Tuple> getNewHigherLevelTuples(Collection<Tuple> foundTuples) {
        InferTuplesFunction inferTuplesFunction = new InferTuplesFunction();
        return ensemble.map(foundTuples, inferTuplesFunction);
    }

    private Collection<Tuple> getLowerLevelTuples() {

        // At FUNCTION level the level below is FUNCTION itself, so this returns the function
        // tuples.
        Level lowerLevel = getLevelDown();
        return levelToTuples.get(lowerLevel);
    }

    @Override
    public void setPreparingStatus() {
        View view = View.class.cast(typeToInstance.get(View.class));
        view.setStatus("Preparing ...", Color.YELLOW);
    }


    @Override
    public Level getLevelDown() {
        LevelLibrary levelLibrary = LevelLibrary.class.cast(typeToInstance.get(LevelLibrary.class));
        return levelLibrary.getLevelDown(mutableModel.getLevel());
    }


    /**
     * Mean number of elements per tuple. For example, tuples of sizes 2, 3 and 4 give 9.0 / 3 =
     * 3.0. With no tuples the double sum 0.0 is divided by 0, which gives NaN.
     */
    @Override
    public double getAverageSRTArity() {
        return tuples
                .stream()
                .mapToDouble(t -> t.getElements().size())
                .sum() / tuples.size();
    }

    /**
     * Returns null when there are no tuples. If two tuples are the same size the later one in
     * stream order wins, and HashSet iteration order is unspecified.
     */
    @Override
    public Tuple getLongestSRT() {
        if (tuples.isEmpty())
            return null;
        return tuples
                .stream()
                .reduce((t1, t2) -> t1.getElements().size() > t2.getElements().size() ? t1 : t2)
                .get();
    }


    /* ----------------------------------------------------------------------------------------------------------------
    Selections
    ----------------------------------------------------------------------------------------------------------------*/

    @Override
    public void setUserSelectedElement(Element element) {
        mutableModel.setUserSelectedElement(element);
    }

    @Override
    public void addUserSelectedElement(Element element) {
        mutableModel.addUserSelectedElement(element);
    }

    @Override
    public Collection<Element> getInternalElementsInScope() {
        return mutableModel.getInternalElementsInScope();
    }

    @Override
    public boolean isEveryElementUserSelected() {
        return mutableModel.isEveryElementUserSelected();
    }

    @Override
    public boolean isEverythingInElementScope() {
        return mutableModel.isCurrentElementScopeEmpty();
    }

    @Override
    public String[] getElementScopesForPresentation() {
        // The result starts with "All", followed by the names of internal elements above the
        // current level in sorted order. For example, {"b", "a"} gives ["All", "a", "b"].
        return getScopeCollectionAsArray(getHigherLevelElementNames());
    }

    private String[] getScopeCollectionAsArray(Collection<String> elementNames) {
        // The extra slot holds the leading "All" entry, so the array length is the number of names
        // plus one.
        String[] elementNamesArray = new String[elementNames.size() + 1];
        int i = 0;
        elementNamesArray[i++] = "All";
        i = addScopeNames(elementNames, elementNamesArray, i);
        return elementNamesArray;
    }

    private int addScopeNames(Collection<String> elementNames, String[] elementNamesArray, int i) {
        for (String elementName : elementNames) {
            elementNamesArray[i++] = elementName;
        }
        return i;
    }

    private Collection<String> getHigherLevelElementNames() {
        Collection<Element> internalElements = mutableModel.getAllInternalElementsOnAllLevels();
        return getHigherLevelElementNames(internalElements);
    }

    private Collection<String> getHigherLevelElementNames(Collection<Element> internalElements) {
        // A TreeSet removes duplicate names and keeps them sorted for the presentation array.
        Collection<String> elementNames = new TreeSet<>();
        addHigherLevelElementNames(internalElements, elementNames);
        return elementNames;
    }

    private void addHigherLevelElementNames(Collection<Element> internalElements, Collection<String> elementNames) {
        Level level = mutableModel.getLevel();
        Collection<Element> higherElements = ensemble.select(internalElements, new IsHigherLevelPredicate(level));
        // The map call is used only for the side effect of adding each element's name into
        // elementNames.
        ensemble.map(higherElements, new AddElementNameFunction(elementNames));
    }


    @Override
    public void setElementScope(Collection<Element> elements) {
        setScopeToElements(elements);
    }

    @Override
    public void setElementScopeOwner(String elementName) {
        mutableModel.setElementScopeOwner(elementName);
    }

    private void setScopeToElements(Collection<Element> elements) {
        mutableModel.setScopeToElements(elements);
    }


    @Override
    public Collection<Element> getInternalElements(Collection<Element> elements) {
        Predicate<Element> isInternal = ensembleFactory.createIsInternalPredicate();
        return ensemble.select(elements, isInternal);
    }


    @Override
    public boolean isHighlighted(Element element) {

        // When every element is user-selected this returns true without consulting the analysis.
        // Otherwise a current analysis must exist.
        Analysis analysis = getAnalyses().getCurrentAnalysis();
        return isEveryElementUserSelected() || analysis.isHighlighted(element);
    }


    @Override
    public boolean isInElementScope(Element element) {
        // An empty scope means everything is in scope, and then membership is not checked.
        return isEverythingInElementScope() || mutableModel.getCurrentElementScope().contains(element);
    }


    /**
     * @return SFTs
     */
    @Override
    public Collection<Tuple> getSFTs() {
        return tuples;
    }

    /**
     * @param element element in focus of group search
     * @return all SFTs containing :element
     */
    @Override
    public Collection<Tuple> getSFTsContaining(Element element) {
        return postProcess.getSFTsContaining(element);
    }

    @Override
    public boolean canDependencyBeDrawn(Element from, Element to) {
        // Selecting every element allows every dependency to be drawn, whatever the analysis says.
        if (isEveryElementUserSelected()) return true;
        Analysis analysis = getAnalyses().getCurrentAnalysis();
        return analysis.canDependencyBeDrawn(from, to);
    }

    @Override
    public void setAnalyses(Analyses analyses) {
        this.analyses = analyses;
    }

    @Override
    public Analyses getAnalyses() {
        return analyses;
    }

    @Override
    public Collection<Element> getUserSelectedElements() {
        // Read-only view of the mutable model's collection. This is a wrapper, not a copy.
        return Collections.unmodifiableCollection(mutableModel.getUserSelectedElements());
    }

    @Override
    public Collection<Element> getFunctionElements() {
        return mutableModel.getFunctionElements();
    }


    @Override
    public void levelUp() {
        mutableModel.levelUp();
    }

    @Override
    public boolean areNamesDisplayed() {
        return mutableModel.areNamesDisplayed();
    }

    @Override
    public void clearElementSelectionScopes() {
        mutableModel.clearElementSelectionScopes();
    }


    @Override
    public Collection<Element> getElementsBeginningWith(String elementName) {
        // Both name searches look only at internal elements inside the current scope.
        Collection<Element> internalElementsInScope = mutableModel.getInternalElementsInScope();
        return ensemble.select(internalElementsInScope, new NameBeginsWithPredicate(elementName));
    }


    @Override
    public Collection<Element> getElementsWithPresentationName(String elementName) {
        Collection<Element> internalElementsInScope = mutableModel.getInternalElementsInScope();
        return ensemble.select(internalElementsInScope, new PresentationNameMatchesPredicate(elementName));
    }


    @Override
    public Level getLevel() {
        return mutableModel.getLevel();
    }

    @Override
    public int getTotalWork() {
        return 1;
    }

    @Override
    public int getProgressValue() {
        return tuplesProcessed ? 1 : 0;
    }

    @Override
    public boolean isCompleted() {
        return getProgressValue() == getTotalWork();
    }

    @Override
    public void cancel() {
    }

    /**
     * The flag changes only through setIsCancelled.
     */
    @Override
    public boolean isCancelled() {
        return isCancelled;
    }

    @Override
    public void setIsCancelled(boolean isCancelled) {
        this.isCancelled = isCancelled;
    }

    /**
     * Writes three time-stamped log entries in order: the text, the throwable's description, and
     * its stack frames joined into one entry.
     */
    @Override
    public void log(String text, Throwable t) {
        log(text);
        log("Desc=" + t);
        logStackTrace(t);
    }

    private void logStackTrace(Throwable t) {
        // AppendStackElementFunction appends each frame to this buffer through the map call, and
        // the result is logged as one entry.
        final StringBuffer buff = new StringBuffer();
        StackTraceElement[] stackTrace = t.getStackTrace();
        List<StackTraceElement> list = Arrays.asList(stackTrace);
        ensemble.map(list, new AppendStackElementFunction(buff));
        log(buff.toString());
    }


    /**
     * Every entry is stored. It is echoed to standard output only when the STD_OUT option is set,
     * so Options must be in the map before logging.
     */
    public void log(String text) {
        logTextWithTimeStamp(text);
        checkForScreenOutput(text);
    }

    private void checkForScreenOutput(String text) {
        if (Options.class.cast(typeToInstance.get(Options.class)).isTrue(Options.OptionTag.STD_OUT))
            System.out.println(text);
    }

    private void logTextWithTimeStamp(String text) {
        logs.add(getDateFormat().format(new Date()) + " " + text);
    }

    /**
     * A fresh formatter is created for each entry, so no formatter state is shared between calls.
     */
    private DateFormat getDateFormat() {
        return new SimpleDateFormat("HH:mm:ss");
    }


    /**
     * Returns the live list, so later log calls show up in it.
     */
    @Override
    public Collection<String> getLog() {
        return logs;
    }

    @Override
    public boolean hasSearchSucceeded() {
        return mutableModel.hasSearchSucceeded();
    }

    @Override
    public Collection<Element> getScopedRoots(Collection<Element> scopedElements) {
        // Scoped roots use the in-scope orphan test and only visible children. Absolute roots
        // below use the plain orphan test and internal children.
        return new RootExtraction(
                typeToInstance,
                new IsOrphanInScope(typeToInstance),
                new GetVisibleChildrenFunction(typeToInstance)).getRoots(scopedElements);
    }

    @Override
    public Collection<Element> getAbsoluteRoots(Collection<Element> scopedElements) {
        return new RootExtraction(
                typeToInstance,
                new IsOrphan(),
                new GetInternalChildrenFunction(typeToInstance)).getRoots(scopedElements);
    }

    @Override
    public void setGraphicsFileName(String graphicsFileName) {
        this.graphicsFileName = graphicsFileName;
    }

    @Override
    public String getGraphicsFileName() {
        return graphicsFileName;
    }

    @Override
    public Collection<String> getExtractInterfaceText(Element element) {
        // The analysis group is fetched from the map at call time, so it has to be registered
        // before this is called.
        AnalysisGroup2 analysisGroup2 = AnalysisGroup2.class.cast(typeToInstance.get(AnalysisGroup2.class));
        return analysisGroup2.getExtractInterfaceText(element);
    }


    @Override
    public String getLevelElementName() {
        // Every level other than FUNCTION and CLASS is named "package".
        switch (getLevel()) {
            case FUNCTION:
                return "method";
            case CLASS:
                return "class";
            default:
                return "package";
        }
    }

    @Override
    public Collection<String> getReallocationSuggestionText() {
        AnalysisGroup2 analysisGroup2 = AnalysisGroup2.class.cast(typeToInstance.get(AnalysisGroup2.class));
        return analysisGroup2.getReallocationSuggestionText();
    }

    @Override
    public DependencyStrength getDependencyStrength() {
        return this.postProcess.getDependencyStrength();
    }

    @Override
    public SubLevelDependencyAlgorithm getSubLevelDependencyAlgorithm() {
        return this.postProcess.getSubLevelDependencyAlgorithm();
    }

    @Override
    public String getProgressMessage() {
        return "Progressing!";
    }

    /**
     * Returns the live map that resetCache clears and refills.
     */
    @Override
    public Map<Level, Collection<Tuple>> getLevelToTuples() {
        return levelToTuples;
    }

    /**
     * Versions are kept in a set, so a repeated version is stored once. clearAllButFunctions
     * empties it.
     */
    public void addJvmVersion(String jvmVersion) {
        jvmVersions.add(jvmVersion);
    }

    public Collection<String> getJvmVersions() {
        return jvmVersions;
    }

}
