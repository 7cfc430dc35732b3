package com.elsalia.spoiklin.controller.internal.delegate;

import com.elsalia.spoiklin.controller.internal.ControllerSupport;
import com.elsalia.spoiklin.controller.internal.FileParser;
import com.elsalia.spoiklin.ensemble.Ensemble;
import com.elsalia.spoiklin.ensemble.Function;
import com.elsalia.spoiklin.ensemble.SystemLibrary;
import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.ElementProperties;
import com.elsalia.spoiklin.model.ElementRelations;
import com.elsalia.spoiklin.model.ElementSelection;
import com.elsalia.spoiklin.model.FunctionElements;
import com.elsalia.spoiklin.model.Model;
import com.elsalia.spoiklin.model.PrimaryMutableModel;
import com.elsalia.spoiklin.view.View;
import org.objectweb.asm.Opcodes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Changes the function elements as a refactoring says; each operation gives true on success. Elements
 * go by their presentation names, and only internal ones change. A class or package changes through
 * its functions: a function that changes name or class is replaced by a new one with its properties
 * and calls. Where a name is taken or an element missing, nothing changes and the operation gives
 * false. The levels above the functions are left to be rebuilt.
 */
class Refactor {
    /**
     * The JVM's name for a constructor.
     */
    private static final String CONSTRUCTOR_NAME = "<init>";
    /**
     * A JVM method descriptor for no arguments and a void return.
     */
    private static final String NEW_FUNCTION_SIGNATURE = "()V";
    private final Model model;
    private final FunctionElements functionElements;
    private final PrimaryMutableModel primaryMutableModel;
    private final Ensemble ensemble;

    Refactor(Map<Class<?>, Object> typeToInstance, ControllerSupport controllerSupport, SystemLibrary library, View view, Model model, FunctionElements functionElements, PrimaryMutableModel primaryMutableModel, ElementSelection elementSelection, FileParser parser) {
        this.model = model;
        this.functionElements = functionElements;
        this.primaryMutableModel = primaryMutableModel;
        this.ensemble = Ensemble.class.cast(typeToInstance.get(Ensemble.class));
    }

    /**
     * Moves a function (every function of that name) into another class, or a class into another
     * package.
     */
    boolean moveElement(String elementName, String newOwnerName) {
        Collection<Element> functions = getElements(elementName, Model.Level.FUNCTION);
        Collection<Element> classes = getElements(elementName, Model.Level.CLASS);
        // Functions of the name are moved into a class; with none, the class of the name is moved
        // into a package. A name matching both moves the functions.
        Collection<Element> newOwners = getElements(newOwnerName, functions.isEmpty() ? Model.Level.PACKAGE : Model.Level.CLASS);
        if (newOwners.isEmpty()) return false;
        // When several owners share the name, only the first is used.
        String newOwner = newOwners.iterator().next().getNaming().getDistinguishedName();
        if (!functions.isEmpty()) return replaceAll(functions, function -> newOwner, this::getName);
        // Moving class "Foo" into package "com/x" gives the class "com/x/Foo".
        return !classes.isEmpty() && rename(classes.iterator().next(), newOwner + "/" + getName(classes.iterator().next()));
    }

    /**
     * Every function of the first name calls every function of the second.
     */
    boolean connectFunction(String callerName, String calledName) {
        Collection<Element> callers = getElements(callerName, Model.Level.FUNCTION);
        Collection<Element> called = getElements(calledName, Model.Level.FUNCTION);
        // Nothing changes unless both names match at least one function.
        if (callers.isEmpty() || called.isEmpty()) return false;
        for (Element caller : callers)
            for (Element callee : called) {
                // Three links are kept in step: child and function child on the caller, parent on
                // the callee.
                caller.getRelations().addChild(callee);
                caller.getRelations().addFunctionChild(callee);
                callee.getRelations().addParent(caller);
            }
        return true;
    }

    /**
     * A new public function of no arguments in the class of the owner's name; at class level, a new
     * class in the owner package, holding such a constructor.
     */
    boolean createElement(String ownerName, String newName, Model.Level level) {
        // A function's owner is a class and a class's owner is a package; a package cannot be
        // created.
        Collection<Element> owners = getElements(ownerName, level == Model.Level.FUNCTION ? Model.Level.CLASS : Model.Level.PACKAGE);
        if (owners.isEmpty() || level == Model.Level.PACKAGE) return false;
        String ownerDistinguishedName = owners.iterator().next().getNaming().getDistinguishedName();
        // At function level, "run" in class "com/x/A" becomes run()V there. At class level, "B" in
        // package "com/x" becomes class "com/x/B", holding <init>()V.
        String className = level == Model.Level.FUNCTION ? ownerDistinguishedName : ownerDistinguishedName + "/" + newName;
        String name = level == Model.Level.FUNCTION ? newName : CONSTRUCTOR_NAME;
        // A new class is blocked by any class or package of that name. A new function is blocked
        // only by the same name and signature in that class.
        if (level == Model.Level.CLASS ? isTaken(className) : exists(className, name, NEW_FUNCTION_SIGNATURE)) return false;
        Element function = functionElements.getFunctionElement(className, name, NEW_FUNCTION_SIGNATURE);
        function.getProperties().setInternal();
        function.getProperties().setAccessFlags(Opcodes.ACC_PUBLIC);
        return true;
    }

    /**
     * The new name is the element's own name, without its owners': a function (every function of
     * that name) keeps its class, a class its package, a package its parent.
     */
    boolean renameElement(String elementName, String newName, Model.Level level) {
        Collection<Element> elements = getElements(elementName, level);
        if (elements.isEmpty()) return false;
        // Each function keeps its class and takes the new name.
        if (level == Model.Level.FUNCTION) return replaceAll(elements, this::getOwner, function -> newName);
        // For a class or package, only the first element of the name is renamed.
        return rename(elements.iterator().next(), getSiblingName(elements.iterator().next(), newName));
    }

    /**
     * A class or package takes a new distinguished name through its functions' classes, unless an
     * element has that name already.
     */
    private boolean rename(Element element, String newDistinguishedName) {
        String oldDistinguishedName = element.getNaming().getDistinguishedName();
        // Renaming package "a/b" to "a/c" moves a function of class "a/b/d/E" to "a/c/d/E": the
        // part after the old prefix is kept.
        return !isTaken(newDistinguishedName) && replaceAll(getFunctions(List.of(element)),
                function -> newDistinguishedName + getOwner(function).substring(oldDistinguishedName.length()), this::getName);
    }

    /**
     * A new interface beside the class, named by the second name, declares the class's public
     * functions that other classes call; those calls go to the interface's functions, which the
     * class's functions implement.
     */
    boolean extractInterface(String elementName, String interfaceName) {
        Collection<Element> classes = getElements(elementName, Model.Level.CLASS);
        if (classes.isEmpty()) return false;
        String className = classes.iterator().next().getNaming().getDistinguishedName();
        String interfaceClassName = getSiblingName(classes.iterator().next(), interfaceName);
        // Only public functions that are not constructors and are called from outside the class
        // are extracted.
        Collection<Element> extracted = ensemble.select(getFunctions(classes), function -> function.getProperties().isPublic()
                && !CONSTRUCTOR_NAME.equals(getName(function)) && !getOutsideCallers(function, className).isEmpty());
        // Both failures are checked before any change, so a failed extraction leaves the model
        // untouched.
        if (extracted.isEmpty() || isTaken(interfaceClassName)) return false;
        for (Element function : extracted)
            extract(function, className, functionElements.getFunctionElement(interfaceClassName, getName(function), function.getSignature()));
        return true;
    }

    private void extract(Element function, String className, Element declaration) {
        declaration.getProperties().setInternal();
        declaration.getProperties().setAbstract();
        declaration.getProperties().setAccessFlags(Opcodes.ACC_PUBLIC | Opcodes.ACC_ABSTRACT);
        for (Element caller : getOutsideCallers(function, className)) {
            // Each outside caller links to the declaration instead, and the direct call is then
            // removed both ways.
            redirect(caller.getRelations(), caller, function, declaration);
            caller.getRelations().removeChild(function);
            function.getRelations().removeParent(caller);
        }
        // The declaration points down to its implementation both as a function child and as an
        // abstract child.
        declaration.getRelations().addFunctionChild(function);
        declaration.getRelations().addAbstractChild(function);
    }

    private Collection<Element> getOutsideCallers(Element function, String className) {
        // A copy of the parents, so extract can remove parent links while walking the result.
        return ensemble.select(new ArrayList<>(function.getRelations().getImmediateParents()), caller -> !caller.getProperties().isInClass(className));
    }

    /**
     * Replaces each function by one of the new class and name, unless one of them exists already.
     */
    private boolean replaceAll(Collection<Element> functions, Function<Element, String> toClassName, Function<Element, String> toName) {
        // Every target is checked before any replacement, so either all functions are replaced or
        // none.
        if (functions.stream().anyMatch(function -> exists(toClassName.map(function), toName.map(function), function.getSignature())))
            return false;
        for (Element function : functions)
            replace(function, functionElements.getFunctionElement(toClassName.map(function), toName.map(function), function.getSignature()));
        return true;
    }

    /**
     * The replacement takes the function's properties, what it calls and every link to it.
     */
    private void replace(Element function, Element replacement) {
        ElementProperties properties = function.getProperties();
        // Flags are only set, never cleared, as the replacement starts out without them.
        if (properties.isInternal()) replacement.getProperties().setInternal();
        if (properties.isAbstract()) replacement.getProperties().setAbstract();
        replacement.getProperties().setAccessFlags(properties.getAccessFlags());
        replacement.getProperties().setClassAccessFlags(properties.getClassAccessFlags());
        replacement.setBytecodeLength(function.getBytecodeLength());
        // Dependencies move before the old function is deleted.
        primaryMutableModel.moveDependenciesFrom(function, replacement);
        for (Element implementation : function.getRelations().getImmediateAbstractChildren())
            replacement.getRelations().addAbstractChild(implementation);
        // Every function, not only the known callers, has its links to the old function
        // redirected.
        for (Element element : new ArrayList<>(model.getElements(Model.Level.FUNCTION)))
            redirect(element.getRelations(), element, function, replacement);
        // Deleted last, once every link points to the replacement.
        primaryMutableModel.deleteElement(function);
    }

    private void redirect(ElementRelations relations, Element element, Element function, Element replacement) {
        // A call to the function also becomes a call to the replacement, and the replacement gets
        // the back link.
        if (relations.getImmediateChildren().contains(function)) {
            relations.addChild(replacement);
            replacement.getRelations().addParent(element);
        }
        if (relations.getImmediateAbstractChildren().contains(function)) {
            relations.removeAbstractChild(function);
            relations.addAbstractChild(replacement);
        }
        relations.swapFunctionChild(function, replacement);
    }

    private boolean exists(String className, String name, String signature) {
        // Functions are compared whether internal or not.
        return model.getElements(Model.Level.FUNCTION).stream().anyMatch(function -> getName(function).equals(name)
                && function.getSignature().equals(signature) && function.getProperties().isInClass(className));
    }

    /**
     * Whether a class, or a package, has the distinguished name: a function's class, or a package
     * above it.
     */
    private boolean isTaken(String distinguishedName) {
        // Appending "/" stops a prefix from matching part of a name. Owner "a/bc" gives "a/bc/",
        // which does not start with "a/b/", while owner "a/b/C" gives "a/b/C/", which does.
        return model.getElements(Model.Level.FUNCTION).stream().anyMatch(function -> (getOwner(function) + "/").startsWith(distinguishedName + "/"));
    }

    private Collection<Element> getElements(String presentationName, Model.Level level) {
        // Matches the presentation name exactly, among internal elements only; several may match.
        return ensemble.select(model.getInternalElements(model.getElements(level)), element -> element.getNaming().getPresentationName().equals(presentationName));
    }

    /**
     * The functions of the elements, or of the classes they own.
     */
    private Collection<Element> getFunctions(Collection<Element> elements) {
        Collection<Element> functions = new ArrayList<>();
        for (Element element : elements)
            functions.addAll(element.getLevel() == Model.Level.FUNCTION ? List.of(element) : getFunctions(element.getRelations().getOwned()));
        return functions;
    }

    /**
     * The distinguished name of an element of the name beside the given one, in the same owner.
     */
    private String getSiblingName(Element element, String name) {
        String owner = element.getNaming().getDistinguishedOwningSetName();
        // An element without an owner is top-level, so the name stands alone.
        return owner.isEmpty() ? name : owner + "/" + name;
    }

    private String getOwner(Element function) {
        return function.getNaming().getDistinguishedOwningSetName();
    }

    private String getName(Element function) {
        return function.getNaming().getName();
    }
}
