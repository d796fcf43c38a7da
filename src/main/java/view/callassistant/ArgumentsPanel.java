package view.callassistant;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import scriptinterface.ParameterTuple;

import view.argumentcomponents.ArgumentComponentManager;

/**
 * One field a parameter, each with its name and type, and the arguments last read from them in
 * statement syntax.
 */
public class ArgumentsPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/** Return value: the call is to be executed. */
	public static final int EXECUTE = 0;
	/** Return value: the call is to be inserted into the input field. */
	public static final int INSERT = 1;
	private static final int LABEL_WIDTH = 160;

	private ParameterTuple parameters = new ParameterTuple();
	private ArgumentComponentManager argumentComponentManager;
	/**
	 * The fields, the arguments and the parameters match by index.
	 */
	private Component[] components = new Component[0];
	private Vector<String> arguments = new Vector<String>();
	private int returnValue = EXECUTE;

	/**
	 * Adds a field for each parameter, made by the manager. Until the first update each argument is
	 * "".
	 * @param topParent the window whose width popups of the fields take
	 */
	public void init(ParameterTuple parameters, ArgumentComponentManager argumentComponentManager, Container topParent) {
		this.parameters = parameters;
		this.argumentComponentManager = argumentComponentManager;
		int count = parameters.getParamCount(false);
		components = new Component[count];
		// The grid has one column and any number of rows, 4 pixels apart.
		setLayout(new GridLayout(0, 1, 0, 4));
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		for (int i = 0; i < count; i++) {
			components[i] = argumentComponentManager.createArgumentComponent(parameters.getParamType(i), topParent);
			JLabel label = new JLabel(parameters.getParamName(i) + " : " + parameters.getParamType(i));
			label.setPreferredSize(new Dimension(LABEL_WIDTH, 24));
			JPanel row = new JPanel(new BorderLayout(4, 0));
			row.add(label, BorderLayout.WEST);
			row.add(components[i], BorderLayout.CENTER);
			add(row);
			// There is one "" for each parameter, so argumentsToString works before the first
			// update.
			arguments.add("");
		}
	}

	/**
	 * Reads the arguments from the fields. If a value does not fit its parameter's type, the
	 * arguments stay as they were.
	 * @return false if a value does not fit
	 */
	public boolean updateArguments(UpdateArgumentsMode mode) {
		// The values are read into a new vector, and it replaces the arguments only when all of
		// them fit.
		Vector<String> read = new Vector<String>();
		for (int i = 0; i < components.length; i++) {
			String argument = argumentComponentManager.getArgumentString(components[i], parameters.getParamType(i), mode);
			// Reading stops at the first field that does not fit.
			if (argument == null)
				return false;
			read.add(argument);
		}
		arguments = read;
		return true;
	}

	/**
	 * The argument list without parentheses, for instance {@code 'a', 2}.
	 */
	public String argumentsToString() {
		return argumentsToString(false, ", ", null);
	}

	/**
	 * The arguments joined by entrySep, each after its name and nameValueSep when withNames is set,
	 * for instance {@code a = 1; b = 'x'}.
	 */
	public String argumentsToString(boolean withNames, String entrySep, String nameValueSep) {
		StringBuilder result = new StringBuilder();
		// Before init there are no arguments, so the result is "".
		for (int i = 0; i < arguments.size(); i++) {
			if (i > 0)
				result.append(entrySep);
			if (withNames)
				result.append(parameters.getParamName(i)).append(nameValueSep);
			result.append(arguments.get(i));
		}
		return result.toString();
	}

	/**
	 * One argument a parameter, in statement syntax.
	 */
	public Vector<String> getStringArguments() {
		// An update replaces this vector rather than changing it, so a vector taken earlier keeps
		// the old values.
		return arguments;
	}

	/**
	 * The field of a parameter.
	 */
	Component getArgumentComponent(int index) {
		return components[index];
	}

	/**
	 * EXECUTE or INSERT, as the user closed the call assistant.
	 */
	public int getReturnValue() {
		// This is EXECUTE until setReturnValue is called.
		return returnValue;
	}

	public void setReturnValue(int returnValue) {
		this.returnValue = returnValue;
	}
}
