package view.callassistant;

import scriptinterface.ScriptComplexType;

import view.argumentcomponents.ArgumentComponentManager;
import view.guicomponents.SubDialog;

/**
 * Popup with a field for each part of a complex-typed argument.
 */
public class ArgumentsPopUp extends SubDialog {

	private static final long serialVersionUID = 1L;
	private ArgumentsPanel argumentsPanel;

	public ArgumentsPopUp() {
		argumentsPanel = new ArgumentsPanel();
		setComponent(argumentsPanel);
	}

	/**
	 * Adds the fields of the type's parts and captions the popup with the type name. Call it once.
	 */
	public void init(ScriptComplexType scriptType, ArgumentComponentManager argumentComponentManager) {
		// The parts' fields and the caption are set before the no-argument init() runs, and this
		// popup is passed to the panel as its owner.
		argumentsPanel.init(scriptType.getParts(), argumentComponentManager, this);
		setCaption(scriptType.getName());
		init();
	}

	public ArgumentsPanel getArgumentsPanel() {
		return argumentsPanel;
	}
}
