package view.argumentcomponents;

/**
 * Which buttons the call assistant offers besides Cancel.
 */
public class ArgumentsPanelSettings {

	/**
	 * These flags are fixed when the settings are made.
	 */
	private boolean insertOption;
	private boolean executeOption;

	/**
	 * @param insertOption  the assistant offers Insert, and items that open no assistant insert
	 *                      their statement instead of executing it
	 * @param executeOption the assistant offers Execute
	 */
	public ArgumentsPanelSettings(boolean insertOption, boolean executeOption) {
		// Insert comes first, so (true, false) offers Insert only.
		this.insertOption = insertOption;
		this.executeOption = executeOption;
	}

	public boolean isInsertOption() {
		return insertOption;
	}

	public boolean isExecuteOption() {
		return executeOption;
	}
}
