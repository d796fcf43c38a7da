/*
 * Panel for a row of buttons, with a light background, a one-pixel grey line on one edge and
 * optional empty padding inside that line.
 */
package view.guicomponents;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class ButtonPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	public static final Dimension BUTTON_SIZE = new Dimension(120, 26);
	
	private static Border BORDER_TOP = BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(120,120,120));
	private static Border BORDER_BOTTOM = BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(120,120,120));
	
    public static final Color BG_COLOR = new Color(240, 240, 250);	
	

	public ButtonPanel(boolean top, int padding) {
		// When top is true the line is drawn along the bottom edge, otherwise along the top edge.
		// The padding is added inside that line on all four sides.
		Border border = top? BORDER_TOP:BORDER_BOTTOM;
		this.setBorder(BorderFactory.createCompoundBorder(border, BorderFactory.createEmptyBorder(padding, padding, padding, padding)));		
		this.setBackground(BG_COLOR);		
	}
	
	public ButtonPanel() {
		this(false, 0);
	}
}
