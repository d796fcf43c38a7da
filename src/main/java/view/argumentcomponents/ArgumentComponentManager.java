package view.argumentcomponents;

import cyrinix.DescSourceType;
import cyrinix.Description;

import graphana.MainControl;
import graphana.model.HelpSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import scriptinterface.ParameterTuple;
import scriptinterface.ScriptCallSignature;
import scriptinterface.ScriptComplexType;
import scriptinterface.ScriptSystem;
import scriptinterface.Signature;
import scriptinterface.defaulttypes.GFile;
import scriptinterface.defaulttypes.GInteger;
import scriptinterface.defaulttypes.GString;
import scriptinterface.execution.CallMetadata;
import scriptinterface.execution.parseerrors.ParameterParseException;

import view.callassistant.ArgumentsPanel;
import view.callassistant.UpdateArgumentsMode;
import view.guicomponents.ButtonPanel;
import view.guicomponents.ComplexTypeField;
import view.guicomponents.FileTextField;
import view.guicomponents.GraphanaButton;
import view.guicomponents.HtmlPane;
import view.guicomponents.TitledPanel;

/**
 * Makes the argument field of each parameter type and reads it back, and opens the call assistant:
 * a dialog with the description of a call and a field for each of its arguments.
 */
public class ArgumentComponentManager {

	/** The script call assistant only puts the call together. */
	private static final ArgumentsPanelSettings SCRIPT_CALL_SETTINGS = new ArgumentsPanelSettings(true, false);
	/**
	 * This is the smallest width of the dialog and the width of the description.
	 */
	private static final int ASSISTANT_WIDTH = 520;

	private MainControl mainControl;

	/**
	 * The call assistant dialog. It is modal, so showing it blocks until a button closes it.
	 */
	private class CallAssistant extends JDialog implements ActionListener {
		private static final long serialVersionUID = 1L;
		/**
		 * openCallAssistant reads this after the dialog has closed.
		 */
		private ArgumentsPanel argumentsPanel = new ArgumentsPanel();
		private UpdateArgumentsMode mode;
		private GraphanaButton executeButton, insertButton, cancelButton;
		/**
		 * This is set only when the arguments were read. Cancel and closing the window leave it
		 * false.
		 */
		private boolean confirmed = false;

		CallAssistant(Description description, ArgumentsPanelSettings settings, String title, ParameterTuple parameters,
				Component parent, UpdateArgumentsMode mode) {
			// The dialog is modal, so setVisible blocks until it is disposed.
			super(JOptionPane.getFrameForComponent(parent), title, true);
			this.mode = mode;
			// Closing the window disposes the dialog without confirming, which counts as Cancel.
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			// The dialog is the top parent, so popups of the fields take its width.
			argumentsPanel.init(parameters, ArgumentComponentManager.this, this);

			JPanel centerPanel = new JPanel(new BorderLayout());
			if (description != null) {
				HtmlPane htmlPane = new HtmlPane();
				htmlPane.setText(toHtml(description.getDescText(DescSourceType.PLAIN)));
				// The caret is set to 0 so the description is scrolled to its start.
				htmlPane.setCaretPosition(0);
				// The first argument field, not the description, gets the focus.
				htmlPane.setFocusable(false);
				JScrollPane scrollPane = new JScrollPane(htmlPane);
				scrollPane.setPreferredSize(new Dimension(ASSISTANT_WIDTH, 140));
				centerPanel.add(new TitledPanel("Description", scrollPane, false), BorderLayout.NORTH);
			}
			// A call without parameters gets no Arguments box.
			if (!parameters.isEmpty())
				centerPanel.add(new TitledPanel("Arguments", argumentsPanel, description != null), BorderLayout.CENTER);

			ButtonPanel buttonPanel = new ButtonPanel();
			if (settings.isExecuteOption())
				executeButton = addButton(buttonPanel, "Execute");
			if (settings.isInsertOption())
				insertButton = addButton(buttonPanel, "Insert");
			// Cancel is always offered, whatever the settings.
			cancelButton = addButton(buttonPanel, "Cancel");
			// Enter in a field presses the first button.
			getRootPane().setDefaultButton(executeButton != null ? executeButton : insertButton);

			setLayout(new BorderLayout());
			add(centerPanel, BorderLayout.CENTER);
			add(buttonPanel, BorderLayout.SOUTH);
			pack();
			// The height comes from pack; the width is raised to at least ASSISTANT_WIDTH.
			setSize(Math.max(getWidth(), ASSISTANT_WIDTH), getHeight());
			setLocationRelativeTo(getOwner());
		}

		private GraphanaButton addButton(JPanel buttonPanel, String caption) {
			GraphanaButton button = new GraphanaButton(caption, ButtonPanel.BUTTON_SIZE.width, ButtonPanel.BUTTON_SIZE.height, this);
			buttonPanel.add(button);
			return button;
		}

		@Override
		public void actionPerformed(ActionEvent ev) {
			// Cancel reads nothing, so confirmed stays false.
			if (ev.getSource() == cancelButton) {
				dispose();
				return;
			}
			// Any button other than Insert counts as Execute. This is set before the arguments are
			// read.
			argumentsPanel.setReturnValue(ev.getSource() == insertButton ? ArgumentsPanel.INSERT : ArgumentsPanel.EXECUTE);
			// If an argument does not fit, the dialog stays open with the old arguments kept.
			if (argumentsPanel.updateArguments(mode)) {
				confirmed = true;
				dispose();
			} else {
				JOptionPane.showMessageDialog(this, "An argument does not fit its type.", getTitle(), JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	public ArgumentComponentManager(MainControl mainControl) {
		this.mainControl = mainControl;
	}

	/**
	 * Opens the call assistant for an operation's signature, with the operation's description.
	 * @return the whole call, which the signature also gives by callToString(null) afterwards, or
	 *         null if the user cancelled
	 */
	public String openScriptCallAssistant(ScriptCallSignature scriptCallSignature, Component parent) {
		Signature signature = scriptCallSignature.getSignature();
		Description description = HelpSystem.getOperationDescription(mainControl, signature.getMainKey());
		ArgumentsPanel argumentsPanel = openCallAssistant(description, SCRIPT_CALL_SETTINGS, signature.getMainKey(),
				signature.getParameterTuple(), parent, UpdateArgumentsMode.BOTH);
		if (argumentsPanel == null)
			return null;
		// The arguments are in statement syntax, as getArgumentString made them.
		return scriptCallSignature.callToString(argumentsPanel.getStringArguments());
	}

	/**
	 * Shows the call assistant and waits until it is closed.
	 * @param description the description shown above the fields, or null for none
	 * @param settings    which of Execute and Insert are offered
	 * @param parent      a component of the window that the dialog belongs to
	 * @param mode        how the arguments are read when Execute or Insert is pressed
	 * @return the panel with the arguments read, whose return value tells the button pressed; null
	 *         on Cancel
	 */
	public ArgumentsPanel openCallAssistant(Description description, ArgumentsPanelSettings settings, String title,
			ParameterTuple parameters, Component parent, UpdateArgumentsMode mode) {
		CallAssistant callAssistant = new CallAssistant(description, settings, title, parameters, parent, mode);
		// This blocks until a button or the window close disposes the dialog.
		callAssistant.setVisible(true);
		return callAssistant.confirmed ? callAssistant.argumentsPanel : null;
	}

	/**
	 * The field for an argument of the type: a file field for File, a file set field for Files, a
	 * complex type field for a complex type and a text field otherwise.
	 * @param topParent the window whose width popups of the field take
	 */
	public Component createArgumentComponent(String type, Container topParent) {
		// File and Files are checked before this, so they win over a complex type of the same
		// name.
		ScriptComplexType complexType = mainControl.getScriptSystem().getComplexType(type);
		// Type names are compared ignoring case.
		if (type.equalsIgnoreCase("File"))
			return new FileTextField(mainControl.getCurrentDirectory(), JFileChooser.FILES_ONLY, false);
		if (type.equalsIgnoreCase("Files"))
			return new FileSetField(mainControl, topParent);
		if (complexType != null) {
			ComplexTypeField field = new ComplexTypeField(topParent);
			field.init(complexType, this);
			return field;
		}
		return new JTextField();
	}

	/**
	 * The argument in a field, in statement syntax. What the parameter type takes as a string
	 * (String, Vertex, File) is typed without quotes and quoted here; other values are typed as
	 * literals. A file set becomes one string of its paths, joined by the path separator; a complex
	 * value becomes the argument list of its parts.
	 * @return the argument, or null if it does not fit the type; a blank field fits only String
	 */
	public String getArgumentString(Component component, String type, UpdateArgumentsMode mode) {
		ScriptSystem scriptSystem = mainControl.getScriptSystem();
		String argument;
		if (component instanceof ComplexTypeField) {
			ArgumentsPanel parts = ((ComplexTypeField) component).getArgumentsPanel();
			// The parts are read with the same mode, and one part that does not fit fails the
			// whole value.
			return parts.updateArguments(mode) ? parts.argumentsToString() : null;
		} else if (component instanceof FileSetField) {
			List<String> paths = new ArrayList<String>();
			for (GFile file : ((FileSetField) component).getFiles().getValue())
				paths.add(file.getValue().getPath());
			// All paths become one quoted string; for files a and b this gives 'a:b' where the
			// separator is ':' and 'a;b' where it is ';'.
			argument = "'" + String.join(File.pathSeparator, paths) + "'";
		} else {
			String text = component instanceof FileTextField ? ((FileTextField) component).getTextField().getText()
					: ((JTextField) component).getText();
			// A blank field is accepted only for String.
			if (text.trim().isEmpty() && !type.equalsIgnoreCase("String"))
				return null;
			// The probe asks whether the type takes a string but not an integer. Types that take
			// both are typed as literals.
			boolean takesString = scriptSystem.convertArgument(new GString(""), type) != null
					&& scriptSystem.convertArgument(new GInteger(0), type) == null;
			// Text to be quoted is kept untrimmed, because spaces belong to a string.
			argument = takesString ? "'" + text + "'" : text.trim();
		}
		// The argument fits if it is one literal that the type takes.
		try {
			// The argument is parsed as the only argument of a call to f. For instance "1, 2"
			// gives two arguments and is rejected.
			CallMetadata call = scriptSystem.parseCall("f(" + argument + ")");
			if (call.getArguments().size() == 1 && scriptSystem.convertArgument(call.getArguments().get(0), type) != null)
				return argument;
		} catch (ParameterParseException e) {
			// no literal
		}
		return null;
	}

	/**
	 * Plain text as HTML: markup characters escaped, line ends kept.
	 */
	private static String toHtml(String text) {
		// The '&' is escaped first; otherwise the '&' of the entities added after it would be
		// escaped again.
		return "<html><body>" + text.trim().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>")
				+ "</body></html>";
	}
}
