package scriptinterface.execution.parseerrors;

/**
 * Thrown when a signature, a parameter list or a statement does not follow the syntax.
 */
public class ParameterParseException extends Exception {
    private static final long serialVersionUID = 1L;

    public ParameterParseException(final String message, final String text) {
        // For instance "Invalid operation name: 'x|'".
        super(message + ": '" + text + "'");
    }
}
