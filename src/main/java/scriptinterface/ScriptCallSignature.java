package scriptinterface;

import java.util.ArrayList;
import java.util.List;

/**
 * A call of an operation by its signature, with the arguments last given for it.
 */
public class ScriptCallSignature {
    private final Signature signature;
    private final ScriptSystem scriptSystem;
    private List<String> arguments = new ArrayList<String>();

    public ScriptCallSignature(final Signature signature, final ScriptSystem scriptSystem) {
        this.signature = signature;
        this.scriptSystem = scriptSystem;
    }

    public Signature getSignature() {
        return signature;
    }

    /**
     * The call statement, for instance {@code seperatorNumber('a', 'b')}.
     * @param newArguments the arguments in statement syntax, one a parameter, which are kept for
     *                     later calls; null for the arguments last given (none at first)
     * @return the statement
     */
    public String callToString(final List<String> newArguments) {
        if (newArguments != null) {
            // Copied, so later changes to the caller's list do not alter the kept arguments.
            arguments = new ArrayList<String>(newArguments);
        }
        // Before any arguments are given, the statement has empty parentheses, as in key().
        return scriptSystem.callToString(signature.getMainKey(), String.join(", ", arguments));
    }
}
