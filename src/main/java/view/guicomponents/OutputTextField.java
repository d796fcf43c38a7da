/*
 * Read-only text field with a fixed font and colour, used for showing results.
 */
package view.guicomponents;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTextField;

public class OutputTextField extends JTextField {

	private static final long serialVersionUID = 1L;
	
	public static final Font FONT = new Font("Arial", Font.PLAIN, 12);
	public static final Color FONT_COLOR = new Color(110,110,160);
	
	public OutputTextField()
	{
		this.setEditable(false);
		this.setFont(FONT);
		this.setForeground(FONT_COLOR);
	}
	
	@Override
	public void setText(String text) {
		super.setText(text);
		// Moving the caret to position 0 keeps the start of long text in view.
		this.setCaretPosition(0);
	}
}
