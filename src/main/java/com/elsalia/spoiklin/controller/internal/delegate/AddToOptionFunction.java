/*
 * Passes each file through unchanged and, as a side effect, adds the file's absolute path as an
 * alternative on the wrapped option.
 */
package com.elsalia.spoiklin.controller.internal.delegate;

import com.elsalia.spoiklin.ensemble.Function;
import com.elsalia.spoiklin.model.Option;

import java.io.File;

class AddToOptionFunction implements Function<File, File> {

    private final Option option;

    AddToOptionFunction(Option option) {
        this.option = option;
    }

    @Override
    public File map(File file) {
        option.addAlternative(file.getAbsolutePath());
        return file;
    }
}
