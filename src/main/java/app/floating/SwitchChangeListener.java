/*
 * SwitchCheckListener calls back through this contract with either the row's state or a reset.
 */
package app.floating;

/**
 * Listener of a WidgetSwitch row. onSwitchChanged gets the new state after a toggle, or the current
 * state when the row only opens a dialog; onReset follows a change that was not allowed.
 */
public interface SwitchChangeListener {
    void onSwitchChanged(boolean checked);

    void onReset();
}
