/*
 * JButton whose tooltip repeats its caption, with a second constructor that sets a preferred size
 * and an optional listener.
 */
package view.guicomponents;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class GraphanaButton extends JButton {

	private static final long serialVersionUID = 1L;
	
	public GraphanaButton(String caption) {
		super(caption);
		this.setToolTipText(caption);
	}
	
	public GraphanaButton(String caption, int width, int height, ActionListener actionListener) {
		this(caption);
		this.setPreferredSize(new Dimension(width, height));
		
		// A null listener is simply not registered.
		if (actionListener != null)
			this.addActionListener(actionListener);
	}

}
