package scriptinterface.execution;

import java.util.ArrayList;
import java.util.List;

import scriptinterface.execution.returnvalues.ExecutionReturn;

/**
 * A parsed statement: the operation key, the argument values and the statement text. An error
 * that the call produces carries it, together with the input key that caused the error.
 */
public class CallMetadata {
    private final String statement;
    /**
     * This stays null until setKey is called.
     */
    private String key = null;
    private final List<ExecutionReturn> arguments = new ArrayList<ExecutionReturn>();
    private String inputKey = null;

    public CallMetadata(final String statement) {
        this.statement = statement;
    }

    /**
     * Sets the part of the input that caused an error, for instance an unknown vertex name.
     * @param inputKey  the input key
     * @param overwrite whether a key that is already set is replaced
     * @return this
     */
    public CallMetadata setInputKey(final String inputKey, final boolean overwrite) {
        // With overwrite false, a key set earlier is kept, so the first cause recorded survives.
        if (overwrite || this.inputKey == null) {
            this.inputKey = inputKey;
        }
        return this;
    }

    public String getInputKey() {
        return inputKey;
    }

    public String getStatement() {
        return statement;
    }

    public String getKey() {
        return key;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public List<ExecutionReturn> getArguments() {
        // This is the live list, which the parser fills.
        return arguments;
    }
}
