package view;

import graphana.MainControl;
import graphana.UserInterface;

import view.argumentcomponents.ArgumentComponentManager;

/**
 * A user interface of the view package. It makes the argument fields of the call assistant.
 */
public abstract class VisualizingUserInterface extends UserInterface {
    private ArgumentComponentManager argumentComponentManager;

    @Override
    public void init(final MainControl mainControl) {
        super.init(mainControl);
        argumentComponentManager = new ArgumentComponentManager(mainControl);
    }

    public ArgumentComponentManager getArgumentComponentManager() {
        return argumentComponentManager;
    }
}
