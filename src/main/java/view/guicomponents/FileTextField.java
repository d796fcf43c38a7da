/*
 * Path entry made of a free text field and an "Open" button that shows a JFileChooser. The
 * chooser's selection is the shared state, and updateText writes it back into the text after
 * setFile, setFiles or an approved dialog. getFile reads the text rather than the chooser, so
 * typed paths count too.
 */
package view.guicomponents;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

import scriptinterface.defaulttypes.GFiles;

public class FileTextField extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;
	private JTextField textField;
	private GraphanaButton loadButton;
	private JFileChooser fileChooser;

	
	/**
	 * fileSelectionMode takes JFileChooser constants such as FILES_ONLY. defaultPath is the
	 * chooser's starting directory.
	 */
	public FileTextField(String defaultPath, int fileSelectionMode, boolean multiSelect) {
		super();
		
		textField = new JTextField();
		loadButton = new GraphanaButton("Open");
		
		
		this.setLayout(new BorderLayout());
		loadButton.setPreferredSize(SubDialog.BUTTON_DIM);
		this.add(loadButton, BorderLayout.EAST);
		this.add(textField);
		
		loadButton.addActionListener(this);
		
		fileChooser = new JFileChooser(defaultPath);
		fileChooser.setFileSelectionMode(fileSelectionMode);
		fileChooser.setMultiSelectionEnabled(multiSelect);
	}

	
	/**
	 * Blank or whitespace-only text yields null. Otherwise the untrimmed text becomes the File.
	 */
	public File getFile() {
		if (textField.getText().trim().equals(""))
			return null;
		else
			return new File(textField.getText());
	}
	
	public JTextField getTextField() {
		return textField;
	}
	
	public GraphanaButton getLoadButton() {
		return loadButton;
	}
	
	
	public boolean isEmpty() {
		if (this.getFile() == null)
			return true;
		else
			return false;
	}
	
	public File[] getFiles() {
		return fileChooser.getSelectedFiles();
	}
	
	public void setFiles(File[] files) {
		fileChooser.setSelectedFiles(files);
		updateText();
	}
	
	public void setFiles(GFiles files) {
		this.setFiles(files.toArray());
	}

	public void setFile(File file) {
		fileChooser.setSelectedFile(file);
		updateText();
	}

	
	/**
	 * In multi-select mode, each selected file's name is quoted and joined with ", ", so a.txt and
	 * b.txt give 'a.txt', 'b.txt'. In single mode the absolute path is shown. No selection clears
	 * the text in both modes.
	 */
	private void updateText() {
		if (fileChooser.isMultiSelectionEnabled()) {
			if (fileChooser.getSelectedFile() == null)
				textField.setText("");
			else {
				String result = "";
				for (File file : getFiles()) {
					if (result != "")
						result = result+", ";
					result = result+"'"+file.getName()+"'";
				}
				textField.setText(result);
			}			
		} 
		else {
			if (fileChooser.getSelectedFile() == null)
				textField.setText("");
			else
				textField.setText(fileChooser.getSelectedFile().getAbsolutePath());
			
		}
	}
	
	
	@Override
	public void actionPerformed(ActionEvent ev) {
		if (ev.getSource() == loadButton) {
			// Non-blank text sets the chooser's directory before the dialog opens.
			if (!textField.getText().trim().equals(""))
				fileChooser.setCurrentDirectory(new File(textField.getText()));
			int returnVal = fileChooser.showOpenDialog(null);
		    // Cancelling leaves the text unchanged.
		    if (returnVal == JFileChooser.APPROVE_OPTION) {
		    	updateText();
		    }
		}
		
	}
	
	/**
	 * Tooltips go to the two child components, since those are what the mouse actually hovers
	 * over.
	 */
	@Override
	public void setToolTipText(String text) {
		textField.setToolTipText(text);
		loadButton.setToolTipText(text);
	}

}
