/*
 * Compact editor for a complex script argument: a read-only text field summarising the current
 * arguments, and an "Edit" button that toggles an ArgumentsPopUp holding the actual
 * ArgumentsPanel. After init and after each toggle, refreshText reads the panel again so the
 * summary follows what was edited. Call init before relying on the summary.
 */
package view.guicomponents;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

import scriptinterface.ScriptComplexType;

import view.argumentcomponents.ArgumentComponentManager;
import view.callassistant.ArgumentsPanel;
import view.callassistant.ArgumentsPopUp;
import view.callassistant.UpdateArgumentsMode;

public class ComplexTypeField extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;
	private Container topParent;
	private OutputTextField textField;
	private GraphanaButton popUpButton;
	private ArgumentsPopUp argumentsPopUp;
	private ArgumentsPanel argumentsPanel;
	
	
	public ComplexTypeField(Container topParent) {

		// Each time the popup opens, it is given topParent's current width.
		this.topParent = topParent;
		this.textField = new OutputTextField();
		this.popUpButton = new GraphanaButton("Edit");
		this.argumentsPopUp = new ArgumentsPopUp();
		this.argumentsPanel = argumentsPopUp.getArgumentsPanel();
		popUpButton.addActionListener(this);
		// Only the 100-pixel width matters here, because BorderLayout stretches the EAST component
		// to the row's height.
		popUpButton.setPreferredSize(new Dimension(100,0));
		

		JPanel fillPanel = new JPanel();
		fillPanel.setBackground(Color.WHITE);

		
		setLayout(new BorderLayout());
		add(popUpButton, BorderLayout.EAST);
		add(textField, BorderLayout.CENTER);
	}
	
	public void init(ScriptComplexType scriptType, ArgumentComponentManager argumentComponentManager) {
		argumentsPopUp.init(scriptType, argumentComponentManager);
		refreshText();
	}
	
	public Component getInnerComponent() {
		return textField;
	}

	public ArgumentsPanel getArgumentsPanel() {
		return argumentsPanel;
	}

	/**
	 * If updating in both directions fails, the field shows "<Invalid arguments>". Otherwise the
	 * panel's arguments are rendered with "; " and " = " as separators.
	 */
	public void refreshText() {
		if (argumentsPanel.updateArguments(UpdateArgumentsMode.BOTH) == false)
			textField.setText("<Invalid arguments>");
		else
			textField.setText(argumentsPanel.argumentsToString(true, "; ", " = "));
	}
	
	public JTextField getTextField() {
		return textField;
	}
	public ArgumentsPopUp getArgumentsPopUp() {
		return argumentsPopUp;
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		// A click closes the popup if it is open and opens it next to the button if it is closed.
		// The summary is refreshed either way.
		if (ev.getSource() == popUpButton) {
			if (argumentsPopUp.isVisible())
				argumentsPopUp.stop();
			else
				argumentsPopUp.start(popUpButton, topParent.getWidth());
			refreshText();
		}
		
	}
}
