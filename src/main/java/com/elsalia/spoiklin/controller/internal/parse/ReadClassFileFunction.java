/*
 * Turns each parsable file into the name of the class it holds, by reading its bytes with ASM's
 * ClassReader and passing the class to a ClassFileVisitor built over the shared class-level
 * information. map opens and closes the file's stream itself, and a read or runtime failure is
 * logged through the Logger found in typeToInstance. The file counter and the cancel flag are
 * plain fields that map changes and the progress queries read.
 */
package com.elsalia.spoiklin.controller.internal.parse;

import com.elsalia.spoiklin.ProgressReporter;
import com.elsalia.spoiklin.controller.internal.ParsableFile;
import com.elsalia.spoiklin.ensemble.Function;
import com.elsalia.spoiklin.model.Logger;

import org.objectweb.asm.ClassReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Reads one class file into the model and returns the class's name. A file that cannot be read is
 * logged and skipped, and gives null, as does every file once cancelled.
 */
class ReadClassFileFunction implements ProgressReporter, Function<ParsableFile, String> {
    private final Map<Class<?>, Object> typeToInstance;
    private final ConcreteClassLevelInformation classLevelInformation;
    /**
     * Expected number of files: the progress total, and the count at which isCompleted turns true.
     */
    private final int numberUnitsToProgress;
    private int numberFilesRead = 0;
    private boolean isCancelled = false;

    ReadClassFileFunction(Map<Class<?>, Object> typeToInstance, ConcreteClassLevelInformation classLevelInformation, int numberUnitsToProgress) {
        this.typeToInstance = typeToInstance;
        this.classLevelInformation = classLevelInformation;
        this.numberUnitsToProgress = numberUnitsToProgress;
    }

    @Override
    public String map(ParsableFile file) {
        if (isCancelled) return null;
        // Counted before reading, so a file that fails still moves progress on; a call after
        // cancel returns above and is not counted.
        numberFilesRead++;
        // try-with-resources closes the stream on success and failure alike, and an IOException
        // thrown by close is caught below too.
        try (InputStream stream = file.getStream()) {
            return read(new ClassReader(stream));
        } catch (IOException | RuntimeException e) {
            // The Logger is looked up at each failure, so it must be in typeToInstance before
            // files are read; the message carries the file's absolute name and the exception.
            Logger.class.cast(typeToInstance.get(Logger.class)).log("Class file not read: " + file.getAbsoluteName(), e);
            return null;
        }
    }

    private String read(ClassReader reader) {
        // Debug information and stack map frames are not needed for the calls.
        reader.accept(new ClassFileVisitor(typeToInstance, classLevelInformation, reader), ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        // ASM gives the internal form with slashes, such as "a/b/C", not the dotted name.
        return reader.getClassName();
    }

    @Override
    public int getTotalWork() {
        return numberUnitsToProgress;
    }

    @Override
    public int getProgressValue() {
        return numberFilesRead;
    }

    @Override
    public boolean isCompleted() {
        // With 3 units this turns true after the third call to map, or at once after cancel.
        return isCancelled || numberFilesRead >= numberUnitsToProgress;
    }

    @Override
    public void cancel() {
        isCancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return isCancelled;
    }

    @Override
    public String getProgressMessage() {
        return "Progressing!";
    }
}
