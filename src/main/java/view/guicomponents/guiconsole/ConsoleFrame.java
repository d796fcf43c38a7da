/*
 * Builds and hosts the GUI console window: the console panel in the center, the status bar at the
 * bottom and, once setMainMenu is called, the main menu bar. The constructor sets only the title.
 * init must run before any other method, because each of them reads fields that init fills. start
 * then sizes, centers and shows the window. Each close attempt is passed to the user interface's
 * close method.
 */
package view.guicomponents.guiconsole;

import graphana.MainControl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;

import javax.swing.JFrame;

import view.argumentcomponents.ArgumentComponentManager;
import view.guicomponents.mainmenu.GraphanaMainMenu;

public class ConsoleFrame extends JFrame implements WindowListener{
	//---Fields---
	private static final long serialVersionUID = 1L;
	private ConsolePanel mainPanel;
	private MainControl mainControl;
	private GraphanaMainMenu mainMenu;
	private StatusBar statusBar;
	
	
	//---Constructors---
	public ConsoleFrame(String title){
		setTitle(title);
	}
	
	//---Methods---
	public void init(MainControl mainControl, boolean exitOnClose, ArgumentComponentManager argumentComponentManager){
		this.mainControl = mainControl;
		
		mainPanel = new ConsolePanel(mainControl, argumentComponentManager);
		
		statusBar = new StatusBar(mainControl.getUserInterface());
		
		this.setLayout(new BorderLayout());
		this.add(mainPanel, BorderLayout.CENTER);
		this.add(statusBar, BorderLayout.SOUTH);
		
		// The frame listens to its own window events so that windowClosing can run. When
		// exitOnClose is false, JFrame's default close operation is kept.
		this.addWindowListener(this);		
		if(exitOnClose){
			this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE); //Closes the program when this window is exited
		}
		// The menu is created after the panel because it needs the panel's input field. It is only
		// attached later, by setMainMenu.
		mainMenu = new GraphanaMainMenu(mainPanel.getConsoleInputField(), mainControl, argumentComponentManager);
	}
	
	public StatusBar getStatusBar(){
		return statusBar;
	}
	
	public void setMainMenu(){
		this.setJMenuBar(mainMenu.init());
	}
	
	public void setInputHistoryFile(File file){
		mainPanel.setInputHistoryFile(file);
	}
	
	public ConsolePanel getConsolePanel(){
		return mainPanel;
	}
	
	public ConsoleInputField getConsoleInputField(){
		return mainPanel.getConsoleInputField();
	}
	
	public void start(int width, int height){
		super.setPreferredSize(new Dimension(width, height));
		super.setMinimumSize(new Dimension(320, 240)); //set the minimum size of the window to 320x240
		super.setSize(width, height);
		// A null reference component centers the window on the screen.
		super.setLocationRelativeTo(null);
		super.setVisible(true);
	}
	
	public void setInputFocus(){
		this.requestFocus();
		mainPanel.setFocus();
	}
	
	public GraphanaMainMenu getMainMenu(){
		return mainMenu;
	}

	@Override
	public void windowActivated(WindowEvent event) {
	}

	@Override
	public void windowClosed(WindowEvent event) {		
	}

	@Override
	public void windowClosing(WindowEvent event) {
		// This runs on every close attempt, whatever exitOnClose was.
		mainControl.getUserInterface().close();
	}

	@Override
	public void windowDeactivated(WindowEvent event) {
	}

	@Override
	public void windowDeiconified(WindowEvent event) {		
	}

	@Override
	public void windowIconified(WindowEvent event) {		
	}

	@Override
	public void windowOpened(WindowEvent event) {		
	}
	

}
