/*
 * Stacks a title bar over a body component. The bar is a custom-painted JPanel that reads the
 * outer panel's title, font and colours on each paint. The constructor must therefore set those
 * fields before creating the bar.
 */
package view.guicomponents;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Container for JComponents, displaying a title above the body component.
 */
public class TitledPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public static final Font DEFAULT_FONT = new Font("Arial", Font.BOLD, 14);
	public static final Color DEFAULT_BORDER_COLOR = new Color(20,20,20);
	public static final Color DEFAULT_FONT_COLOR = DEFAULT_BORDER_COLOR;
	public static final Color DEFAULT_BACKGROUND_COLOR = new Color(210,210,210);

	
    private String title;
	private Font font;
	private Color bgColor;
	private Color borderColor;
	private Color fontColor;
	private TitleBar titleBar;
	private boolean upperBorder;
	
	private class TitleBar extends JPanel {
		private static final long serialVersionUID = 1L;

		public TitleBar() {
			setBorder(BORDER);
			// The bar's height is one and a half times the font size, which is 21 pixels for the
			// default 14-point font. Its width comes from the layout.
			setPreferredSize(new Dimension(0, (int)(font.getSize() * 1.5f)));
		}

		@Override
		public void paint(Graphics gfx) {
			gfx.setColor(TitledPanel.this.bgColor);
			gfx.fillRect(0, 0, getWidth(), getHeight());
			gfx.setColor(fontColor);
			gfx.setFont(font);
			// The baseline sits 0.4 font sizes below the middle, which roughly centres the text.
			// For a 21-pixel bar and size 14, y = 10 + 5 = 15.
			gfx.drawString(title, 4, getHeight()/2+(int)(font.getSize() * 0.4f));

			gfx.setColor(borderColor);
			// The lower line is always drawn; the upper one is drawn only when upperBorder is set.
			if (upperBorder)
				gfx.drawLine(0,0,getWidth(),0);
			gfx.drawLine(0,getHeight()-1,getWidth(),getHeight()-1);
		}
	}
	
	private static final Border BORDER = BorderFactory.createMatteBorder(0, 0, 1, 0, Color.black);
	
	// custom display colors
	public TitledPanel(String title, Font font, Color fontColor, Color borderColor, Color backgroundColor, JComponent body, boolean upperBorder) {
		setLayout(new BorderLayout());
		this.title = title;
		this.bgColor = backgroundColor;
		this.fontColor = fontColor;
		this.borderColor = borderColor;
		this.font = font;
		this.upperBorder = upperBorder;
		
		titleBar = new TitleBar();
		
		add(body, BorderLayout.CENTER);
		add(titleBar, BorderLayout.NORTH);
		// The preferred width is a fixed 200. The height adds the body's and the bar's preferred
		// heights, read once here.
		setPreferredSize(new Dimension(200, body.getPreferredSize().height + titleBar.getPreferredSize().height));
	}
	
	// default display colors
	public TitledPanel(String title, JComponent body, boolean upperBorder) {
		this(title, DEFAULT_FONT, DEFAULT_FONT_COLOR, DEFAULT_BORDER_COLOR, DEFAULT_BACKGROUND_COLOR, body, upperBorder);
	}
}
