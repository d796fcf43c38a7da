package graphana.operationsystem;

import graphana.MainControl;

import scriptinterface.ScriptSystem;
import scriptinterface.Signature;
import scriptinterface.execution.parseerrors.ParameterParseException;
import scriptinterface.execution.returnvalues.ExecutionReturn;

/**
 * An operation that a statement calls by its key or an alias.
 */
public abstract class Operation {
    private static final ScriptSystem SIGNATURE_SYNTAX = new ScriptSystem();
    private Signature signature = null;
    private String descFilename = null;

    /**
     * The signature, {@code name|alias... [(p:Type; ...)] : Ret}. Operations make their settings
     * here, so it is called once, when the operation is registered.
     * @return the signature string
     */
    protected abstract String getSignatureString();

    /**
     * Runs the operation with arguments that already fit its parameters.
     * @param mainControl main control
     * @param args        the arguments
     * @return the answer
     */
    public abstract ExecutionReturn invoke(MainControl mainControl, OperationArguments args);

    /**
     * The parsed signature.
     * @return the signature
     */
    public Signature getSignature() {
        // Parsed on the first call and then cached. getSignatureString therefore runs once, and so
        // do the settings it makes.
        if (signature == null) {
            try {
                signature = new Signature(getSignatureString(), SIGNATURE_SYNTAX);
            } catch (ParameterParseException e) {
                // A signature string that does not parse cannot be handled by callers, so it
                // surfaces as an unchecked exception at registration.
                throw new IllegalStateException(e);
            }
        }
        return signature;
    }

    /**
     * Sets the description file, relative to the description root.
     * @param descFilename file name
     */
    protected void setDescFilename(final String descFilename) {
        this.descFilename = descFilename;
    }

    public String getDescFilename() {
        return descFilename;
    }
}
