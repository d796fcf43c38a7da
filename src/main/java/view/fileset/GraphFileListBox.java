/*
 * A JList whose model is a GraphFiles set. It adds duplicate-checked inserts, removal of the
 * selected rows, clearing and bulk replacement; removal and clearing call updateUI so the list
 * repaints.
 */
package view.fileset;

import java.awt.Color;
import java.awt.Font;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.border.Border;

import scriptinterface.defaulttypes.GFiles;

public class GraphFileListBox extends JList
{
	private static final long serialVersionUID = 1L;
	/**
	 * Field initialisers run after the super constructor, so getModel already returns the
	 * GraphFiles passed there and this cast succeeds.
	 */
	private GraphFiles graphFiles = (GraphFiles)getModel();
	private final static Border BORDER = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(new Color(100,100,100)), BorderFactory.createLineBorder(new Color(200,200,200)));
	private static final int[] EMPTY_SELECTION = { };
	public GraphFileListBox()
	{
		super(new GraphFiles());
		
		setBorder(BORDER);
		setFont(new Font("Arial", Font.PLAIN, 14));
	}
	public boolean addFile(GraphListElement file)
	{
		// False when the model already holds an element with an equal file.
		if (graphFiles.addFile(file)) return true; else return false;
	}
	public boolean addFile(File file)
	{
		return addFile(new GraphListElement(file));
	}
	public boolean addFile(String filename)
	{
		return addFile(new GraphListElement(filename));
	}
	public GraphFiles getGraphFiles()
	{
		return graphFiles;
	}
	public void removeSelected()
	{
		// Selected indices come in ascending order and each removal moves later rows up by one, so
		// the offset drops per step. Selecting rows 1 and 3 removes index 1, then index 3-1=2.
		int shift = 0;
		for (int index: getSelectedIndices())
		{
			graphFiles.remove(index+shift);
			shift--;
		}
		setSelectedIndices(EMPTY_SELECTION);
		updateUI();
	}
	@Override public GraphListElement getSelectedValue()
	{
		return (GraphListElement)super.getSelectedValue(); 
	}
	public void clear()
	{
		graphFiles.clear();
		updateUI();
	}
	public GFiles createGFiles()
	{
		return graphFiles.createGFiles();
	}
	public void set(GraphFiles graphFileSet)
	{
		clear();
		// Goes through addFile, so duplicates in the source set are dropped here as well.
		for (GraphListElement element: graphFileSet.getFiles())
		{
			addFile(element);
		}
	}
}
