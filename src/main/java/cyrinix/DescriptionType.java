package cyrinix;

/**
 * The kind of a Description. A description file names it in the type attribute; OPERATION also
 * stands for the names GRAPH OPERATION, ALGORITHM and COMMAND.
 */
public enum DescriptionType {
    /** Free text. */
    TEXT,
    /** The definition of a term. */
    TERM,
    /** The description of an operation; its key is the operation's main key. */
    OPERATION,
    /** The description of a type. */
    TYPE,
    /** The description of a variable. */
    VARIABLE
}
