package view;

import graphana.UserInterface;

/**
 * A user interface of the view package.
 */
public abstract class VisualizingUserInterface extends UserInterface {
}
