package scriptinterface.defaulttypes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import scriptinterface.execution.returnvalues.ExecutionReturn;

/** A set of files in the order they were added, for instance a graph file set. */
public class GFiles extends ExecutionReturn {
    private final List<GFile> files = new ArrayList<GFile>();

    /**
     * Files are not checked for duplicates, so the same file can be added twice.
     */
    public void addFile(final File file) {
        files.add(new GFile(file));
    }

    /**
     * This is the list itself, so changes to it change this set.
     */
    public List<GFile> getValue() {
        return files;
    }

    /**
     * The files as an array.
     * @return the files in order
     */
    public File[] toArray() {
        // The array keeps the order in which files were added.
        File[] result = new File[files.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = files.get(i).getValue();
        }
        return result;
    }

    @Override
    public String toString() {
        return files.toString();
    }
}
