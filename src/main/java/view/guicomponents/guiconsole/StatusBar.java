package view.guicomponents.guiconsole;

import graphana.UserInterface;
import graphana.operationsystem.ExecuterThread;
import graphana.operationsystem.FinishType;
import graphana.operationsystem.OperationThread;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import view.guicomponents.GraphanaButton;

/**
 * The GUI console's status bar.
 * <p> Displays Buttons and Information like Progress of currently executed operations.</p>
 *
 */
public class StatusBar extends JPanel implements ActionListener {
	//---Variable---
	private static final long serialVersionUID = 1L;
	
	private OperationThread currentOpThread = null;
	private ExecuterThread currentScriptThread = null;
	private JLabel progressLabel = new JLabel();
	private JPanel statusPanel = new JPanel();
	private JPanel statusLeftPanel = new JPanel();
	private JPanel centerPanel = new JPanel();
	
	private JProgressBar progressBar = new JProgressBar();
	private GraphanaButton stopButton = new GraphanaButton("Stop");
	
	private int curProgress;
	
	private UserInterface userInterface;
	
	//---Constructors---
	public StatusBar(UserInterface userInterface){
		this.userInterface = userInterface;
		
		this.setLayout(new BorderLayout());
		
		stopButton.setToolTipText("Interrupts the computation.");
		stopButton.setVisible(false);
		stopButton.addActionListener(this);
		
		centerPanel.setBorder(new CompoundBorder(BorderFactory.createLoweredBevelBorder(), new EmptyBorder(0, 0, 0, 0)));
		// A height of 0 lets the bar's own preferred height of 24 decide.
		statusLeftPanel.setPreferredSize(new Dimension(100, 0));
		statusPanel.setPreferredSize(new Dimension(200, 0));
		statusPanel.setBorder(new CompoundBorder(BorderFactory.createLoweredBevelBorder(), new EmptyBorder(1, 1, 0, 1)));
		progressLabel.setHorizontalAlignment(JLabel.LEFT);
		progressLabel.setPreferredSize(statusPanel.getPreferredSize());
		progressLabel.setVisible(false);
		
		statusLeftPanel.setLayout(new GridLayout(1,2));
		statusLeftPanel.add(stopButton);
		statusPanel.setLayout(new BorderLayout());
		
		statusPanel.add(progressLabel);
		statusPanel.add(statusLeftPanel, BorderLayout.EAST);
		
		centerPanel.setLayout(new GridLayout(1,1));
		centerPanel.add(progressBar);
		
		progressBar.setStringPainted(true);
		
		this.add(centerPanel, BorderLayout.CENTER);
		this.add(statusPanel, BorderLayout.EAST);
		
		// The width of 0 is ignored under BorderLayout.SOUTH; only the height of 24 counts.
		this.setPreferredSize(new Dimension(0, 24));
		
		// The bar starts hidden, and it reappears on the first progress update or message.
		hideProgressBar();
	}
	
	//---Public methods---
		
	/**Shows the progressbar. <p>If the progressBar is already visible, its state is set to the given progress (in percent).</p><p> The statusBar keeps the progressLabel's label up to date.</p>
	 * @param progress as fraction (from 0 to 1)
	 */
	public void setProgress(double progress){
		// The fraction is truncated to a whole percent: 0.999 gives 99 and 0.5 gives 50. The
		// display only updates when this whole percent changes. Since curProgress starts at 0, a
		// first call with 0 changes nothing.
		int rProgress = (int)(progress*100);
		
		if(rProgress != curProgress){
			curProgress = rProgress;
			progressBar.setValue(curProgress);
			progressLabel.setText(rProgress+"%");
				
			if(!progressBar.isVisible()){
	        	progressBar.setVisible(true);        	
	        }
	        if(!progressLabel.isVisible()){
	        	progressLabel.setVisible(true);        	
	        }
		}
	}
	
	/** Sets the message that is shown in the center of the progress bar. <p> If the progress bar is not already visible, it will be made visible. </p>
	 * @param message
	 */
	public void setProgressMessage(String message){
		if(!progressBar.isVisible()){
        	progressBar.setVisible(true);        	
        }
		progressBar.setString(message);	
	}
	
	/** Hides the progress bar and sets the displayed text to {@code ""}.
	 * 
	 */
	public void hideProgressBar(){
		progressBar.setValue(0);
		// The next operation's first percentage then shows again, even if it equals the last one.
		curProgress = 0;
		// setProgressMessage makes the bar visible, so the visibility check has to come after it.
		setProgressMessage("");
		if(progressBar.isVisible()){
			progressBar.setVisible(false);
			progressLabel.setVisible(false);
		}
	}
	
	private void refreshStopButton(){
		// The button stays visible as long as either thread is still set.
		stopButton.setVisible(currentScriptThread != null || currentOpThread != null);
	}
	
	/** Sets the given operation thread as the stop-button's interrupt thread.
	 * @param operationThread
	 */
	public void setOperationThread(OperationThread operationThread){
		// Setting a thread shows the button at once. The remove methods recompute visibility from
		// both fields.
		stopButton.setVisible(true);
		currentOpThread = operationThread;
	}
	
	public void removeOperationThread(){
		currentOpThread = null;
		
		refreshStopButton();
	}
	
	/** Sets the given script thread as the stop-button's interrupt thread.
	 * @param scriptThread
	 */
	public void setScriptThread(ExecuterThread scriptThread){
		stopButton.setVisible(true);
		currentScriptThread = scriptThread;
	}
	
	public void removeScriptThread(){
		currentScriptThread = null;
		// Dropping the script thread also clears the user interface's progress sender.
		userInterface.setProgressSender(null);
		
		refreshStopButton();
	}
	
	public ExecuterThread getScriptThread(){
		return currentScriptThread;
	}
	
	public OperationThread getOperationThread(){
		return currentOpThread;
	}
	
	
	//---Overridden Methods---
	
	@Override
	public void actionPerformed(ActionEvent ev) {
		if(ev.getSource() == stopButton){
			// A registered script thread takes precedence, and each click stops only one thread.
			// The lock is the thread object's own monitor, and the thread is stopped before its
			// reference is cleared.
			if(currentScriptThread != null){
				synchronized(currentScriptThread){
					currentScriptThread.stop(FinishType.STOPPEDBYUSER);
					this.removeScriptThread();
					// The progress bar is hidden only when a script is stopped, not when an
					// operation is stopped.
					this.hideProgressBar();
				}
			}else if (currentOpThread != null){
				synchronized(currentOpThread){
					currentOpThread.stop(FinishType.STOPPEDBYUSER);		
					this.removeOperationThread();
				}
			}
		}
		
	}
}
