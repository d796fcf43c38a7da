package cyrinix;

/**
 * The two forms in which a Description keeps its content.
 */
public enum DescSourceType {
    /** Plain text. */
    PLAIN,
    /** LaTeX source. */
    LATEX
}
