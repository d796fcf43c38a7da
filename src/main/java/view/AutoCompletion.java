package view;

import graphana.MainControl;
import graphana.operationsystem.Operation;

import java.awt.Component;

import scriptinterface.ScriptCallSignature;

import view.argumentcomponents.ArgumentComponentManager;

/**
 * Completes operation names in the input: the name before the caret is extended as far as all
 * operation keys that start with it agree. A name that is already complete and has parameters
 * opens the call assistant, and the call takes the name's place.
 */
public class AutoCompletion {
    private MainControl mainControl;
    private int lastCompletionPos = 0;

    public AutoCompletion(final MainControl mainControl) {
        this.mainControl = mainControl;
    }

    /**
     * Completes the name that ends at the caret. Keys are compared ignoring case.
     * @param text                     the input
     * @param caret                    the caret position
     * @param argumentComponentManager opens the call assistant
     * @param popupParent              the component that the call assistant belongs to
     * @return the whole new input; the input itself when nothing is completed
     */
    public String completeStringAt(final String text, final int caret, final ArgumentComponentManager argumentComponentManager,
                                   final Component popupParent) {
        // This is set first, so an input that is left unchanged also leaves the caret where it
        // was.
        lastCompletionPos = caret;
        int start = caret;
        // This walks back over identifier characters; for "x = shor" with the caret at the end,
        // the prefix is "shor".
        while (start > 0 && Character.isJavaIdentifierPart(text.charAt(start - 1))) {
            start--;
        }
        String prefix = text.substring(start, caret);
        if (prefix.isEmpty()) {
            return text;
        }
        String completion = null;
        for (Operation operation : mainControl.getOperationSet().getOperations()) {
            for (String key : operation.getSignature().getKeys()) {
                // Keys are matched ignoring case, so "SHO" matches "shortestPath".
                if (key.regionMatches(true, 0, prefix, 0, prefix.length())) {
                    // The completion narrows to what all matches share, so "sh" with
                    // "shortestPath" and "shortCycle" becomes "short".
                    completion = completion == null ? key : commonPrefix(completion, key);
                }
            }
        }
        if (completion == null) {
            return text;
        }
        // Here the prefix is already the whole shared part, so only the call assistant can add
        // more.
        if (completion.length() == prefix.length()) {
            Operation operation = mainControl.getOperationSet().getOperation(prefix);
            // The name must be an exact operation key, and operations without parameters get no
            // assistant.
            if (operation == null || operation.getSignature().getParameterTuple().isEmpty()) {
                return text;
            }
            completion = argumentComponentManager.openScriptCallAssistant(
                    new ScriptCallSignature(operation.getSignature(), mainControl.getScriptSystem()), popupParent);
            if (completion == null) {
                return text;
            }
        }
        // The caret goes to the end of the inserted text.
        lastCompletionPos = start + completion.length();
        // Only the prefix is replaced; the text after the caret stays.
        return text.substring(0, start) + completion + text.substring(caret);
    }

    /**
     * The caret position after the last completion.
     * @return the position
     */
    public int getLastCompletetionPos() {
        return lastCompletionPos;
    }

    /**
     * Letters are compared ignoring case, and the result keeps the case of a.
     */
    private static String commonPrefix(final String a, final String b) {
        int length = 0;
        while (length < Math.min(a.length(), b.length())
                && Character.toLowerCase(a.charAt(length)) == Character.toLowerCase(b.charAt(length))) {
            length++;
        }
        return a.substring(0, length);
    }
}
