/*
 * Shows a fixed, modal "About" dialog whose body is the HTML in ABOUT, rendered by an HtmlPane,
 * with a single OK button underneath in a ButtonPanel. Pressing OK only hides the dialog, so a
 * caller can show the same instance again.
 */
package view.guicomponents;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class AboutFrame extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;
	
	private static final String EMAIL = "<b>e-mail: </b>";
	
	/**
	 * HtmlPane renders this as HTML, so the anchors here become clickable links that HtmlPane
	 * hands to the desktop browser.
	 */
	public static final String ABOUT = 
		"<html><body>" +
		"<h1>Graphana version 2.0</h1>"+
		"<p>Developed at \"<a href='http://www.group.example/'>"+
		"Research Group</a> (<a href='http://www.university.example'>University</a>)\"<br><br>" +
		
		"<h2>Programmers:</h2>"+
		"<ul>"+
		"<li><b>Jane Doe:</b><p>Core, GUI, algorithms<br>"+
		"<b>e-mail: </b><i>jane.doe@mail.example</p><br></i></li>" +
		"<li><b>John Roe:</b><p>Algorithms<br>"+
		"<b>e-mail: </b><i>john.roe@mail.example</p><br></i></li>"+
		"</ul>"+
		
		"<h2>Contact:</h2>"+
		"<p><b>e-mail: </b><i>contact@group.example</i><br><br><br></p>"+

		"See <a href='http://project.example/graphana/'>http://project.example/graphana</a>"+
		" for more information.</p>"+

		"</body></html>";
	
	
	
	
	private HtmlPane htmlPane;
	private GraphanaButton okButton;
	

	public AboutFrame() {
		
		this.setTitle("About");
		this.setResizable(false);
		// Because the dialog is modal, a caller's setVisible(true) blocks until the OK button
		// hides it again.
		this.setModal(true);
		
		htmlPane = new HtmlPane();
		htmlPane.setText(ABOUT);
		
		okButton = new GraphanaButton("OK");
		okButton.addActionListener(this);


		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BorderLayout());
		centerPanel.add(htmlPane, BorderLayout.CENTER);
		
		ButtonPanel southPanel = new ButtonPanel();
		southPanel.add(okButton);
		okButton.setPreferredSize(ButtonPanel.BUTTON_SIZE);
		
		this.setLayout(new BorderLayout());
		this.add(centerPanel, BorderLayout.CENTER);
		this.add(southPanel, BorderLayout.SOUTH);
		
		// The preferred size must be set before pack(), which sizes the dialog to it. The result
		// is a 500 by 500 window that cannot be resized.
		this.setPreferredSize(new Dimension(500,500));
		
		this.pack();
	}
	
	
	@Override
	public void actionPerformed(ActionEvent ev) {
		// Hiding the dialog rather than disposing it keeps its components for a later showing.
		if (ev.getSource() == okButton) {
			this.setVisible(false);
		}
	}

}
