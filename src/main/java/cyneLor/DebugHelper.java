package cyneLor;

/**
 * Tells where in the code the caller is.
 */
public class DebugHelper {

	/**
	 * @return the line number of the calling statement
	 */
	public static int getLineNumber() {
		// Index 0 of the trace is this method, so index 1 is its caller.
		return new Throwable().getStackTrace()[1].getLineNumber();
	}

	/**
	 * @return the name of the calling class
	 */
	public static String getClassName() {
		return new Throwable().getStackTrace()[1].getClassName();
	}
}
