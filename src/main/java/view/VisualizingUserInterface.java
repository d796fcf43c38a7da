package view;

import graphana.MainControl;
import graphana.UserInterface;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import view.argumentcomponents.ArgumentComponentManager;
import view.fileset.GraphFilesFrame;

/**
 * A user interface of the view package. It makes the argument fields of the call assistant and
 * shows the graph file set window. Nothing of Swing is created before it is needed, so that the
 * text console runs without a display.
 */
public abstract class VisualizingUserInterface extends UserInterface {
    private ArgumentComponentManager argumentComponentManager;
    private GraphFilesFrame graphFilesFrame = null;

    @Override
    public void init(final MainControl mainControl) {
        super.init(mainControl);
        // The manager needs the main control, so it exists only after init.
        argumentComponentManager = new ArgumentComponentManager(mainControl);
    }

    public ArgumentComponentManager getArgumentComponentManager() {
        return argumentComponentManager;
    }

    /**
     * Shows the graph file set window at the top left corner of the screen, as large as its panel
     * wants.
     * @return true
     */
    @Override
    public boolean showGraphFilesFrame() {
        // The window is 480 by 600 at the origin, moved onto the screen like any other bounds.
        return showGraphFilesFrame(0, 0, 480, 600);
    }

    /**
     * Shows the graph file set window between the given corners, moved onto the screen where it
     * would leave it. The window is made at the first call and hides when it is closed.
     * @return true
     */
    public boolean showGraphFilesFrame(final int left, final int top, final int right, final int bottom) {
        if (graphFilesFrame == null) {
            // The window is made once and reused, so it keeps its content between calls.
            graphFilesFrame = new GraphFilesFrame(getMainControl());
        }
        // The maximum window bounds leave out task bars.
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        int width = right - left;
        int height = bottom - top;
        // A window that would stick out is moved back; if it is larger than the screen, the top
        // left corner wins. With a screen 1280 wide, left 1000 and width 480, x is 800.
        graphFilesFrame.setBounds(Math.max(screen.x, Math.min(left, screen.x + screen.width - width)),
                Math.max(screen.y, Math.min(top, screen.y + screen.height - height)), width, height);
        graphFilesFrame.setVisible(true);
        return true;
    }

    @Override
    public void close() {
        // The window may never have been made.
        if (graphFilesFrame != null) {
            graphFilesFrame.dispose();
        }
        super.close();
    }
}
