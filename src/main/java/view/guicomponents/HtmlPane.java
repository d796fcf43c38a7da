/*
 * Read-only HTML viewer. It installs an HTMLEditorKit with a few extra CSS rules and listens to
 * its own hyperlink events, switching the cursor on hover and opening activated links. Content is
 * set through setText with HTML markup.
 */
package view.guicomponents;

import java.awt.Cursor;
import java.awt.Desktop;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;
import javax.swing.text.html.StyleSheet;

public class HtmlPane extends JEditorPane implements HyperlinkListener {

	private static final long serialVersionUID = 1L;
	
	public HtmlPane() {
		
		HTMLEditorKit editorKit = new HTMLEditorKit();
		this.setEditorKit(editorKit);
		
		this.addHyperlinkListener(this);
		this.setEditable(false);
		
		// The rules are added to the kit's style sheet, so they apply to the documents this pane
		// renders.
		StyleSheet styleSheet = editorKit.getStyleSheet();
		styleSheet.addRule("body {"+
						   "padding: 0px 16px 0px 16px;"+
			               " color:#000;"+
						   " font-name:'Arial';"+
			               " margin: 4px; }"
			              );
		styleSheet.addRule("p {margin-left: 24px }");
		styleSheet.addRule("ul {margin-left: 24px }");
		styleSheet.addRule("a { text-decoration:none}");
		styleSheet.addRule("a:hover {text-decoration:underlined}");
	}
	
	
	@Override
	public void hyperlinkUpdate(HyperlinkEvent ev) {
        JEditorPane pane = (JEditorPane) ev.getSource();
        HyperlinkEvent.EventType eventType = ev.getEventType();

        // Hovering over a link shows a hand cursor, and leaving it restores the default cursor.
        if (eventType == HyperlinkEvent.EventType.ENTERED) {
        	pane.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
        else if (eventType == HyperlinkEvent.EventType.EXITED) {
        	pane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        else if (eventType == HyperlinkEvent.EventType.ACTIVATED) {
	        // Links that target a frame are loaded by the HTML document into that frame instead of
	        // leaving the pane.
	        if (ev instanceof HTMLFrameHyperlinkEvent) {
                HTMLFrameHyperlinkEvent frameEvent = (HTMLFrameHyperlinkEvent) ev;
                HTMLDocument htmlDoc = (HTMLDocument) pane.getDocument();
                htmlDoc.processHTMLFrameHyperlinkEvent(frameEvent);
	        }
            else {
            	// Start default Web browser
            	try {
            		// Other links open in the system's default browser. Any error from looking up
            		// or launching the browser is caught, so the pane stays as it was.
            		Desktop.getDesktop().browse(ev.getURL().toURI());
            	}
            	catch (Throwable throwable) {}
            }
        }
	}
	
}
