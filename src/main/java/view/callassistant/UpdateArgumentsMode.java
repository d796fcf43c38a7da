package view.callassistant;

/**
 * How ArgumentsPanel.updateArguments brings the arguments up to date.
 */
public enum UpdateArgumentsMode {
	/** The arguments are read from all fields, those of complex-typed parts included, and checked. */
	BOTH
}
