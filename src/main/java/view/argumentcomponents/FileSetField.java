/*
 * Argument field for a graph file set: a text field beside an Edit button that opens or closes a
 * FileSetPopUp as wide as the top parent. The popup's panel holds the set; the text field only
 * mirrors its file names after each press, and getFiles reads the value from that panel.
 */
package view.argumentcomponents;

import graphana.MainControl;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import scriptinterface.defaulttypes.GFiles;

import view.fileset.FileSetPopUp;
import view.guicomponents.GraphanaButton;
import view.guicomponents.OutputTextField;

/**
 * Shows the names of a file set, with an Edit button that toggles a popup for editing the set.
 */
public class FileSetField extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;
	private Container topParent;
	private OutputTextField textField;
	private GraphanaButton popUpButton;
	private FileSetPopUp fileSetPopUp;

	public FileSetField(MainControl mainControl, Container topParent) {
		this.topParent = topParent;
		this.textField = new OutputTextField();
		this.popUpButton = new GraphanaButton("Edit");
		this.fileSetPopUp = new FileSetPopUp(mainControl);
		fileSetPopUp.init();
		fileSetPopUp.setCaption("Graph file set");
		popUpButton.addActionListener(this);
		popUpButton.setPreferredSize(new Dimension(100, 0));

		setLayout(new BorderLayout());
		add(popUpButton, BorderLayout.EAST);
		add(textField, BorderLayout.CENTER);
	}

	public GFiles getFiles() {
		// Reads the set from the popup's panel at each call, so it includes edits the text field
		// has not shown yet.
		return fileSetPopUp.getGraphsPanel().createGFiles();
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		if (ev.getSource() == popUpButton) {
			if (fileSetPopUp.isVisible())
				fileSetPopUp.stop();
			else
				fileSetPopUp.start(popUpButton, topParent.getWidth());
			// Refreshed on both open and close, so the names shown are those at the last press.
			textField.setText(fileSetPopUp.getGraphsPanel().getGraphFiles().getFilesStringRepresentation());
		}
	}
}
