/*
 * A dialog that shows a GraphFilesPanel with graph loading switched off. The panel forwards every
 * button action to this dialog, which makes the dialog visible again each time.
 */
package view.fileset;

import graphana.MainControl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import view.guicomponents.SubDialog;

public class FileSetPopUp extends SubDialog implements ActionListener
{
	private static final long serialVersionUID = 1L;
	private GraphFilesPanel graphsPanel;
	public FileSetPopUp(MainControl mainControl)
	{	
		graphsPanel = new GraphFilesPanel(mainControl, this);
		graphsPanel.setLoadingEnabled(false);
		setComponent(graphsPanel);
	}
	@Override public void actionPerformed(ActionEvent ev)
	{
		setVisible(true);
	}
	public GraphFilesPanel getGraphsPanel()
	{
		return graphsPanel;
	}
}
