package graphana.model;

import global.FileOps;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The statements entered so far. Index 0 is the newest entry, {@code size()-1} the oldest, and
 * index -1 the line that was being typed when browsing began.
 */
public class InputHistory {
    private final List<String> entries = new ArrayList<String>();
    /**
     * Empty until setCurrentInput is called, so get(-1) answers "" before then.
     */
    private String currentInput = "";

    /**
     * Adds an entry as the newest.
     * @param input          statement
     * @param forceInsertion if false, a blank line or a repeat of the newest entry is not added
     */
    public void add(final String input, final boolean forceInsertion) {
        // Without forceInsertion only the newest entry is compared, and untrimmed, so "a " after
        // "a" is still added. Older duplicates are always kept.
        if (forceInsertion || (!input.trim().isEmpty() && (entries.isEmpty() || !entries.get(0).equals(input)))) {
            // Inserting at 0 shifts every index by one, so an index held while browsing then
            // points at the next older entry.
            entries.add(0, input);
        }
    }

    public void setCurrentInput(final String input) {
        currentInput = input;
    }

    public int size() {
        return entries.size();
    }

    /**
     * An entry.
     * @param index 0 for the newest, -1 for the line saved by setCurrentInput
     * @return the entry
     */
    public String get(final int index) {
        // Only -1 is special; other negative indices go to the list and throw.
        return index == -1 ? currentInput : entries.get(index);
    }

    /**
     * Adds the entries of a file written by saveToFile; its last line becomes the newest entry.
     * @param file file
     */
    public void loadFromFile(final File file) {
        // The file is oldest first and each line is added as newest, so its last line ends at
        // index 0. Blank lines and immediate repeats are dropped.
        for (String line : FileOps.iterateFileLines(file)) {
            add(line, false);
        }
    }

    /**
     * Writes the newest entries, oldest first, one a line; the folder is created if needed.
     * @param file       file
     * @param maxEntries how many entries are written at most
     * @throws IOException if the file cannot be written
     */
    public void saveToFile(final File file, final int maxEntries) throws IOException {
        File folder = file.getAbsoluteFile().getParentFile();
        // The result of mkdirs is ignored; a folder that cannot be made shows up when the file is
        // opened.
        folder.mkdirs();
        try (BufferedWriter writer = FileOps.writeToFile(file)) {
            // With maxEntries 3 and 5 entries this writes indices 2, 1, 0, oldest first. A
            // maxEntries of 0 or less leaves an empty file.
            for (int i = Math.min(maxEntries, entries.size()) - 1; i >= 0; i--) {
                writer.write(entries.get(i));
                writer.newLine();
            }
        }
    }
}
