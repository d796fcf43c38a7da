package global;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers.
 */
public final class FileOps {

    private FileOps() {
    }

    /**
     * The non-blank lines of a text file, without line ends.
     * @param file file
     * @return the lines
     * @throws UncheckedIOException if the file cannot be read
     */
    public static Iterable<String> iterateFileLines(final File file) {
        List<String> lines = new ArrayList<String>();
        try {
            // The whole file is read at once. Lines of only whitespace are dropped, and the other
            // lines keep their spaces. Undecodable UTF-8 fails as an IOException and is thrown
            // unchecked.
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty()) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return lines;
    }

    /**
     * Opens a text file for writing; an existing file is overwritten.
     * @param file file
     * @return the writer
     * @throws IOException if the file cannot be created
     */
    public static BufferedWriter writeToFile(final File file) throws IOException {
        // With no options given, an existing file is truncated and a missing one is created.
        return Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8);
    }
}
