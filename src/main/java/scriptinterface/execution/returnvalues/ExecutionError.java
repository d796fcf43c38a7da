package scriptinterface.execution.returnvalues;

import scriptinterface.execution.CallMetadata;

/**
 * Returned when an error occurs during the execution process like: invalid command, invalid parameters, wrong command usage or wrong parameter order.
 * When this error value is returned, execution is stopped.
 */
public class ExecutionError extends ExecutionReturn {
	
	/**
	 * The call metadata instance for this error. It holds information 
	 * about the command invocation that triggered the error.
	 */
	private CallMetadata callMetadata = null;
	/**
	 * Stored until call metadata is attached, so a key set before setCallMetadata is still passed
	 * on to it.
	 */
	private String inputKey = null;
	private String errorKey;
	
	/**
	 * A null key becomes "ERROR"; any other key is upper-cased, so getErrorKey never returns null
	 * or lower case.
	 */
	public ExecutionError (String errorKey) {
		if (errorKey == null)
			this.errorKey = "ERROR";
		else
			this.errorKey = errorKey.toUpperCase();
	}
	
	public boolean isStopExecution () {
		return true;
	}
	
	/**
	 * Only the first non-null metadata is kept, but a pending input key is still pushed into the
	 * argument passed here, even when it is ignored.
	 */
	public ExecutionError setCallMetadata(CallMetadata callMetadata) {
		if (this.callMetadata == null)
			this.callMetadata = callMetadata;
		if (inputKey != null)
			callMetadata.setInputKey(inputKey, false);
		return this;
	}
	
	public ExecutionError setInputKey (String key) {
		// Null is stored as an empty key, so a later setCallMetadata still forwards it.
		if (key == null)
			key = "";
		this.inputKey = key;
		if (callMetadata != null)
			callMetadata.setInputKey(key, false);
		return this;
	}
	
	public final String getErrorKey () {
		return errorKey;
	}
	
	public CallMetadata getCallMetadata() {
		return callMetadata;
	}

	public boolean hasCallMetadata() {
		if (this.getCallMetadata() != null)
			return true;
		return false;
	}
	
	public String getMessage() {
		return this.getStringRepresentation();
	}
	
	public String toString () {
		return errorKey;
	}
}
