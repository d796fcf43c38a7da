/*
 * The console panel: the output area fills the center, and the input field with an Execute button
 * sits below it. Submitted text is echoed as ">input", added to the history, then stored in the
 * shared ConsoleUserInput, followed by notifyAll on that object so that a thread waiting on it can
 * take the input. Enter and Execute submit only while that object reports it is waiting.
 * executeAndPrint runs a statement through MainControl. On QUIT it wakes the threads waiting on
 * quitNotification instead of printing a result. The Up and Down keys move through InputHistory.
 */
package view.guicomponents.guiconsole;

import graphana.MainControl;
import graphana.model.InputHistory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import scriptinterface.execution.returnvalues.ExecutionReturn;

import view.argumentcomponents.ArgumentComponentManager;
import view.guicomponents.GraphanaButton;

public class ConsolePanel extends JPanel implements KeyListener, DocumentListener, ActionListener{
	//---Fields---
	private static final long serialVersionUID = 1L;
	public static final String CONSOLE_FONT_NAME = "Courier";
	public static final Font CONSOLE_INPUT_FONT = new Font("Courier",Font.BOLD, 14);
	private JPanel consoleInputPanel = new JPanel();
	private GraphanaButton executeButton;
	private ConsoleInputField consoleInput;
	private ConsoleOutputPanel consoleOutputPanel = new ConsoleOutputPanel();
	private ConsoleOutput consoleOutput;	
	private Object quitNotification = new Object();
	private ConsoleUserInput enteredInput;
	private File historyFile;
	private MainControl mainControl;
	private InputHistory inputHistory;
	/**
	 * -1 means the field shows the user's own text rather than a history entry. Up moves the index
	 * toward size-1, and Down moves it back toward -1.
	 */
	private int historyIndex;
	
	//---Constructors---
	public ConsolePanel(MainControl mainControl, ArgumentComponentManager argumentComponentManager) {
		this.mainControl = mainControl;
				
		inputHistory = new InputHistory();
		historyIndex = -1;
		historyFile = null;	
		
		quitNotification = new Object();		
		enteredInput = new ConsoleUserInput();
		
		consoleInput = new ConsoleInputField(mainControl, argumentComponentManager, this);
		consoleInput.addKeyListener(this);
		consoleInput.getDocument().addDocumentListener(this);
		consoleInput.setFont(CONSOLE_INPUT_FONT);
		consoleInput.setFocusTraversalKeysEnabled(false); //TAB shouldn't change the input field's focus
		
		executeButton = new GraphanaButton("Execute");
		executeButton.setPreferredSize(new Dimension(106, 24));
		executeButton.setToolTipText("Executes the entered statement.");
		executeButton.addActionListener(this);
		refreshExecuteButton();
		
		this.setLayout(new BorderLayout());
		this.add(consoleOutputPanel, BorderLayout.CENTER);
		
		consoleInputPanel.setLayout(new BorderLayout());
		consoleInputPanel.add(consoleInput, BorderLayout.CENTER);
		consoleInputPanel.add(executeButton, BorderLayout.EAST);
		
		this.add(consoleInputPanel, BorderLayout.SOUTH);
		consoleOutput = consoleOutputPanel.getOutputArea();
	}
	
	/**
	 * Because the method is synchronized on the panel, two executions started through it never
	 * overlap.
	 */
	public synchronized ExecutionReturn executeAndPrint(String input){
		ExecutionReturn result = mainControl.execute(input, true);
		if(result == ExecutionReturn.QUIT){
			// notifyAll requires this monitor. It wakes every thread that waits on the object
			// returned by getQuitNotification.
			synchronized(quitNotification){
				quitNotification.notifyAll();
			}
		}else{
			mainControl.getUserInterface().resultOutput(result);
		}
		
		return result;
	}
	
	public void addToHistory(String input, boolean forceInsertion){
		// A quit command is never stored, whatever its case or surrounding spaces. For example, "
		// quit " becomes "QUIT" and is skipped.
		if(!input.trim().toUpperCase().equals("QUIT"))
			inputHistory.add(input, forceInsertion);
	}
	
	public void enterInput(String input, boolean print, boolean execute){
		//append input to console output
		if(print){
			// Browsing is reset, so the next Up starts again at index 0.
			historyIndex = -1;
			addToHistory(input, false);
			appendOutput(">"+input+"\n");			
		}
		
		//do the input's execution
		if(execute){
			// Holding the lock is needed for notifyAll, and it also keeps the waiting thread from
			// reading the input halfway through setInput.
			synchronized(enteredInput){
				enteredInput.setInput(input);
				enteredInput.notifyAll();
			}
		}			
	}
	
	public void enterTextFieldInput(){
		// If no thread is waiting, the text stays in the field and nothing is echoed.
		if(enteredInput.isWaiting()){
			enterInput(consoleInput.getText(), true, true);
			consoleInput.setText("");
		}
	}
	
	public void appendOutput(String message){
		consoleOutput.append(message);
		// Moving the caret to the end keeps the newest output scrolled into view.
		consoleOutput.setCaretPosition(consoleOutput.getText().length()-1);
	}
	
	public void setInputHistoryFile(File file){
		historyFile = file;
		// A missing file is still remembered, so saveHistory writes to it later.
		if(!file.exists()){ //file doesn't exist
			return;
		}
		inputHistory.loadFromFile(file);
	}
	
	public void saveHistory() throws IOException {
		if(historyFile != null){
			// No history is saved until setInputHistoryFile has been called.
			inputHistory.saveToFile(historyFile, 128);
		}
	}
	
	public InputHistory getInputHistory(){
		return inputHistory;
	}
	
	public void setFocus(){
		consoleInput.requestFocusInWindow();		
	}
	
	//---Getter Methods---
	public Object getQuitNotification(){
		return quitNotification;
	}
	
	public ConsoleUserInput getEnteredInput(){
		return enteredInput;
	}
	
	public void setInputText(String line){
		consoleInput.setText(line);
	}
	
	public ConsoleInputField getConsoleInputField(){
		return consoleInput;
	}

	private void refreshExecuteButton(){
		// Empty text disables Execute. The three document listener methods call this on every edit
		// so the button stays in step with the text.
		executeButton.setEnabled(!consoleInput.getText().equals(""));
	}
	
	//---Overridden Methods---
	@Override
	public void keyPressed(KeyEvent ev) {
		if(ev.getSource() == consoleInput){
			// Enter is detected by its key character, not its key code.
			if(ev.getKeyChar() == '\n'){
				enterTextFieldInput();
			}
			
			if(ev.getKeyCode() == KeyEvent.VK_UP){
				if(historyIndex < 0){
					// Before the first step back, the unsent text is handed to the history.
					inputHistory.setCurrentInput(consoleInput.getText());
				}
				if(historyIndex < inputHistory.size()-1){
					historyIndex ++;
					consoleInput.setText(inputHistory.get(historyIndex));
				}
			}
			if(ev.getKeyCode() == KeyEvent.VK_DOWN){
				if(historyIndex > -1){
					historyIndex --;
					// When stepping forward past index 0, get is called with -1.
					consoleInput.setText(inputHistory.get(historyIndex));
				}				
			}
		}
	}

	@Override
	public void keyReleased(KeyEvent ev) {
	}

	@Override
	public void keyTyped(KeyEvent ev) {
	}

	@Override
	public void changedUpdate(DocumentEvent ev) {
		refreshExecuteButton();
	}

	@Override
	public void insertUpdate(DocumentEvent ev) {
		refreshExecuteButton();
	}

	@Override
	public void removeUpdate(DocumentEvent ev) {		
		refreshExecuteButton();
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		if(ev.getSource() == executeButton){
			enterTextFieldInput();
		}
	}
}
