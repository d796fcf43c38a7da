/*
 * Puts a ConsoleOutput inside a scroll pane whose vertical scroll bar is always shown. The
 * single-cell GridLayout lets the scroll pane fill the whole panel.
 */
package view.guicomponents.guiconsole;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ConsoleOutputPanel extends JPanel {
	//---Fields---
	private static final long serialVersionUID = 1L;	
	private JScrollPane outputScroll;
	private ConsoleOutput consoleOutput = new ConsoleOutput();
	
	//---Constructors--
	public ConsoleOutputPanel(){
		outputScroll = new JScrollPane(consoleOutput);
		outputScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	
		this.setLayout(new GridLayout());
		
		this.add(outputScroll);
	}
	
	public ConsoleOutput getOutputArea(){
		return consoleOutput;
	}
}
