package view.fileset;

import java.io.File;

/**
 * A file of a graph file set, shown by its name.
 */
public class GraphListElement
{
	private File file;
	/**
	 * The file is made absolute, so that equal paths give equal files.
	 */
	public GraphListElement(File file)
	{
		this.file = file.getAbsoluteFile();
	}
	public GraphListElement(String path)
	{
		this(new File(path));
	}
	public File getFile()
	{
		return file;
	}
	@Override public String toString()
	{
		// Only the name is shown, so files of the same name in different folders look alike in the
		// list.
		return file.getName();
	}
}
