/*
 * A Swing list model that keeps graph file entries in insertion order and rejects an entry whose
 * file equals one already held. It can also turn the set into a GFiles value or a comma-separated
 * string of names.
 */
package view.fileset;

import java.io.File;
import java.util.LinkedList;

import javax.swing.AbstractListModel;

import scriptinterface.defaulttypes.GFiles;

public class GraphFiles extends AbstractListModel
{
	private static final long serialVersionUID = 1L;
	private LinkedList<GraphListElement> files = new LinkedList<GraphListElement>();
	public GraphFiles() {}	
	public boolean addFile(GraphListElement file)
	{
		// A linear scan, so each insertion costs time in proportion to the set size. File.equals
		// compares path names, so two different spellings of one file both get in.
		for (GraphListElement pfile: getFiles())
		{
			if (pfile.getFile().equals(file.getFile())) return false;
		}
		files.add(file);
		return true;
	}
	public boolean addFile(File file)
	{
		return addFile(new GraphListElement(file));
	}
	public Iterable<GraphListElement> getFiles()
	{
		// Returns the backing list itself, so iterating it sees later changes.
		return files;
	}
	//methods of AbstractListModel
	@Override public GraphListElement getElementAt(int index)
	{
		return files.get(index);
	}
	@Override public int getSize()
	{
		return files.size();
	}
	public void clear()
	{
		files.clear();
	}
	public void remove(int index)
	{
		files.remove(index);
	}
	public GFiles createGFiles()
	{
		GFiles result = new GFiles();
		for (GraphListElement element: getFiles()) { result.addFile(element.getFile()); }
		return result;
	}
	public String getFilesStringRepresentation()
	{
		String result = "";
		for (GraphListElement element: files)
		{
			// Only file names are joined, not full paths, giving for example "a.gr, b.gr".
			if (result != "") result+=", ";
			result+=""+element.getFile().getName();
		}
		return result;
	}
	public void set(GraphFiles graphFileSet)
	{
		clear();
		for (GraphListElement element: graphFileSet.getFiles())
		{
			addFile(element);
		}
	}
}
