/*
 * Models one program element at a given level, such as package or function, with its naming,
 * bytecode properties, dependency links, ownership, layout position and analysis results, and
 * serves all four Element views from the same object. Identity rests only on name, signature and
 * distinguished owning-set name; all other state can change and is kept out of equals and
 * hashCode. Dependencies are held as deduplicated children and parents, abstract children, and an
 * ordered function-children list that allows repeats; getParents and getChildren walk these links
 * transitively. Presentation names turn slash-separated owning-set names into dotted ones and show
 * constructors under their class's simple name.
 */
package com.elsalia.spoiklin.model.internal;

import com.elsalia.spoiklin.ensemble.SystemLibrary;
import com.elsalia.spoiklin.model.Analysis;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.ElementNaming;
import com.elsalia.spoiklin.model.ElementPosition;
import com.elsalia.spoiklin.model.ElementProperties;
import com.elsalia.spoiklin.model.ElementRelations;
import com.elsalia.spoiklin.model.Model;
import org.objectweb.asm.Opcodes;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ConcreteElement implements Element, ElementProperties, ElementRelations, ElementNaming, ElementPosition {
    private int cyclomaticComplexity = 0;
    private int tupleMembershipCount = 0;
    /**
     * Results keyed by analysis; an analysis never set reads back as 0.0.
     */
    private final Map<Analysis, Double> analysisToValue = new HashMap<Analysis, Double>();
    private int x;
    private int y;
    private String name;
    private String signature;
    private String distinguishedOwningSetName;
    private String distinguishedPackageName;
    /**
     * parents, consequents and abstractConsequents are lists kept free of repeats by contains
     * checks in their add methods, while functionConsequents keeps order and repeats.
     */
    private final Collection<Element> parents = new ArrayList<Element>();
    private final Collection<Element> consequents = new ArrayList<Element>();
    private final Collection<Element> abstractConsequents = new ArrayList<Element>();
    private final List<Element> functionConsequents = new ArrayList<Element>();
    private Element owningSet;
    /**
     * Elements this one owns; a set, so adding the same element twice keeps one.
     */
    private final Collection<Element> ownedElements = new HashSet<Element>();
    private boolean isInternal = false;
    /**
     * Shared registry keyed by class, used to look up the SystemLibrary for the current analysis.
     */
    private Map<Class<?>, Object> typeToInstance;
    private Model.Level level;
    /**
     * Row this element sits in and its index there, set together by setRow; the default is an
     * empty list at index 0.
     */
    private List<Element> row = new ArrayList<Element>();
    private int rowIndex = 0;
    private int bytecodeLength = 0;
    private int accessFlags = 0;
    private boolean isAbstract = false;
    /**
     * Same bit as the JVM private access flag, tested by isPrivate.
     */
    private static final int ACC_PRIVATE = 0x0002;
    /**
     * JVM method name for constructors, used to detect constructors and to show them under the
     * class name.
     */
    private static final String JVM_CONSTRUCTOR_NAME = "<init>";
    private short classAccessFlags = 0;
    /**
     * Distinct tuple depths; a set, so a repeated depth is stored once while tupleMembershipCount
     * counts every call.
     */
    private final Collection<Integer> tupleDepths = new HashSet<Integer>();

    /**
     * The name, signature and distinguished owning set name together make the equals/hashcode key for this element.
     */
    public ConcreteElement(final String name, final String signature, final String distinguishedOwningSetName, Map<Class<?>, Object> typeToInstance) {
        // All three identity parts must be non-null because hashCode dereferences each; the
        // package name and level stay unset here and come through setters.
        initializeIdentity(name, signature);
        initializeOwner(distinguishedOwningSetName, typeToInstance);
    }

    private void initializeOwner(String distinguishedOwningSetName, Map<Class<?>, Object> typeToInstance) {
        this.distinguishedOwningSetName = distinguishedOwningSetName;
        this.typeToInstance = typeToInstance;
    }

    private void initializeIdentity(String name, String signature) {
        this.name = name;
        this.signature = signature;
    }

    /**
     * Copies identity, package name, internal and abstract flags, level, bytecode length and both
     * access-flag sets from other; links, ownership, position, row and analysis results start
     * empty, so the copy equals other but is linked to nothing.
     */
    public ConcreteElement(final Element other, Map<Class<?>, Object> typeToInstance) {
        initializeNaming(other);
        ElementProperties otherProperties = other.getProperties();
        initializeFrom(other, typeToInstance, otherProperties);
    }

    private void initializeFrom(Element other, Map<Class<?>, Object> typeToInstance, ElementProperties otherProperties) {
        initializePackageAndLevel(other, otherProperties);
        initializeBytecodeAndFlags(other, otherProperties);
        initializeTypesAndClassFlags(typeToInstance, otherProperties);
    }

    private void initializeTypesAndClassFlags(Map<Class<?>, Object> typeToInstance, ElementProperties otherProperties) {
        this.typeToInstance = typeToInstance;
        this.classAccessFlags = otherProperties.getClassAccessFlags();
    }

    private void initializeBytecodeAndFlags(Element other, ElementProperties otherProperties) {
        this.bytecodeLength = other.getBytecodeLength();
        this.accessFlags = otherProperties.getAccessFlags();
        this.isAbstract = otherProperties.isAbstract();
    }

    private void initializePackageAndLevel(Element other, ElementProperties otherProperties) {
        this.distinguishedPackageName = other.getNaming().getDistinguishedPackageName();
        this.isInternal = otherProperties.isInternal();
        this.level = other.getLevel();
    }

    private void initializeNaming(Element other) {
        this.name = other.getNaming().getName();
        this.signature = other.getSignature();
        this.distinguishedOwningSetName = other.getNaming().getDistinguishedOwningSetName();
    }

    public void setInternal() {
        isInternal = true;
    }

    public String getName() {
        return name;
    }

    public String getPresentationName() {
        // Example: owning set com/x/Foo and name bar give com.x.Foo.bar; with an empty owning-set
        // name only the short name is returned.
        String primary = this.getDistinguishedOwningSetName();
        return checkForNoNameYet(primary, primary.replace("/", ".") + "." + getShortPresentationName());
    }

    public String getPartialPresentationName() {
        // Keeps the last two dot-separated segments, so com.x.Foo.bar gives Foo.bar; a name with
        // fewer than two dots is returned whole.
        String presentationName = getPresentationName();
        int lastIndex = presentationName.lastIndexOf(".");
        if (lastIndex == -1)
            return presentationName;
        int secondLastIndex = presentationName.lastIndexOf(".", lastIndex - 1);
        if (secondLastIndex == -1)
            return presentationName;
        return presentationName.substring(secondLastIndex + 1);
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Element)) {
            return false;
        }
        final Element element = (Element) other;
        // Compares against any Element through its naming and signature, on the same three fields
        // hashCode uses.
        return element.getNaming().getName().equals(name) && element.getSignature().equals(signature)
                && element.getNaming().getDistinguishedOwningSetName().equals(distinguishedOwningSetName);
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 37 * result + name.hashCode();
        result = 37 * result + signature.hashCode();
        result = 37 * result + distinguishedOwningSetName.hashCode();
        return result;
    }

    public String getSignature() {
        return signature;
    }

    public String getDistinguishedOwningSetName() {
        return distinguishedOwningSetName;
    }

    public String getDistinguishedName() {
        // Packages and classes keep slash-separated names: owning set com/x with short name Foo
        // gives com/x/Foo.
        throwExceptionOnFunctionLevel();
        String primary = this.getDistinguishedOwningSetName();
        return checkForNoNameYet(primary, primary + "/" + getShortPresentationName());
    }

    private String checkForNoNameYet(String primary, String withOwner) {
        String result = withOwner;
        // An empty owning-set name means no owner part is put in front.
        if ("".equals(primary))
            result = getShortPresentationName();
        return result;
    }

    private void throwExceptionOnFunctionLevel() {
        if (level == Model.Level.FUNCTION)
            throw new RuntimeException("This method cannot be called on functions, as only classes and pacakges have /-separated distinguished names");
    }

    @Override
    public String toString() {
        return distinguishedOwningSetName + "/" + name + "\n";
    }

    public void addChild(final Element child) {
        if (!consequents.contains(child))
            consequents.add(child);
    }

    public void addAbstractChild(Element child) {
        if (!abstractConsequents.contains(child))
            abstractConsequents.add(child);
    }

    public void removeAbstractChild(Element child) {
        abstractConsequents.remove(child);
    }

    public void addFunctionChild(Element child) {
        // Unlike the other add methods this allows repeats, and order is kept for
        // swapFunctionChild.
        functionConsequents.add(child);
    }

    public void removeFunctionChild(Element functionChild) {
        // Removes every entry equal to functionChild, not just the first.
        Iterator<Element> iterator = functionConsequents.iterator();
        while (iterator.hasNext()) {
            Element next = iterator.next();
            if (next.equals(functionChild))
                iterator.remove();
        }
    }

    public void removeChild(Element child) {
        consequents.remove(child);
    }

    public void addParent(Element parent) {
        if (!parents.contains(parent))
            parents.add(parent);
    }

    public void removeParent(Element parent) {
        parents.remove(parent);
    }

    public Collection<Element> getImmediateParents() {
        // Read-only view of the live list, so later addParent calls show through it.
        return Collections.unmodifiableCollection(parents);
    }

    public Collection<Element> getParents() {
        final Collection<Element> elements = new HashSet<Element>();
        // Depth-first walk over immediate parents: each ancestor is added once and this element is
        // skipped, so cycles end the recursion.
        recordParents(elements, getImmediateParents());
        return elements;
    }

    private void recordParents(final Collection<Element> elements, Collection<Element> parents) {
        for (final Element parent : parents) {
            if (isNotChild(elements, parent)) {
                recordParent(elements, parent);
            }
        }
    }

    private void recordParent(final Collection<Element> elements, Element parent) {
        elements.add(parent);
        recordParents(elements, parent.getRelations().getImmediateParents());
    }

    public boolean isOrphan() {
        return parents.isEmpty();
    }

    public Collection<Element> getImmediateChildren() {
        // Returns the live list itself, not a read-only view as getImmediateParents does.
        return consequents;
    }

    public Collection<Element> getChildren() {
        final Collection<Element> elements = new HashSet<Element>();
        recordChildren(elements, getImmediateChildren());
        return elements;
    }

    private void recordChildren(final Collection<Element> elements, Collection<Element> children) {
        for (final Element child : children) {
            if (isNotChild(elements, child)) {
                recordChild(elements, child);
            }
        }
    }

    private void recordChild(final Collection<Element> elements, Element child) {
        elements.add(child);
        recordChildren(elements, child.getRelations().getImmediateChildren());
    }

    private boolean isNotChild(final Collection<Element> elements, Element element) {
        // Shared by both walks: stops at this element and at anything already collected.
        return !element.equals(this) && !elements.contains(element);
    }

    public void setPosition(final int x, final int y) {
        this.x = x;
        this.y = y;
    }

    public Point getPosition() {
        // A new Point each call, so changing it does not move the element.
        return new Point(x, y);
    }

    public boolean isInternal() {
        return isInternal;
    }

    public Collection<String> getDescription() {
        // The current analysis comes from the SystemLibrary in the shared registry.
        SystemLibrary sysLib = SystemLibrary.class.cast(
                typeToInstance.get(SystemLibrary.class));
        return getDescription(sysLib.getCurrentAnalysis(typeToInstance));
    }

    public Collection<String> getDescription(Analysis analysis) {
        final Collection<String> result = new ArrayList<String>();
        // The first line is always the presentation name, followed by the analysis's own lines.
        result.add(this.getPresentationName());
        result.addAll(analysis.getDescription(this));
        return result;
    }

    public boolean isInClass(String classDeclaration) {
        return distinguishedOwningSetName.equals(classDeclaration);
    }

    public String getShortPresentationName() {
        String result = name;
        // Constructors show as their class's simple name: owning set com/x/Foo gives Foo.
        if (JVM_CONSTRUCTOR_NAME.equals(name)) {
            result = getShortClassPresentationName();
        }
        return result;
    }

    private String getShortClassPresentationName() {
        // Text after the last slash, or the whole name when it has none.
        if (distinguishedOwningSetName.contains("/")) {
            int lastIndex = distinguishedOwningSetName.lastIndexOf("/") + 1;
            return distinguishedOwningSetName.substring(lastIndex, distinguishedOwningSetName.length());
        }
        return distinguishedOwningSetName;
    }

    public void setDistinguishedPackageName(String distinguishedPackageName) {
        this.distinguishedPackageName = distinguishedPackageName;
    }

    public String getDistinguishedPackageName() {
        return distinguishedPackageName;
    }

    public String getDistinguishedPackagePresentationName() {
        // Requires the package name to be set; the name-based constructor leaves it null.
        return distinguishedPackageName.replace("/", ".");
    }

    public void setAnalysisValue(Analysis analysis, double value) {
        analysisToValue.put(analysis, value);
    }

    public double getAnalysisValue(Analysis analysis) {
        if (analysisToValue.keySet().contains(analysis))
            return analysisToValue.get(analysis);
        else
            return 0.0d;
    }

    public void increaseTupleMembershipCount(int depth) {
        // The count rises on each call while depths is a set: depths 2, 2, 3 give a count of 3 and
        // depths {2, 3}.
        tupleMembershipCount++;
        tupleDepths.add(depth);
    }

    public int getTupleMembershipCount() {
        return tupleMembershipCount;
    }

    public void increaseCyclomaticComplexity() {
        cyclomaticComplexity++;
    }

    public int getCyclomaticComplexity() {
        return cyclomaticComplexity;
    }

    public Element getOwningSet() {
        return owningSet;
    }

    public void setOwningSet(Element owningSet) {
        this.owningSet = owningSet;
    }

    public void addOwned(Element element) {
        ownedElements.add(element);
    }

    public Collection<Element> getOwned() {
        return ownedElements;
    }

    public void resetAnalysis() {
        // Only tuple data is reset; cyclomatic complexity and stored analysis values stay.
        tupleMembershipCount = 0;
        tupleDepths.clear();
    }

    public void setLevel(Model.Level level) {
        this.level = level;
    }

    public Model.Level getLevel() {
        return level;
    }

    public boolean isOwnedBy(Element possibleOwner) {
        // Packages are never owned. Otherwise ownership reaches at most two steps: the direct
        // owning set, compared by reference, or that set's own owner, compared with equals unless
        // the direct owner is a package. A function in class com/x/Foo inside package com/x is
        // owned by both. Non-package elements need an owning set before this is called.
        if (level == Model.Level.PACKAGE)
            return false;
        Element owningSet = getOwningSet();
        if (owningSet == possibleOwner) {
            return true;
        } else {
            if (owningSet.getLevel() == Model.Level.PACKAGE) {
                return false;
            } else {
                Element secondOwningSet = owningSet.getRelations().getOwningSet();
                return secondOwningSet.equals(possibleOwner);
            }
        }
    }

    public void setRow(List<Element> row, int rowIndex) {
        this.row = row;
        this.rowIndex = rowIndex;
    }

    public List<Element> getRow() {
        return row;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public List<Element> getFunctionChildren() {
        return Collections.unmodifiableList(functionConsequents);
    }

    public Collection<Element> getImmediateAbstractChildren() {
        return abstractConsequents;
    }

    public boolean hasImmediateAbstractChild(Element element) {
        return abstractConsequents.contains(element);
    }

    public void setBytecodeLength(int bytecodeLength) {
        this.bytecodeLength = bytecodeLength;
    }

    public int getBytecodeLength() {
        return bytecodeLength;
    }

    public void setAccessFlags(int accessFlags) {
        this.accessFlags = accessFlags;
    }

    public int getAccessFlags() {
        return accessFlags;
    }

    private boolean isFlagSet(int accMask) {
        // True only when every bit of the mask is set in accessFlags.
        return (accessFlags & accMask) == accMask;
    }

    @Override
    public boolean isPublic() {
        // Packages count as public whatever their flags.
        if (getLevel() == Model.Level.PACKAGE)
            return true;
        return isFlagSet(Opcodes.ACC_PUBLIC);
    }

    @Override
    public boolean isPrivate() {
        return isFlagSet(ACC_PRIVATE);
    }

    public void setAbstract() {
        isAbstract = true;
    }

    public boolean isAbstract() {
        return isAbstract;
    }

    public void swapFunctionChild(Element original, Element replacement) {
        // Replaces each occurrence of original in place, keeping list size and order: [a, b, a]
        // with a swapped for c becomes [c, b, c].
        Collection<Integer> indices = new ArrayList<Integer>();
        getConsequentIndices(original, indices);
        swapConsequents(replacement, indices);
    }

    private void swapConsequents(Element replacement, Collection<Integer> indices) {
        for (int index : indices) {
            swapConsequent(replacement, index);
        }
    }

    private void swapConsequent(Element replacement, int index) {
        // Inserting at index shifts the old entry to index + 1, which is then removed, so the
        // other collected indices stay valid.
        functionConsequents.add(index, replacement);
        functionConsequents.remove(index + 1);
    }

    private void getConsequentIndices(Element original, Collection<Integer> indices) {
        for (int index = 0; index < functionConsequents.size(); index++) {
            addConsequentIndex(original, indices, functionConsequents.get(index), index);
        }
    }

    private void addConsequentIndex(Element original, Collection<Integer> indices, Element element, int index) {
        if (element.equals(original)) {
            indices.add(index);
        }
    }

    public boolean isConstructor() {
        // Only functions can be constructors: either the JVM name or a name equal to the class's
        // simple name, such as Foo in com/x/Foo.
        if (level != Model.Level.FUNCTION)
            return false;
        if (JVM_CONSTRUCTOR_NAME.equals(name))
            return true;
        return name.equals(getShortClassPresentationName());
    }

    @Override
    public ElementProperties getProperties() {
        // All four views return this object, so a change made through one shows through the
        // others.
        return this;
    }

    @Override
    public ElementRelations getRelations() {
        return this;
    }

    @Override
    public ElementNaming getNaming() {
        return this;
    }

    @Override
    public ElementPosition getPositioning() {
        return this;
    }

    @Override
    public void setClassAccessFlags(short accessFlags) {
        this.classAccessFlags = accessFlags;
    }

    @Override
    public short getClassAccessFlags() {
        return classAccessFlags;
    }

    public Collection<Integer> getTupleDepths() {
        // getTupleDepths and getDepths return the same live set; clearDepth empties it without
        // touching tupleMembershipCount.
        return tupleDepths;
    }

    public void clearDepth() {
        tupleDepths.clear();
    }

    public void addDepth(int depth) {
        tupleDepths.add(depth);
    }

    public Collection<Integer> getDepths() {
        return tupleDepths;
    }
}
