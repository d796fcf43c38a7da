/*
 * A panel for editing a set of graph files: a list box plus buttons to add files, remove the
 * selection, load one graph, and open or save the set as a text file of paths. Buttons, a double
 * click, and the Enter and Delete keys all lead to the same few methods. After each button action
 * the enabled state of the buttons is recomputed from the selection. Loading builds a loadGraph
 * script statement and hands it to the main control's user interface as simulated input.
 */
package view.fileset;

import global.FileOps;

import graphana.MainControl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import scriptinterface.defaulttypes.GFile;
import scriptinterface.defaulttypes.GFiles;

import view.guicomponents.GraphanaButton;

public class GraphFilesPanel extends JPanel implements ActionListener, MouseListener, KeyListener, ListSelectionListener
{
	private GraphFileListBox graphList;
	private MainControl mainControl;
	private JPanel topPanel;
	private GraphanaButton addButton, removeButton, loadGraphButton;
	private GraphanaButton openSetButton, saveSetButton;
	private JFileChooser addFileChooser, openFileChooser, saveFileChooser;
	/**
	 * Optional, and null means none. It receives every button event after this panel has handled
	 * it.
	 */
	private ActionListener additionalActionListener;
	/**
	 * Gates loadSelected. When false, the load button, double clicks and Enter load nothing.
	 */
	private boolean loadingEnabled;
	private static final long serialVersionUID = 1L;
	public GraphFilesPanel(MainControl mainControl, ActionListener additionalActionListener)
	{
		this.mainControl = mainControl;
		this.additionalActionListener = additionalActionListener;
		// Loading defaults to on; an owner may switch it off after construction, as the pop-up
		// dialog does.
		setLoadingEnabled(true);
		
		graphList = new GraphFileListBox();
		graphList.addMouseListener(this);
		graphList.addListSelectionListener(this);
		graphList.addKeyListener(this);
		// The three choosers start in the main control's current directory and keep their own
		// location between uses.
		addFileChooser = new JFileChooser(mainControl.getCurrentDirectory());
		addFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		addFileChooser.setMultiSelectionEnabled(true);
		addFileChooser.setDialogTitle("Add graph files");
		openFileChooser = new JFileChooser(mainControl.getCurrentDirectory());
		openFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		openFileChooser.setMultiSelectionEnabled(true);
		openFileChooser.setDialogTitle("Load graph file set");
		saveFileChooser = new JFileChooser(mainControl.getCurrentDirectory());
		saveFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		saveFileChooser.setMultiSelectionEnabled(true);
		saveFileChooser.setDialogTitle("Save graph file set");
		addButton = new GraphanaButton("Add files");
		addButton.setToolTipText("Adds files to the file set.");
		removeButton = new GraphanaButton("Remove");
		removeButton.setToolTipText("Removes all selected items from the file set");
		loadGraphButton = new GraphanaButton("Load selected");
		loadGraphButton.setToolTipText("Loads the selected graph and sets it as current graph");
		openSetButton = new GraphanaButton("Open");
		openSetButton.setToolTipText("Loads the file set from a text file");
		saveSetButton = new GraphanaButton("Save");
		saveSetButton.setToolTipText("Saves the file set to a text file");
		addButton.addActionListener(this);
		removeButton.addActionListener(this);
		loadGraphButton.addActionListener(this);
		openSetButton.addActionListener(this);
		saveSetButton.addActionListener(this);
		JPanel openSavePanel = new JPanel();
		openSavePanel.setPreferredSize(new Dimension(150,24));
		openSavePanel.setLayout(new GridLayout(1,2));
		openSavePanel.add(openSetButton);
		openSavePanel.add(saveSetButton);
		JPanel addRemovePanel = new JPanel();
		addRemovePanel.setPreferredSize(new Dimension(240,24));
		addRemovePanel.setLayout(new GridLayout(1,2));
		addRemovePanel.add(addButton);
		addRemovePanel.add(removeButton);
		JPanel fillPanel = new JPanel();
		
		topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout());
		topPanel.add(openSavePanel, BorderLayout.EAST);
		// The empty filler in the centre takes the spare width, keeping add/remove at the left
		// edge and open/save at the right.
		topPanel.add(fillPanel, BorderLayout.CENTER);
		topPanel.add(addRemovePanel, BorderLayout.WEST);
		
		JScrollPane graphScroll = new JScrollPane(graphList);
		graphScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		
		setLayout(new BorderLayout());
		add(topPanel, BorderLayout.NORTH);
		add(graphScroll, BorderLayout.CENTER);
		
		setMinimumSize(new Dimension(360,200));
		setPreferredSize(new Dimension(480,600));
		
		// Nothing is selected yet, so remove and load start disabled.
		updateButtons();
	}
	public boolean addFile(File file)
	{
		return graphList.addFile(file);
	}
	public GraphFileListBox getGraphList()
	{
		return graphList;
	}
	public GraphFiles getGraphFiles()
	{
		return graphList.getGraphFiles();
	}
	public GFiles createGFiles()
	{
		return graphList.createGFiles();
	}
	public void clear()
	{
		graphList.clear();
	}
	public void loadFromFile(File file)
	{	
		// Replaces the current set. Each line of the file is taken as one path, and a line naming
		// a file already added is dropped by the duplicate check.
		clear();
		for (String line: FileOps.iterateFileLines(file))
		{
			graphList.addFile(line);
		}
	}
	/**
	 * Writes one absolute path per line with CRLF endings.
	 */
	public void saveToFile(File file) throws IOException
	{
		// try-with-resources closes the writer even when a write fails; the IOException still
		// reaches the caller.
		try (BufferedWriter writer = FileOps.writeToFile(file))
		{
			for (GraphListElement elem: graphList.getGraphFiles().getFiles())
			{
				writer.write(elem.getFile().getAbsolutePath()+"\r\n");
			}
		}
	}
	public int getSelectionCount()
	{
		return graphList.getSelectedIndices().length;
	}
	public boolean isOneSelected()
	{
		if (getSelectionCount() == 1) return true; else return false;
	}
	public void updateButtons()
	{
		// getSelectedIndex is -1 when nothing is selected, so remove needs at least one row while
		// load needs exactly one.
		removeButton.setEnabled(graphList.getSelectedIndex() >= 0);
		loadGraphButton.setEnabled(isOneSelected());
	}
	public void removeSelected()
	{
		// Removal clears the selection, so the buttons are refreshed, which disables remove and
		// load.
		graphList.removeSelected(); updateButtons();
	}
	public void addDialog()
	{
		if (addFileChooser.showOpenDialog(addButton) == JFileChooser.APPROVE_OPTION)
		{
			// Files already in the set are skipped without notice; updateUI then repaints the list
			// so the new rows appear.
			for (File file: addFileChooser.getSelectedFiles()) addFile(file);
			graphList.updateUI();
		}
	}
	public void openDialog()
	{
		if (openFileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			// The chosen file's contents replace the whole current set.
			loadFromFile(openFileChooser.getSelectedFile());
			graphList.updateUI();
		}
	}
	public void saveDialog()
	{
		if (saveFileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			try
			{
				// A write failure is reported in an error dialog titled like the chooser.
				saveToFile(saveFileChooser.getSelectedFile());
			}
			catch (IOException e)
			{
				JOptionPane.showMessageDialog(this, "The file set could not be saved: "+e.getMessage(),
						saveFileChooser.getDialogTitle(), JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	public void loadSelected()
	{
		// Does nothing unless exactly one row is selected and loading is on, so a multi-selection
		// never loads and the pop-up dialog never loads.
		if (isOneSelected() && loadingEnabled)
		{
			GraphListElement element = graphList.getSelectedValue();
			// Builds a script statement and runs it as if the user had typed it. A string literal
			// has no escapes, so a path holding a single quote cannot be written into it.
			String path = element.getFile().getAbsolutePath();
			if (path.indexOf('\'') >= 0)
			{
				mainControl.getUserInterface().errorOutput("Error: a path holding ' cannot be loaded by a statement: "+path);
				return;
			}
			// For example, /data/g1.gr becomes loadGraph('/data/g1.gr').
			String statement = "loadGraph('"+path+"')";
			mainControl.getUserInterface().simulateUserInput(statement, true, true);
		}
	}
	public void setLoadingEnabled(boolean enabled)
	{
		loadingEnabled = enabled;
	}
	public void setFiles(GraphFiles graphFileSet)
	{
		graphList.set(graphFileSet);
	}
	/**
	 * Replaces the set with the files of a script GFiles value, using the same duplicate check as
	 * manual adds.
	 */
	public void setFiles(GFiles value)
	{
		clear();
		for (GFile file: value.getValue())
		{
			addFile(file.getValue());
		}
	}
	//methods of certain interfaces
	@Override public void actionPerformed(ActionEvent ev)
	{
		if (ev.getSource() == addButton) addDialog();
		if (ev.getSource() == removeButton) removeSelected();
		if (ev.getSource() == loadGraphButton) loadSelected();
		if (ev.getSource() == openSetButton) openDialog();
		if (ev.getSource() == saveSetButton) saveDialog();
		// Runs after any button, so the enabled states follow the changed list and selection.
		updateButtons();
		// The pop-up dialog passes itself here, so it is shown again after each button action.
		if (additionalActionListener != null) additionalActionListener.actionPerformed(ev);
	}
	@Override public void mouseClicked(MouseEvent ev)
	{
		// A double click loads, subject to the same checks as the load button.
		if (ev.getClickCount() == 2) loadSelected();
	}
	@Override public void mouseEntered(MouseEvent e) {}
	@Override public void mouseExited(MouseEvent e) {}
	@Override public void mousePressed(MouseEvent e) {}
	@Override public void mouseReleased(MouseEvent e) {}
	@Override public void valueChanged(ListSelectionEvent ev)
	{
		// Keeps the buttons in step with selection changes from the mouse, the keyboard or code.
		updateButtons();
	}
	@Override public void keyPressed(KeyEvent ev) {}
	/**
	 * Acts on key release: Enter loads the single selected graph, and Delete removes every
	 * selected row.
	 */
	@Override public void keyReleased(KeyEvent ev)
	{
    	if (ev.getSource() == graphList)
    	{
    		switch (ev.getKeyCode())
    		{
    			case KeyEvent.VK_ENTER: loadSelected(); break;
    			case KeyEvent.VK_DELETE: removeSelected(); break;
    		}
    	}
    }
	@Override public void keyTyped(KeyEvent ev) {}
}
