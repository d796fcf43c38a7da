package graphana.model;

import cyrinix.CyriNix;
import cyrinix.Description;

import graphana.MainControl;
import graphana.operationsystem.Operation;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers the help texts of the loaded description files.
 */
public final class HelpSystem {

    /**
     * Only static methods; no instances.
     */
    private HelpSystem() {
    }

    /**
     * The description of an operation.
     * @param mainControl main control, whose operation set holds the loaded descriptions
     * @param key         the operation's key or an alias, ignoring case
     * @return the description, or null when the operation or its description is unknown
     */
    public static Description getOperationDescription(final MainControl mainControl, final String key) {
        // The lookup accepts aliases, but descriptions are stored under the main key. An alias
        // therefore finds its operation's description.
        Operation operation = mainControl.getOperationSet().getOperation(key);
        if (operation == null) {
            return null;
        }
        return mainControl.getOperationSet().getDescFiles()
                .getOperationDescription(operation.getSignature().getMainKey());
    }

    /**
     * The section titles of a section file: one title a line, blank lines skipped.
     * @param sectionFilename the file relative to the description root on the class path
     * @return the titles in file order
     */
    public static Iterable<String> iterateSections(final String sectionFilename) {
        List<String> titles = new ArrayList<String>();
        // Class-loader resource names carry no leading slash, so the path is formed from
        // CyriNix.ROOT.
        try (InputStream in = HelpSystem.class.getClassLoader().getResourceAsStream(CyriNix.ROOT + sectionFilename)) {
            if (in == null) {
                // getResourceAsStream answers null for a missing resource. Turning that into an
                // exception lets it reach callers the same way a read error does.
                throw new FileNotFoundException(CyriNix.ROOT + sectionFilename);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (!line.trim().isEmpty()) {
                    titles.add(line.trim());
                }
            }
        } catch (IOException e) {
            // The method declares no checked exception, so both a missing file and a read error
            // surface unchecked.
            throw new UncheckedIOException(e);
        }
        return titles;
    }
}
