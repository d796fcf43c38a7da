/*
 * Borderless modal pop-up panel. A subclass passes its content to setComponent, then init wraps it
 * under a caption row with an "OK / Close" button, and start places it next to a component and
 * shows it until stop hides it. setComponent must run before init and before setCaption, because
 * both use the panel and label it creates.
 */
package view.guicomponents;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class SubDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	protected JPanel northPanel, mainPanel;
	protected GraphanaButton closeButton;
	protected JLabel captionLabel;
	
	
	/**
	 * Sends clicks on the close button to stop.
	 */
	private class ButtonActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent ev) {
			if (ev.getSource() == closeButton) {
				stop();
			} 
		}
	}
	
	private static final Border NORTH_BORDER = BorderFactory.createEmptyBorder(4,4,4,4);
	private static final Border MAIN_BORDER = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
	private static final Border OUTER_BORDER1 = BorderFactory.createRaisedBevelBorder();
	private static final Border OUTER_BORDER2 = BorderFactory.createLineBorder(new Color(20,20,50));
	private static final Border OUTER_BORDER = BorderFactory.createCompoundBorder(OUTER_BORDER2, OUTER_BORDER1);
	public static final int BUTTON_WIDTH = 100;
	public static final int BUTTON_HEIGHT = 24;
	public static final Dimension BUTTON_DIM = new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT);
	
			
	protected void setComponent(JPanel component) {
		mainPanel = component;
		captionLabel = new JLabel("", null, JLabel.LEFT);
		captionLabel.setFont(new Font("Arial", Font.BOLD, 14));
	}
	
	public void setCaption(String caption) {
		captionLabel.setText(caption);
	}
	
	
	public void init() {
		closeButton = new GraphanaButton("OK / Close");
		closeButton.setPreferredSize(new Dimension(BUTTON_WIDTH,BUTTON_HEIGHT));
		closeButton.addActionListener(new ButtonActionListener());
				
		JPanel captionPanel = new JPanel();
		// The caption row gets the button's preferred size of 100 by 24, which fixes the height of
		// the north strip.
		captionPanel.setPreferredSize(closeButton.getPreferredSize());
		captionPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		captionPanel.add(captionLabel);
	
		this.northPanel = new JPanel();
		this.northPanel.setLayout(new BorderLayout());
		this.northPanel.setBorder(NORTH_BORDER);
		this.northPanel.add(closeButton, BorderLayout.EAST);
		this.northPanel.add(captionPanel, BorderLayout.CENTER);
		
		mainPanel.setBorder(MAIN_BORDER);
		
		JPanel outerPanel = new JPanel();
		outerPanel.setLayout(new BorderLayout());
		outerPanel.add(northPanel, BorderLayout.NORTH);
		outerPanel.add(mainPanel, BorderLayout.CENTER);
		outerPanel.setBorder(OUTER_BORDER);
		
		this.setLayout(new BorderLayout());
		this.add(outerPanel);
		// setUndecorated is only allowed while the dialog is not yet displayable, which still
		// holds before the first pack().
		this.setUndecorated(true);
		this.setModal(true);
		this.pack();
	}

	/**
	 * Widens the content pane to innerWidth plus 6 while keeping its current height. This relies
	 * on init having packed the dialog first.
	 */
	public void start(Component relativeComponent, int innerWidth) {
		Point screenPos = relativeComponent.getLocationOnScreen();
		
		this
		.getContentPane()
		.setPreferredSize(new Dimension(innerWidth+6, getContentPane().getHeight()));
		
		pack();
		
		// Places the dialog's right edge 6 pixels past the component's right edge and its top 6
		// pixels above the component. For example, a component at x 500 with width 100 and a
		// dialog 306 wide gives x = 500 - 306 + 100 + 6 = 300.
		this.setLocation(
				screenPos.x - this.getWidth() + relativeComponent.getWidth() + 6,
				screenPos.y - 6
		);
		// Because the dialog is modal, this call blocks until stop hides it.
		this.setVisible(true);
	}
	
	public void stop() {
		this.setVisible(false);
	}
	
}
