/*
 * A console input field that, on Tab, replaces its text with AutoCompletion's completion at the
 * caret. It can also be filled from the script-call assistant popup or by inserting text at the
 * caret.
 */
package view.guicomponents.guiconsole;

import graphana.MainControl;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

import scriptinterface.ScriptCallSignature;

import view.AutoCompletion;
import view.argumentcomponents.ArgumentComponentManager;

/**
 * The console's input, extended by AutoCompletetion function.
 *
 */
public class ConsoleInputField extends JTextField implements KeyListener{
	private static final long serialVersionUID = 1L;
	private MainControl mainControl;
	private ArgumentComponentManager argumentComponentManager;
	private AutoCompletion autoCompletetion;
	private Component assistantPopUpComponent;
	
	public ConsoleInputField(MainControl mainControl, ArgumentComponentManager argumentComponentManager, Component assistantPopUpComponent){		
		this.mainControl = mainControl;
		this.assistantPopUpComponent = assistantPopUpComponent;
		this.argumentComponentManager = argumentComponentManager;
		
		autoCompletetion = new AutoCompletion(mainControl);
		// The field is its own key listener, which lets Tab trigger completion.
		this.addKeyListener(this);
	}
	
	public void insertAssistedScriptCall(ScriptCallSignature scriptCallSignature){
		String scriptCall = argumentComponentManager.openScriptCallAssistant(scriptCallSignature, assistantPopUpComponent);
		// A null result from the assistant leaves the current text unchanged.
		if(scriptCall!=null){
			this.setText(scriptCall);
		}
	}
	
	public void insert(String inputString){
		String preString = null;
		
		try {
			preString = this.getText(0, this.getCaretPosition());
		} catch (BadLocationException e) {			
			e.printStackTrace();
		}		
		String postString = this.getText().substring(this.getCaretPosition());
		
		// The caret ends right after the inserted text. For example, with "ab|cd" (caret at 2),
		// inserting "X" gives "abXcd" with the caret at 3.
		preString += inputString;
		this.setText(preString + postString);
		
		this.setCaretPosition(preString.length());
	}

	@Override
	public void keyPressed(KeyEvent ev){
		if(ev.getKeyCode() == KeyEvent.VK_TAB){
			// The whole text is replaced, not just the word at the caret. Tab reaches this
			// listener only because ConsolePanel turns off focus traversal keys.
			this.setText(autoCompletetion.completeStringAt(this.getText(), this.getCaretPosition(), 
					argumentComponentManager, assistantPopUpComponent));
			// The caret is set after setText so that the position is checked against the completed
			// text.
			this.setCaretPosition(autoCompletetion.getLastCompletetionPos());
		}
	}
	
	@Override
	public void keyReleased(KeyEvent ev){
		
	}

	@Override
	public void keyTyped(KeyEvent ev){
		
	}
	
}
