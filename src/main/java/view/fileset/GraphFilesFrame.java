/*
 * A standalone window holding a GraphFilesPanel with graph loading on, whose buttons are mirrored
 * by a File menu and an Edit menu. Each menu item is registered under a string key, and
 * itemSelected maps those keys to panel methods. Opening the Edit menu first recomputes which of
 * its items are enabled from the current list selection.
 */
package view.fileset;

import graphana.MainControl;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import view.menuutil.keymainmenu.KeyMainMenu;
import view.menuutil.keymainmenu.MainMenuListener;

public class GraphFilesFrame extends JFrame implements MainMenuListener, MenuListener
{
	private static final long serialVersionUID = 1L;
	private GraphFilesPanel graphsPanel;
	private JMenu editMenu;
	private KeyMainMenu keyMenu;
	private JMenuBar mainMenu;
	public GraphFilesFrame(MainControl mainControl)
	{
		setTitle("Graph file set");
		
		mainMenu = new JMenuBar();
		keyMenu = new KeyMainMenu(mainMenu, this);
		
		keyMenu.createSubMenu("File");
		keyMenu.addItem("LOAD", "Load file set").setShortCut('O');
		keyMenu.addItem("SAVE", "Save file set").setShortCut('S');
		keyMenu.addSeparator();
		keyMenu.addItem("CLOSE", "Close");
		
		// nextSubMenu starts the Edit menu, so the items added after it land there. The frame
		// listens to this menu to refresh item states when it opens.
		editMenu = keyMenu.nextSubMenu("Edit");
		editMenu.addMenuListener(this);
		
		keyMenu.addItem("SELECTALL", "Select all").setShortCut('A');
		keyMenu.addItem("LOAD_SELECTED", "Load selected file");
		keyMenu.addSeparator();
		keyMenu.addItem("ADD", "Add graph files").setShortCut('E');
		keyMenu.addItem("REMOVE", "Remove selected");
		
		setJMenuBar(mainMenu);
		
		// No extra listener is passed, so panel actions stay inside the frame.
		graphsPanel = new GraphFilesPanel(mainControl, null);
		graphsPanel.setLoadingEnabled(true);
		
		setLayout(new BorderLayout());
		
		add(graphsPanel);
		
		setMinimumSize(graphsPanel.getMinimumSize());
	}
	public GraphFilesPanel getGraphsPanel()
	{
		return graphsPanel;
	}
	@Override public void itemSelected(String key)
	{
		if (key.equals("ADD")) graphsPanel.addDialog();
		if (key.equals("REMOVE")) graphsPanel.removeSelected();
		if (key.equals("CLOSE")) setVisible(false);
		// Selects rows 0 to size-1. With an empty list the end index is -1, which the default
		// selection model ignores.
		if (key.equals("SELECTALL")) graphsPanel.getGraphList().setSelectionInterval(0,graphsPanel.getGraphList().getGraphFiles().getSize()-1);
		if (key.equals("LOAD_SELECTED")) graphsPanel.loadSelected();
		if (key.equals("LOAD")) graphsPanel.openDialog();
		if (key.equals("SAVE")) graphsPanel.saveDialog();
	}
	@Override public void menuCanceled(MenuEvent ev) {}
	@Override public void menuDeselected(MenuEvent ev) {}
	@Override public void menuSelected(MenuEvent ev)
	{
		if (ev.getSource() == editMenu)
		{
			// Same rules as the panel's buttons: remove needs at least one selected row, and
			// loading needs exactly one.
			keyMenu.getItem("REMOVE").setEnabled(graphsPanel.getSelectionCount() > 0);
			keyMenu.getItem("LOAD_SELECTED").setEnabled(graphsPanel.isOneSelected());
		}
	}

}
