package com.elsalia.spoiklin.controller.internal.parse;

import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.FunctionElements;

import org.objectweb.asm.Handle;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Gives a function a dependency on every method it invokes, in call order, including the methods
 * that invokedynamic hands over by method handle, such as lambda bodies.
 */
class FunctionCallVisitor extends MethodVisitor {
    private static final String OBJECT_CLASS = "java/lang/Object";
    private final FunctionElements functionElements;
    private final Element caller;

    FunctionCallVisitor(FunctionElements functionElements, Element caller) {
        super(Opcodes.ASM9);
        this.functionElements = functionElements;
        this.caller = caller;
    }

    @Override
    public void visitMethodInsn(int opcode, String owner, String name, String descriptor, boolean isInterface) {
        // Methods called on arrays, such as clone, are Object's.
        addCall(owner.startsWith("[") ? OBJECT_CLASS : owner, name, descriptor);
    }

    @Override
    public void visitInvokeDynamicInsn(String name, String descriptor, Handle bootstrapMethodHandle, Object... bootstrapMethodArguments) {
        // Only the bootstrap arguments are followed, not the bootstrap method itself. An
        // invokedynamic without handle arguments, such as string concatenation, adds no call.
        for (Object argument : bootstrapMethodArguments) {
            // Handles below H_INVOKEVIRTUAL reach fields, not methods.
            if (argument instanceof Handle && ((Handle) argument).getTag() >= Opcodes.H_INVOKEVIRTUAL) {
                Handle handle = (Handle) argument;
                addCall(handle.getOwner(), handle.getName(), handle.getDesc());
            }
        }
    }

    private void addCall(String owner, String name, String descriptor) {
        Element callee = functionElements.getFunctionElement(owner, name, descriptor);
        // Both ends record the call, so it is found from the callee as well as the caller.
        callee.getRelations().addParent(caller);
        caller.getRelations().addChild(callee);
        caller.getRelations().addFunctionChild(callee);
    }
}
