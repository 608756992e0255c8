package app.ui;

/**
 * Called by PermissionButtonListener after its dialog is dismissed: action 0 calls onDeny, others
 * onAllow.
 */
public interface PermissionCallback {
    void onAllow();

    void onDeny();
}
