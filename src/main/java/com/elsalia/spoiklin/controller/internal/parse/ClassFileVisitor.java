package com.elsalia.spoiklin.controller.internal.parse;

import com.elsalia.spoiklin.model.Element;
import com.elsalia.spoiklin.model.ElementProperties;
import com.elsalia.spoiklin.model.FunctionElements;
import com.elsalia.spoiklin.model.Model;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns one class into internal function elements: its hierarchy, class file version, and each
 * method with its flags, bytecode length and calls.
 */
class ClassFileVisitor extends ClassVisitor {
    private final FunctionElements functionElements;
    private final Model model;
    private final ConcreteClassLevelInformation classLevelInformation;
    private final Map<String, Integer> functionToCodeLength;
    private String className;
    private int classAccessFlags;

    ClassFileVisitor(Map<Class<?>, Object> typeToInstance, ConcreteClassLevelInformation classLevelInformation, ClassReader reader) {
        super(Opcodes.ASM9);
        functionElements = FunctionElements.class.cast(typeToInstance.get(FunctionElements.class));
        model = Model.class.cast(typeToInstance.get(Model.class));
        this.classLevelInformation = classLevelInformation;
        // Code lengths are read here, before ASM calls visit or visitMethod, which look them up.
        functionToCodeLength = getCodeLengths(reader);
    }

    @Override
    public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
        className = name;
        classAccessFlags = access;
        classLevelInformation.addClass(name, superName, interfaces);
        // ASM packs the minor version into the upper 16 bits and the major into the lower. The
        // mask keeps the major, so 0xFFFF0041 gives 65, "Java 21".
        model.addJvmVersion(getJvmVersion(version & 0xFFFF));
    }

    /**
     * Major version 61 gives "Java 17"; before Java 5 (49) the names ran 1.1 to 1.4.
     */
    private String getJvmVersion(int majorVersion) {
        int release = majorVersion - 44;
        return majorVersion >= Opcodes.V1_5 ? "Java " + release : "Java 1." + release;
    }

    @Override
    public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
        // Name and descriptor together, so overloads are told apart.
        Element function = functionElements.getFunctionElement(className, name, descriptor);
        setProperties(function.getProperties(), access);
        // Abstract and native methods have no Code attribute, so they get 0. The key is name plus
        // descriptor, as readMembers builds it.
        function.setBytecodeLength(functionToCodeLength.getOrDefault(name + descriptor, 0));
        return new FunctionCallVisitor(functionElements, function);
    }

    private void setProperties(ElementProperties properties, int access) {
        properties.setInternal();
        // ASM adds its own flags above the class file's 16 bits.
        properties.setAccessFlags(access & 0xFFFF);
        // The cast keeps the low 16 bits of the class flags, dropping ASM's own flags above them.
        properties.setClassAccessFlags((short) classAccessFlags);
        if ((access & Opcodes.ACC_ABSTRACT) != 0) properties.setAbstract();
    }

    /**
     * ASM does not report a method's code_length, so the class file's tables are walked directly:
     * after access, this, super and the interfaces come the fields, then the methods.
     */
    private Map<String, Integer> getCodeLengths(ClassReader reader) {
        // readUTF8 needs a buffer as long as the longest constant pool string.
        char[] buffer = new char[reader.getMaxStringLength()];
        // interfaces_count sits at header + 6, after access_flags, this_class and super_class, and
        // each interface index takes 2 bytes. Three interfaces put fields_count at header + 14.
        int fieldsOffset = reader.header + 8 + 2 * reader.readUnsignedShort(reader.header + 6);
        Map<String, Integer> codeLengths = new HashMap<>();
        // Fields have no Code attribute; their table is only walked past.
        readMembers(reader, readMembers(reader, fieldsOffset, buffer, codeLengths), buffer, codeLengths);
        return codeLengths;
    }

    /**
     * Walks a fields or methods table from its count and returns the offset after it.
     */
    private int readMembers(ClassReader reader, int offset, char[] buffer, Map<String, Integer> codeLengths) {
        int numberMembers = reader.readUnsignedShort(offset);
        offset += 2;
        for (int i = 0; i < numberMembers; i++) {
            // A member is access_flags, name_index and descriptor_index, 2 bytes each, with its
            // attributes count at offset + 6.
            String member = reader.readUTF8(offset + 2, buffer) + reader.readUTF8(offset + 4, buffer);
            offset = readAttributes(reader, offset + 6, buffer, member, codeLengths);
        }
        return offset;
    }

    /**
     * Records the Code attribute's code_length, which follows the attribute's name, length,
     * max_stack and max_locals, under the member's name and descriptor.
     */
    private int readAttributes(ClassReader reader, int offset, char[] buffer, String member, Map<String, Integer> codeLengths) {
        int numberAttributes = reader.readUnsignedShort(offset);
        offset += 2;
        for (int i = 0; i < numberAttributes; i++) {
            if ("Code".equals(reader.readUTF8(offset, buffer))) codeLengths.put(member, reader.readInt(offset + 10));
            // Each attribute is skipped by its 6-byte header plus attribute_length.
            offset += 6 + reader.readInt(offset + 2);
        }
        return offset;
    }
}
