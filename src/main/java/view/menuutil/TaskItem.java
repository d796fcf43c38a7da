package view.menuutil;

import javax.swing.JMenuItem;

import scriptinterface.ScriptCallSignature;

/** A menu item that calls a script. **/
public class TaskItem extends JMenuItem {
    private static final long serialVersionUID = 1L;
    /** Signature of the script to call. **/
    private ScriptCallSignature scriptSignature;

    /** Constructs a new TaskItem.
     *
     * @param title      title
     * @param scriptSignature scriptSignature
     */
    public TaskItem(final String title, final ScriptCallSignature scriptSignature) {
        super(title);
        // May be null; MacroMenu reports "Script not found." when the item is clicked.
        this.scriptSignature = scriptSignature;
    }

    /**
     * Returns the ScriptSignature.
     * @return ScriptCallSignature
     */
    public ScriptCallSignature getScriptSignature() {
        return scriptSignature;
    }
}
