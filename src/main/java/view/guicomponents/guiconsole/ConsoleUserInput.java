package view.guicomponents.guiconsole;

/**
 * The slot through which the console panel hands entered input to the thread waiting for it. The
 * object itself is the monitor: the waiting thread sets the awaiting flag and waits on it, the
 * panel sets the input and notifies it.
 */
public class ConsoleUserInput {
	/**
	 * Starts empty, so getInput does not return null before any input has been set.
	 */
	private String input = "";
	// Read without the lock by the panel, so it must be volatile.
	private volatile boolean awaiting = false;

	public void setInput(String input) {
		this.input = input;
	}

	public String getInput() {
		return input;
	}

	/**
	 * Whether a thread waits for input.
	 */
	public void setAwaiting(boolean awaiting) {
		this.awaiting = awaiting;
	}

	public boolean isWaiting() {
		return awaiting;
	}
}
