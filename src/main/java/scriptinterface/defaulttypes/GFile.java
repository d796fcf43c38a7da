/*
 * Wraps a java.io.File as a script value whose shown text is the path exactly as the File holds
 * it.
 */
package scriptinterface.defaulttypes;

import java.io.File;

import scriptinterface.execution.returnvalues.ExecutionReturn;

/** A file path value. */
public class GFile extends ExecutionReturn {
    private final File value;

    public GFile(final File value) {
        this.value = value;
    }

    public File getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value.getPath();
    }
}
