package cyrinix;

/**
 * A description file could not be read or holds something that is not understood.
 */
public class HelpFileException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * @param filename the description file, or null when it is not known
     * @param message  what is wrong
     */
    public HelpFileException(final String filename, final String message) {
        // For example, a file a/b.xml with the message "not found" gives "a/b.xml: not found".
        super(filename == null ? message : filename + ": " + message);
    }
}
