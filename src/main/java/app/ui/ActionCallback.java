/*
 * Two-button callback: ActionClickListener calls onSecondary for action 0 and onPrimary for any
 * other action.
 */
package app.ui;

public interface ActionCallback {
    void onPrimary();

    void onSecondary();
}
