/*
 * A read-only, focusable monospaced output area that wraps long lines at word boundaries and has a
 * 4-pixel margin on every side.
 */
package view.guicomponents.guiconsole;

import java.awt.Font;
import java.awt.Insets;

import javax.swing.JTextArea;

public class ConsoleOutput extends JTextArea {
	//---Constants---
	private static final long serialVersionUID = 1L;
	public static final int OUTPUT_MARGIN = 4;	
	
	//---Constructors---
	public ConsoleOutput() {
		this.setEditable(false);
		this.setMargin(new Insets(OUTPUT_MARGIN, OUTPUT_MARGIN, OUTPUT_MARGIN, OUTPUT_MARGIN));
		this.setFocusable(true);		
		this.setFont(new Font("Courier", Font.PLAIN, 12));		
		this.setLineWrap(true);
		this.setWrapStyleWord(true);
	}

}
